package com.teltavik.dom.model;

import java.util.List;

/** A store channel's page (/book/channel-index): its banner and its sections. */
public class BookComicStoare {
    public List<PublicIntent> banner;
    public List<BaseLabelBean> label;

    public List<PublicIntent> getBanner() {
        return banner;
    }

    public List<BaseLabelBean> getLabel() {
        return label;
    }
}
