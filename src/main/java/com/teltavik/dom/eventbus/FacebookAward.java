/*
 * Event carrying one String, stored as passed, so it may be null.
 */
package com.teltavik.dom.eventbus;

/**
 * 广告领取成功
 */
public class FacebookAward {

    public String facebook_award;


    public FacebookAward(String facebook_award ){
         this.facebook_award = facebook_award ;
    }

}
