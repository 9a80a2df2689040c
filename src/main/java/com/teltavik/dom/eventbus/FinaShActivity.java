/*
 * Event with one boolean, NofinishSetActivity, which stays false when the no-argument constructor
 * is used.
 */
package com.teltavik.dom.eventbus;

public class FinaShActivity {
    public boolean NofinishSetActivity ;
    public FinaShActivity(boolean   NofinishSetActivity){
        this.NofinishSetActivity = NofinishSetActivity;
    }
    public FinaShActivity(){

    }

}
