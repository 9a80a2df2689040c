/*
 * Measures foreground sessions and reports their length, and records the current activity for the
 * application. Resumes and pauses move a counter; when it reaches zero, the pause time in seconds
 * is kept and saved as LAST_TIME. A resume more than three seconds later, or a new construction at
 * app start, uploads LAST_TIME minus START_TIME as active_time. Each upload then starts a new
 * session at the current time.
 */
package com.teltavik.dom.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.teltavik.dom.net.OkHttp3;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.net.ResultCallback;
import com.teltavik.dom.ui.read.util.BrightnessUtil;
import com.teltavik.dom.utils.ShareUtils;

import okhttp3.Request;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks{

    //用于统计活跃时长
    private long lastTime = 0;
    /**
     * Resumes minus pauses; zero means no activity of the app is in the foreground.
     */
    private int appCount = 0;
    private final int minute = 3;


    public ActivityLifecycleListener(Context context){
        // Reports a session that an earlier run saved, then opens a new one.
        uploadactiveTime(context);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BWNApplication.applicationContext.setActivity(activity);
        if(BWNApplication.applicationContext.isUseNightMode()){
            // In night mode the brightness is capped at DefNightBrightness, keeping the lower of
            // the two values.
            BrightnessUtil.setBrightness(activity, Math.min(BrightnessUtil.getScreenBrightness(), BrightnessUtil.DefNightBrightness));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        BWNApplication.applicationContext.setActivity(activity);
        appCount ++;
        long currentTime = System.currentTimeMillis()/1000;
        if(lastTime > 0) {
            // Example: paused at 1000 and resumed at 1005 gives 5 > 3, so the session is uploaded;
            // a return within three seconds keeps the same session going.
            long outTime = currentTime - lastTime;
            //离开超过minute秒后上传活跃时长
            if(outTime > minute){
                lastTime = 0;
                uploadactiveTime(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        appCount --;
        if(appCount == 0) {
            lastTime = System.currentTimeMillis()/1000;
            ShareUtils.putLong(activity, "LAST_TIME", lastTime);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void uploadactiveTime(Context context){
        try{
            long tempTime = ShareUtils.getLong(context, "LAST_TIME", 0);
            long startTime = ShareUtils.getLong(context, "START_TIME", 0);
            if(tempTime > 0 && startTime > 0) {
                // Example: START_TIME 1000 and LAST_TIME 1600 send 600; the time spent away is
                // left out because LAST_TIME is the pause time.
                long active_time = (tempTime - startTime);
                if(active_time > 0){
                    ReaderParams readerParams = new ReaderParams(context);
                    readerParams.putExtraParams("active_time", active_time);  //活跃时长
                    OkHttp3.getInstance(context).postAsyncHttp("/user/up-active-time", readerParams.generateParamsJson(), new ResultCallback(){
                        @Override
                        public void onFailure(Request request, Exception e) {

                        }
                        @Override
                        public void onResponse(String response) {

                        }
                    });
                }
            }
            // Reset whether or not anything was sent, so the same pair is not reported a second
            // time.
            ShareUtils.putLong(context,"LAST_TIME", 0);
            ShareUtils.putLong(context,"START_TIME", System.currentTimeMillis()/1000);

        }catch (Throwable e){
        }
    }
}
