/*
 * Holds one banner or push entry's display and navigation data and turns it into an activity
 * launch. intentBannerTo hands skip_type, skip_content, content_type and title to
 * IntentClickSkipUtils.BannerPushSkip, which builds the Intent. The Intent is started only when
 * some activity on the device can handle it.
 */
package com.teltavik.dom.model;

import android.app.Activity;
import android.content.Intent;

import com.teltavik.dom.ui.utils.IntentClickSkipUtils;

public class ActionSkipModel {
    /**
     * ad_android_key and ad_type are public like the other fields but have no getter or setter
     * here, so other code reads and writes them directly.
     */
    public String ad_android_key;
    public String action;
    public String image;
    public String title;
    public String skip_content;
    public int ad_type;
    public int content_type;
    public int skip_type;

    public void intentBannerTo(Activity activity){
        //跳转页面
        Intent intent_skip = IntentClickSkipUtils.BannerPushSkip(activity,skip_type,skip_content,content_type,title);
        // A null Intent, or one that no activity matches, is dropped silently. Checking that
        // resolveActivity is not null keeps startActivity from throwing ActivityNotFoundException.
        if (intent_skip!=null&&intent_skip.resolveActivity(activity.getPackageManager())!=null)
            activity.startActivity(intent_skip);
    }


    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getSkip_content() {
        return skip_content;
    }

    public void setSkip_content(String skip_content) {
        this.skip_content = skip_content;
    }

    public int getSkip_type() {
        return skip_type;
    }

    public void setSkip_type(int skip_type) {
        this.skip_type = skip_type;
    }
}
