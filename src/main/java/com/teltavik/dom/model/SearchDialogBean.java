/*
 * Holds pop_list, a list of PublicIntent items, in a private field that is reached only through
 * its getter and setter.
 */
package com.teltavik.dom.model;

import java.util.List;

public class SearchDialogBean {


    private List<PublicIntent> pop_list;

    public List<PublicIntent> getPop_list() {
        return pop_list;
    }

    public void setPop_list(List<PublicIntent> pop_list) {
        this.pop_list = pop_list;
    }


}
