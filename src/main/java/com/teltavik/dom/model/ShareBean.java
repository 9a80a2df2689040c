/*
 * Serializable share payload with a description, codes, an image URL, a title and a link.
 */
package com.teltavik.dom.model;

import java.io.Serializable;

public class ShareBean implements Serializable {



    public String desc;
    public String qr_code;
    public String my_code;
    public String imgUrl;
    public String title;
    public String link;


}
