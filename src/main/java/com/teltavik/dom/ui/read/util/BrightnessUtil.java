/*
 * Reads the system's brightness settings and sets a brightness override for one activity window.
 * Levels use the 0–255 scale and become the window's 0–1 fraction; -1 removes the override.
 */
package com.teltavik.dom.ui.read.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import com.teltavik.dom.base.BWNApplication;

public class BrightnessUtil {
    public static int DefNightBrightness = 25;

    public static boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            // If the setting is missing, the stack trace is printed and the method returns false.
            automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    public static int getScreenBrightness() {
        // Falls back to 125 when the setting is absent.
        return Settings.System.getInt(BWNApplication.applicationContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // -1 returns the window to system brightness. Other values are clamped to 1–255 and
        // divided by 255, e.g. 0→1/255, 128→about 0.502, 300→1.0.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = (brightness >= 255 ? 255
                    : brightness) / 255f;
        }
        activity.getWindow().setAttributes(lp);
    }
}
