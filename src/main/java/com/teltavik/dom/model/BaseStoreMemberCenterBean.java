package com.teltavik.dom.model;

/** The VIP member centre of the store. */
public class BaseStoreMemberCenterBean {

    /** A member privilege: its icon and label; action "vip" or "library" says where a tap leads. */
    public static class MemberPrivilege {
        public String icon;
        public String label;
        public String action;

        public String getAction() {
            return action;
        }
    }
}
