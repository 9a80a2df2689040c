/*
 * One page of friend entries, each holding only a nickname and a creation time string.
 */
package com.teltavik.dom.model;

import java.util.List;

public class GoodFriendBean extends PublicPage {


    public List<GoodFriendListBean> list;

    public class GoodFriendListBean {
        public String nickname;
        public String created_at;

    }
}
