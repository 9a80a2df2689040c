/*
 * Holds one pending push target between parsing and navigation. jumpActivity turns it into an
 * Intent through IntentClickSkipUtils and starts it. clear then drops both the target and the
 * singleton.
 */
package com.teltavik.dom.ui.push;

import android.app.Activity;
import android.content.Intent;

import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;

public class PushBeanManager {

    private static PushBeanManager pushBeanManager;

    /**
     * Created lazily, and created again after clear has reset the static reference.
     */
    public static PushBeanManager getInstance() {
        if (pushBeanManager == null) {
            pushBeanManager = new PushBeanManager();
        }
        return pushBeanManager;
    }

    private PublicIntent pushManager;

    public PublicIntent getPushManager() {
        return pushManager;
    }

    public void setPushManager(PublicIntent pushManager) {
        this.pushManager = pushManager;
    }

    public void jumpActivity(Activity activity) {
        // Only a target with skip_type above 0 jumps. The target is cleared even when
        // BannerPushSkip returns null, so each stored push is acted on at most once.
        if (pushManager!=null&&pushManager.skip_type>0) {
            Intent intent = IntentClickSkipUtils.BannerPushSkip(activity,pushManager.getSkip_type(),pushManager.getSkip_content(), pushManager.getContent_type(),pushManager.getTitle());
            if (intent!=null) {
                activity.startActivity(intent);
            }
            clear();
        }
    }

    public void clear() {
        pushManager = null;
        pushBeanManager = null;
    }
}
