/*
 * Callback contract: an implementer receives handleOver calls with an integer code and a message
 * string.
 */
package com.teltavik.dom.model;

public interface UserInfoSkipInterface {

    void handleOver(int code, String msg);

}
