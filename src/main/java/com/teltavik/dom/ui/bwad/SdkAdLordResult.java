/*
 * Reports an ad load failure, or hands over the rendered view to place.
 */
package com.teltavik.dom.ui.bwad;

import android.view.View;

public interface SdkAdLordResult {
    void onError(int code, String message);

    void onRenderSuccess(View showView);
}
