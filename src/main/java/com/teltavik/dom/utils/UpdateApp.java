/*
 * Fetches the app's startup settings for the splash screen, saves them in shared preferences and
 * signals when the splash can move on. getRequestData first replays the last saved response to the
 * caller's callback, then requests "/service/check-setting". A successful reply overwrites the
 * cache and is parsed by GetCheckVer, which stores flags, units, ad settings and protocol texts
 * through next. Both the success and the error path of that request end in spFinish, which sets
 * isIntoNext and closes the activity if the activity's own isIntoNext is already set. The callback
 * only ever receives the cached copy, not the fresh response.
 */
package com.teltavik.dom.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.FacebookAward;
import com.teltavik.dom.model.AppUpdate;
import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.SplashActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页更新
 */
public class UpdateApp {

    /**
     * Splash screen used as the context for preferences and requests, and the one spFinish may
     * close.
     */
    private SplashActivity activity;

    /**
     * Becomes true once the settings request has finished by any route; nothing here resets it.
     */
    public boolean isIntoNext;

    public UpdateApp(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求网络数据
     */
    public void getRequestData(UpdateAppInterface updateAppInterface) {
        //先从本地获取 再请求网络
        if (activity instanceof SplashActivity) {
            // Raw response saved under "Update" by an earlier onResponse; it is null or empty on
            // first launch, which skips the replay.
            String sp_data = ShareUtils.getString(activity, "Update", null);
            if (!TextUtils.isEmpty(sp_data)) {
                //先有本地
                AppUpdate appCheckUpdata = null;
                // Tells a failed parse (callback skipped) apart from a successful one; parse
                // errors are swallowed so the network request still goes out.
                boolean parsed = false;
                try {
                    appCheckUpdata = HttpUtils.getGson().fromJson(sp_data, AppUpdate.class);
                    parsed = true;
                } catch (Exception e) {
                }
                if (parsed) {
                    updateAppInterface.Next(sp_data, appCheckUpdata);
                }
            }
        }
        //再请求网络
        ReaderParams params = new ReaderParams(activity);
        // Sent whether or not a cached copy existed. The response is saved before it is parsed, so
        // a malformed reply is still cached; on the next launch its parse fails and the callback
        // is skipped.
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/service/check-setting", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                //请求成功
                //保存本地
                ShareUtils.putString(activity, "Update", response);
                GetCheckVer(response, updateAppInterface);
            }

            // On network or load failure the splash still advances, and previously stored
            // preference values stay as they were.
            @Override
            public void onErrorResponse(String content) {
                //请求失败 或者连接加载失败
                spFinish();
            }
        });
    }

    /**
     * Any exception, such as a JSON syntax error, and a null parse result both lead to spFinish,
     * so a bad reply still marks readiness.
     */
    private void GetCheckVer(String response, UpdateAppInterface updateAppInterface) {
        try {
            AppUpdate appUpdate = HttpUtils.getGson().fromJson(response, AppUpdate.class);
            if (appUpdate != null) {
                // The award text is broadcast on the default EventBus and stored only when it is
                // non-empty.
                if (!TextUtils.isEmpty(appUpdate.facebook_award)) {
                    EventBus.getDefault().post(new FacebookAward(appUpdate.facebook_award));
                    ShareUtils.putString(activity, "facebook_award", appUpdate.facebook_award);
                }

                //马上清除deeplink
                if (appUpdate.clear_deeplink) {
                    // Empties the stored "media_source" value when the server asks for it to be
                    // cleared.
                    ShareUtils.putString(activity, "media_source", "");
                }

                ShareUtils.putBoolean(activity, "is_up", appUpdate.isIs_up());
                // The fixed fallback address is stored when the server sends no online service
                // value.
                if (!TextUtils.isEmpty(appUpdate.online_service))
                    ShareUtils.putString(activity, "online_service", appUpdate.online_service);
                else ShareUtils.putString(activity, "online_service", "https://m.me/example-page");
                // Called before spFinish so that every setting is written before the activity may
                // be closed.
                next(appUpdate);
                spFinish();
            } else spFinish();
        } catch (Exception e) {
            spFinish();
        }

    }

    /**
     * Caches the start-page image on disk. It returns without downloading when there is no image
     * or skip_type is 5, 6 or 7, and otherwise downloads only when the local file is missing; each
     * branch ends in spFinish.
     */
    private void downLordSplashImage(AppUpdate appCheckUpdata) {
        PublicIntent pi = appCheckUpdata.start_page;
        if (pi == null || TextUtils.isEmpty(pi.image)) {
            spFinish();
            return;
        }
        if (pi.skip_type == 5 || pi.skip_type == 6 || pi.skip_type == 7) {
            spFinish();
            return;
        }
        if (TextUtils.isEmpty(pi.image)) {
            spFinish();
            return;
        }
        File localPathFile = FileManager.getLocalPathFile(pi.image);
        if (!localPathFile.exists()) {
            // Glide's get() blocks until the download completes, so it runs on its own thread; the
            // bytes are then copied to the path FileManager derives from the image address.
            new Thread(new Runnable() {
                @SuppressLint("CheckResult")
                @Override
                public void run() {
                    try {
                        localPathFile.getParentFile().mkdirs();
                        File file = Glide.with(activity).load(pi.image).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        FileManager.createFile(localPathFile, FileManager.getBytesByFile(file));
                        spFinish();

                    } catch (Exception e) {

                        spFinish();
                    }
                }
            }).start();
        } else {
            spFinish();
        }
    }

    /**
     * 标记可进入下一步，启动页已就绪时关闭它
     */
    private void spFinish() {
        isIntoNext = true;
        // The activity is closed only when it has already set its own isIntoNext; otherwise only
        // this object's flag records readiness.
        if (activity.isIntoNext) {
            activity.finish();
        }
    }

    @SuppressLint("CheckResult")
    private void next(AppUpdate AppUpdate) {
        //是否接入检测能力
        if (AppUpdate.system_setting != null) {
            // Numeric switches map to booleans: 1 gives true, and any other value, for example 0
            // or 2, gives false.
            boolean use = AppUpdate.getSystem_setting().getCheck_status() == 1 ? true : false;
            ShareUtils.putBoolean(activity, "Check", use);
        }
        // Written unconditionally, unlike the null-guarded groups around it.
        ShareUtils.putInt(activity, "continue_time", AppUpdate.read_circle_time);

        if (AppUpdate.switch_info != null) {
            ShareUtils.putBoolean(activity, "USE_VIP", (AppUpdate.switch_info.vip_switch == 1 ? true : false));
            ShareUtils.putBoolean(activity, "USE_Recharge", (AppUpdate.switch_info.recharge_switch == 1 ? true : false));
            ShareUtils.putBoolean(activity, "USE_unit_switch", (AppUpdate.switch_info.unit_switch == 1 ? true : false));
            // The email-login flag needs both switch_info and system_setting; if either is
            // missing, the previously stored value is kept.
            if (AppUpdate.system_setting != null)
                ShareUtils.putBoolean(activity, "UseLoginEmail", (AppUpdate.system_setting.email_login_switch == 1 ? true : false));
        }

        if (AppUpdate.system_setting != null) {
            Constant.setCurrencyUnit(AppUpdate.system_setting.currencyUnit,activity);
            Constant.setGoldUnit(AppUpdate.system_setting.subUnit,activity);
            Constant.setRewardSwitch(activity, AppUpdate.system_setting.novel_reward_switch);
            Constant.setProductTypeList(activity, AppUpdate.system_setting.getSite_type());
        }


        if (AppUpdate.ad_status_setting != null) {


            boolean isAdJumpOpen = AppUpdate.ad_status_setting.getChapter_read_bottom() == 1 ? true : false;
            ShareUtils.putBoolean(activity, "USE_AD_READBUTTOM", isAdJumpOpen);
            boolean isAdJumpEndOpen = AppUpdate.ad_status_setting.getChapter_read_end() == 1 ? true : false;
            ShareUtils.putBoolean(activity, "USE_AD_READCENDET", isAdJumpEndOpen);
            // The page gap is stored exactly as the server sent it.
            ShareUtils.putInt(activity, "USE_AD_READCENDET_PAGE", AppUpdate.ad_status_setting.getBook_read_gap());
        }

        if (AppUpdate.getProtocol_list() != null) {
            AppUpdate.ProtocolBean pb = AppUpdate.getProtocol_list();
            ShareUtils.putString(activity, "app_notify", pb.getNotify());
            ShareUtils.putString(activity, "app_privacy", pb.getPrivacy());
            ShareUtils.putString(activity, "app_logoff", pb.getLogoff());
            ShareUtils.putString(activity, "app_user", pb.getUser());
            ShareUtils.putString(activity, "app_vip_service", pb.getVip_service());

        }
    }

    /**
     * Receives the cached raw JSON together with its parsed form.
     */
    public interface UpdateAppInterface {
        void Next(String response, AppUpdate AppUpdate);
    }
}
