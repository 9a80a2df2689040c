package com.teltavik.dom.model;

/**
 * An entry of the Mine page's panels: its title, icon and description, and where a tap leads (the
 * skip fields, see ActionSkipModel.intentBannerTo).
 */
public class MineModel extends ActionSkipModel {
    public String icon;
    public String desc;
}
