/*
 * Reward screen data: a top-fans int, user info, gift options and broadcast lines.
 */
package com.teltavik.dom.model;

import java.util.List;

public class RewardDateBean {


    public int show_top_fans;
    public UserInfoItem user;
    public List<GiftListBean> gift_option;
    public List<String> broadcast_list;


}
