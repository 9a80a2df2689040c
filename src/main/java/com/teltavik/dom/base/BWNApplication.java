/*
 * Sets up process-wide state at start: the static applicationContext, the ObjectBox store, the
 * activity lifecycle listener, crash handling, the notification channel and push registration.
 * onCreate stores this in applicationContext, runs initApp, and swallows any throw. The lifecycle
 * listener keeps the activity field current, and handlerException and the download toast in
 * BaseActivity rely on it. The night-mode flag lives in preferences under UseNightMode, and
 * toggling it is broadcast over EventBus.
 */
package com.teltavik.dom.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.teltavik.dom.MyObjectBox;
import com.teltavik.dom.R;
import com.teltavik.dom.eventbus.UseNightModeEvent;
import com.teltavik.dom.net.OkHttp3;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.net.ResultCallback;
import com.teltavik.dom.ui.link.SdkInitUtils;
import com.teltavik.dom.ui.push.ReaderMessageReceiver;
import com.teltavik.dom.ui.utils.Cockroach;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.cache.ClearCacheManager;

import io.objectbox.BoxStore;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class BWNApplication extends Application implements Cockroach.ExceptionHandler {

    public static BWNApplication applicationContext;  //全局上下文
    private BoxStore boxStore;
    private Activity activity;
    private boolean IsMainActivityStartUp;
    private Resources resources;


    /**
     * Looks up getResources() once and returns the cached object on later calls.
     */
    public Resources getMyResources() {
        if(resources == null){
            resources = getResources();
        }
        return resources;
    }


    public static void setApplicationContext(BWNApplication applicationContext) {
        BWNApplication.applicationContext = applicationContext;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public void setBoxStore(BoxStore boxStore) {
        this.boxStore = boxStore;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    public boolean isMainActivityStartUp() {
        return IsMainActivityStartUp;
    }

    public void setMainActivityStartUp(boolean mainActivityStartUp) {
        IsMainActivityStartUp = mainActivityStartUp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            //任意进程加载之前执行此方法
            //WebView做了进程隔离，每个进程下数据目录不能相同，传递不同后缀即可，主进程使用默认目录。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Only secondary processes get a suffix, because WebView data directories must
                // differ between processes; the main process keeps the default. A null name also
                // takes this branch, and any throw is swallowed below.
                String processName = getProcessName(this);
                if (!"com.teltavik.dom".equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set before initApp because the ObjectBox builder and createNotificationChannel read
            // the static field.
            applicationContext = this;
            initApp();
        } catch (Throwable e) {
        }
    }


    private void initApp() {
        //Application注册activity生命周期
        registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
        //BUG捕捉
        Cockroach.install(this);

        try {
            // If opening the store throws, ClearCacheManager.clearObjectBoxAllCache runs and the
            // build is tried once more. A second throw reaches onCreate, which swallows it.
            // boxStore then stays null and the rest of initApp is skipped.
            boxStore = MyObjectBox.builder().androidContext(applicationContext).build();
        }catch (Throwable e){
            ClearCacheManager.clearObjectBoxAllCache(applicationContext);
            boxStore = MyObjectBox.builder()
                    .androidContext(applicationContext)
                    .build();
        }
        // Runs after the store is built; its push work is deferred through
        // MyToast.setDelayedHandle with 1500.
        initCloudChannel(this);
        SdkInitUtils.init(this);
        //初始化深浅色模式
        SystemUtil.initDarkMode();
    }

    private void initCloudChannel(Context applicationContext) {
        // The channel is created first, and only on Android 8.0 (O) and later.
        createNotificationChannel();
        // 隐私协议处理代码
        MobSDK.submitPolicyGrantResult(true);
        MyToast.setDelayedHandle(1500, new MyToast.DelayedHandle() {
            @Override
            public void handle() {
                // The id is saved even when empty. Only a non-empty id is sent to the server, and
                // the push receiver is set up in every case.
                MobPush.getRegistrationId(new MobPushCallback<String>() {
                    @Override
                    public void onCallback(String registrationId) {
                        // 成功获取到RegistrationId，保存并同步到服务器
                        ShareUtils.putString(BWNApplication.this, "PUSH_TOKEN", registrationId);
                        if(!TextUtils.isEmpty(registrationId))
                            syncDeviceID(registrationId);
                        ReaderMessageReceiver.initMobPush();
                    }
                });
            }
        });
    }

    /*
    同步设备
     */
    public void syncDeviceID(String HuaWeiTonken){

        // A null argument falls back to the saved PUSH_TOKEN. An empty token sends nothing, and
        // the server reply and any failure are ignored.
        if(HuaWeiTonken == null)
            HuaWeiTonken = ShareUtils.getString(BWNApplication.this, "PUSH_TOKEN", "");

        if(!TextUtils.isEmpty(HuaWeiTonken)){
            ReaderParams readerParams = new ReaderParams(BWNApplication.this.getBaseContext());
            readerParams.putExtraParams("device_id", HuaWeiTonken);  //device id
            OkHttp3.getInstance(BWNApplication.this.getBaseContext()).postAsyncHttp("/user/sync-device", readerParams.generateParamsJson(), new ResultCallback(){
                @Override
                public void onFailure(Request request, Exception e) {

                }
                @Override
                public void onResponse(String response) {

                }
            });
        }
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.teltavik.dom";
            CharSequence name = LanguageUtil.getString(BWNApplication.applicationContext, R.string.appName);
            String description = "notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            // Vibration pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120.
            mChannel.setVibrationPattern(new long[]{0, 180, 80, 120});
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Scans the running processes for the one with this pid. Returns null for a null context or
     * when no entry matches.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public boolean isUseNightMode(){
        return ShareUtils.getBoolean(this, "UseNightMode", false);
    }

    public boolean setUseNightMode(){
        // Reads the stored flag, inverts it and saves it. Then it posts UseNightModeEvent so
        // registered BaseActivity instances adjust brightness, and returns the new value.
        boolean UseNightMode = !ShareUtils.getBoolean(this, "UseNightMode", false);
        ShareUtils.putBoolean(this, "UseNightMode", UseNightMode);
        EventBus.getDefault().post(new UseNightModeEvent(UseNightMode));
        return UseNightMode;
    }

    @Override
    public void handlerException(Thread t, Throwable e) {
        // Called through Cockroach as the installed handler. It finishes only the activity last
        // recorded by the lifecycle listener, and does nothing if none is recorded.
        if(getActivity() != null)
            getActivity().finish();
    }
}
