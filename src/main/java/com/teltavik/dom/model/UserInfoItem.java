package com.teltavik.dom.model;

import java.util.List;

/** The user and the Mine page's panels (/user/index); uid is empty for a guest. */
public class UserInfoItem {
    public String uid;
    public String user_token;
    public String nickname;
    public String avatar;
    public int is_vip;
    public String unit;
    public String subUnit;
    public String remain;
    public List<AssetItem> asset_items;
    public List<MineModel> top_panel;
    public List<List<MineModel>> panel_list;

    public String getUid() {
        return uid;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getUnit() {
        return unit;
    }

    public String getSubUnit() {
        return subUnit;
    }

    public String getRemain() {
        return remain;
    }

    /** A balance shown in the wallet row. */
    public static class AssetItem {
        public String title;
        public String value;
    }
}
