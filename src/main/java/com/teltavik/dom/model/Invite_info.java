/*
 * Serializable holder for an invite description, the user's own code and a QR code string.
 */
package com.teltavik.dom.model;

import java.io.Serializable;

public class Invite_info implements Serializable {
    public String desc;
    public String my_code;
    public String qr_code;


}
