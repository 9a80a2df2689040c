/*
 * Wraps a list of ChannelBean entries, each carrying an id, a name and a content type.
 */
package com.teltavik.dom.model;

import java.util.List;

public class StoreChannelBean {

    public List<ChannelBean> list;

    public static class ChannelBean {
        public int channel_id;
        public String channel_name;
        public int content_type;
    }

}
