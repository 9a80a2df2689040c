/*
 * Purchase prompt holding a title, a list of MineModel items and description lines.
 */
package com.teltavik.dom.model;

import java.util.List;

public class PurchaseOption {
    public String title;
    public  List<MineModel> items;
    public String[] desc;
}
