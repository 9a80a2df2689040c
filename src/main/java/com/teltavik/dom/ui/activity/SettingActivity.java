/*
 * Builds the settings screen. It binds the rows, styles them for the current dark or light theme,
 * and shows or hides rows based on the login state, the "isShell" intent extra and the recharge
 * and pay flags. Every row tap goes through one click handler, which opens another screen, asks to
 * confirm clearing the cache, or sends the user to the Play Store. The auto-buy switch posts to
 * "/user/auto-sub" and stores the returned flag under "AUTOBUY". EventBus events and a result from
 * the login screen update the dark-mode label or close the screen, and initView and onThemeChanged
 * depend on the fields and the lines list that bindView fills.
 */
package com.teltavik.dom.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.DarkModeRefresh;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.eventbus.RefreshUserInfo;
import com.teltavik.dom.net.OkHttp3;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.net.ResultCallback;
import com.teltavik.dom.ui.dialog.PublicDialog;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.LoginUtils;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.UserUtils;
import com.teltavik.dom.utils.cache.ClearCacheManager;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

    /**
     * Read from the launching intent in initView. When true, the auto-buy and backups rows are
     * hidden and the auto-buy switch is never set up.
     */
    private boolean isShell = false;

    /**
     * Request code for the login screen started from the logout button. onActivityResult closes
     * this screen only when this code comes back together with RESULT_OK.
     */
    private final int CALLBACK_CODE = 1000;

    /**
     * Sets the base-class fields before returning the layout id, including the string resource
     * used as the shared top-bar title.
     */
    @Override
    public int initContentView() {
        USE_PUBLIC_BAR = true;
        USE_EventBus = true;
        FULL_CCREEN = true;
        public_sns_topbar_title_id = R.string.app_set;
        return R.layout.activity_setting;
    }

    /**
     * Root container. initView pads its top by TOP_HEIGTH, and its background switches between a
     * solid dark colour and an image whenever the theme is applied.
     */
    private LinearLayout layout;
    private ImageView backImg;
    private RelativeLayout autoLayout;
    private TextView autoTv;
    private SwitchButton autoSwitchBtn;
    private RelativeLayout darkModeLayout;
    private TextView darkModeTv;
    private ImageView darkModeImg;
    private TextView darkModeText;
    private RelativeLayout nightModeLayout;
    private TextView nightModeTv;
    private SwitchButton nightSwitchBtn;
    private RelativeLayout notifyLayout;
    private TextView notifyTv;
    private ImageView notifyImg;
    private RelativeLayout backupsLayout;
    private TextView backupsTv;
    private ImageView backupsImg;
    private RelativeLayout clearCacheLayout;
    private TextView clearCacheTv;
    private ImageView clearCacheImg;
    private RelativeLayout supportLayout;
    private TextView supportTv;
    private ImageView supportImg;
    private RelativeLayout languageLayout;
    private ImageView languageImg;
    private TextView languageTv;

    /**
     * Looks up every view once and routes the seven clickable views to getEvent. Several rows are
     * looked up twice under two field names (clearCacheLayout and
     * mActivitySettingsClearCacheLayout use the same id, for example), so both fields refer to the
     * same view.
     */
    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.activity_settings_layout);
        backImg = view.findViewById(R.id.public_sns_topbar_back_img);
        autoLayout = view.findViewById(R.id.activity_settings_auto_male_layout);
        autoTv = view.findViewById(R.id.activity_settings_auto_male_title);
        autoSwitchBtn = view.findViewById(R.id.activity_settings_auto);
        darkModeLayout = view.findViewById(R.id.activity_settings_dark_mode_layout);
        darkModeTv = view.findViewById(R.id.activity_settings_dark_mode_title);
        darkModeText = view.findViewById(R.id.activity_settings_dark_mode_text);
        darkModeImg = view.findViewById(R.id.activity_settings_dark_mode_img);
        nightModeLayout = view.findViewById(R.id.activity_settings_night_mode_layout);
        nightModeTv = view.findViewById(R.id.activity_settings_night_mode_title);
        nightSwitchBtn = view.findViewById(R.id.activity_settings_night_mode_SwitchButton);
        notifyLayout = view.findViewById(R.id.activity_settings_switch_notify_layout);
        notifyTv = view.findViewById(R.id.activity_settings_switch_notify_title);
        notifyImg = view.findViewById(R.id.activity_settings_switch_notify_img);
        backupsLayout = view.findViewById(R.id.activity_settings_backups_layout);
        backupsTv = view.findViewById(R.id.activity_settings_backups_title);
        backupsImg = view.findViewById(R.id.activity_settings_backups_img);
        clearCacheLayout = view.findViewById(R.id.activity_settings_clear_cache_layout);
        clearCacheTv = view.findViewById(R.id.activity_settings_clear_cache_title);
        clearCacheImg = view.findViewById(R.id.activity_settings_clear_cache_img);
        supportLayout = view.findViewById(R.id.activity_settings_support_layout);
        supportTv = view.findViewById(R.id.activity_settings_support_title);
        supportImg = view.findViewById(R.id.activity_settings_support_img);
        languageLayout = view.findViewById(R.id.activity_settings_language_layout);
        languageTv = view.findViewById(R.id.activity_settings_language_title);
        languageImg = view.findViewById(R.id.activity_settings_language_img);
        mActivitySettingsLogout = view.findViewById(R.id.activity_settings_logout);
        mActivitySettingsClearCacheLayout = view.findViewById(R.id.activity_settings_clear_cache_layout);
        mActivitySettingsSwitchNotifyLayout = view.findViewById(R.id.activity_settings_switch_notify_layout);
        mActivitySettingsSupportLayout = view.findViewById(R.id.activity_settings_support_layout);
        mActivitySettingsLanguageLayout = view.findViewById(R.id.activity_settings_language_layout);
        mActivitySettingsBackupsLayout = view.findViewById(R.id.activity_settings_backups_layout);
        mActivitySettingsDarkModeLayout = view.findViewById(R.id.activity_settings_dark_mode_layout);
        activity_settings_auto_male_layout = view.findViewById(R.id.activity_settings_auto_male_layout);
        activity_settings_dark_mode_lay = view.findViewById(R.id.activity_settings_dark_mode_lay);
        activity_settings_lay = view.findViewById(R.id.activity_settings_lay);
        // Holds the three card containers that share one background shape. initView and
        // onThemeChanged both loop over this list, so a new card container must be added here to
        // follow theme changes.
        lines = new ArrayList<>();
        lines.add(activity_settings_auto_male_layout);
        lines.add(activity_settings_dark_mode_lay);
        lines.add(activity_settings_lay);

        // Every click goes to getEvent, which switches on the view id. A view wired here without a
        // matching case there does nothing when tapped.
        mActivitySettingsClearCacheLayout.setOnClickListener(this::getEvent);
        mActivitySettingsSwitchNotifyLayout.setOnClickListener(this::getEvent);
        mActivitySettingsSupportLayout.setOnClickListener(this::getEvent);
        mActivitySettingsLanguageLayout.setOnClickListener(this::getEvent);
        mActivitySettingsLogout.setOnClickListener(this::getEvent);
        mActivitySettingsBackupsLayout.setOnClickListener(this::getEvent);
        mActivitySettingsDarkModeLayout.setOnClickListener(this::getEvent);
    }

    private View activity_settings_auto_male_layout;
    private View activity_settings_dark_mode_lay;
    private View activity_settings_lay;
    List<View> lines;

    @Override
    public void initView() {
        layout.setPadding(0, TOP_HEIGTH, 0, 0);
        MyShape.setGradient(activity, mActivitySettingsLogout);
        // formIntent is a base-class field. If the extra is absent the value is false, and every
        // row behaves as in the normal app.
        isShell = formIntent.getBooleanExtra("isShell", false);

        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722));
        } else {
            layout.setBackgroundResource(R.mipmap.login_bg);
        }

        // Gives each grouped card a shape background in the app's second background colour.
        // onThemeChanged repeats the same call so the cards follow a theme switch.
        for (View line : lines) {
            line.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)));
        }

        // Uses the saved "dark_mode" value, or 0 when nothing has been saved, so a fresh install
        // shows the follow-system label.
        setDarkModeText(ShareUtils.getInt(activity, "dark_mode", 0));
        // The logout button is visible only to logged-in users. Guests see only the other rows.
        mActivitySettingsLogout.setVisibility(UserUtils.isLogin(this) ? View.VISIBLE : View.GONE);
        // 是否显示自动购买
        autoLayout.setVisibility(isShell || !UserUtils.isLogin(this) || !Constant.USE_Recharge() ? View.GONE : View.VISIBLE);
        // 是否显示备份
        backupsLayout.setVisibility(isShell ? View.GONE : View.VISIBLE);
        // The auto-buy row is hidden for shell mode, for guests, or when recharge is off. The
        // switch is set up only when USE_PAY is on and not in shell mode. It starts from the
        // stored AUTOBUY value, which is true if nothing was ever stored. Each toggle calls
        // Auto_sub with an empty callback, so the server reply changes only the stored AUTOBUY
        // preference and not the switch.
        if (Constant.USE_PAY && !isShell) {
            autoSwitchBtn.setChecked(ShareUtils.getSetBoolean(this, "AUTOBUY", true));
            autoSwitchBtn.setOnCheckedChangeListener((view, isChecked) -> Auto_sub(activity, ok -> {
            }));
        }
        // The night switch starts from the application-wide flag. Its listener calls
        // setUseNightMode with no argument, so the isChecked value is not passed on.
        nightSwitchBtn.setChecked(BWNApplication.applicationContext.isUseNightMode());
        nightSwitchBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                BWNApplication.applicationContext.setUseNightMode();
            }
        });
    }


    /**
     * Single click dispatcher for the rows, chosen by view id. An id that matches no case falls
     * through without any effect.
     */
    private void getEvent(View v) {
        switch (v.getId()) {
            // BackupActivity starts only when LoginUtils.goToLogin returns true. Otherwise nothing
            // more happens here.
            case R.id.activity_settings_backups_layout:
                // 是否登录
                if (LoginUtils.goToLogin(activity))
                    startActivity(new Intent(this, BackupActivity.class));
                break;
            case R.id.activity_settings_clear_cache_layout:
                // The dialog is kept in clearDialog so that onThemeChanged can dismiss it. The
                // cache is cleared and the success toast shown only when the user confirms (ok is
                // true). Cancelling does nothing.
                clearDialog = PublicDialog.publicDialogVoid(activity, "",
                        LanguageUtil.getString(activity, R.string.SettingsActivity_cleanhuancun), LanguageUtil.getString(activity, R.string.app_cancle), LanguageUtil.getString(activity, R.string.app_confirm),
                        ok -> {
                            if (ok) {
                                ClearCacheManager.clearAllCache(activity);
                                MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.SettingsActivity_clearSeccess));
                            }
                        });
                break;
            case R.id.activity_settings_dark_mode_layout:
                startActivity(new Intent(this, DarkModeActivity.class));
                break;
            // The language row opens AboutUsActivity.
            case R.id.activity_settings_language_layout:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            // Starts LoginActivity for a result instead of calling exitUser. If that screen
            // returns RESULT_OK, onActivityResult closes this one.
            case R.id.activity_settings_logout:
                startActivityForResult(new Intent(this, LoginActivity.class), CALLBACK_CODE);
                break;
            case R.id.activity_settings_support_layout:
                // Delegates to the static helper, which falls back from the store app to the web
                // page and then to an error toast.
                openGooglePlay(this);
                break;
            case R.id.activity_settings_switch_notify_layout:
                startActivity(new Intent(this, NotifyManagerActivity.class));
                break;
        }
    }

    private Dialog clearDialog;
    private TextView mActivitySettingsLogout;
    private View mActivitySettingsClearCacheLayout;
    private View mActivitySettingsSwitchNotifyLayout;
    private View mActivitySettingsSupportLayout;
    private View mActivitySettingsLanguageLayout;
    private View mActivitySettingsBackupsLayout;
    private View mActivitySettingsDarkModeLayout;

    /**
     * Reapplies the theme from SystemUtil and repaints everything that initView styled by hand:
     * the root background, the title and back icon, every row title and arrow tint, and the card
     * backgrounds. Any open cache-clear dialog is then dismissed.
     */
    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this));
        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722));
        } else {
            layout.setBackgroundResource(R.mipmap.login_bg);
        }
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        autoTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        darkModeTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        nightModeTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        notifyTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        backupsTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        clearCacheTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        supportTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        languageTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(darkModeImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(notifyImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backupsImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(clearCacheImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(supportImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(languageImg, ColorsUtil.getFontWhiteOrBlackColor(activity));

        for (View line : lines) {
            line.setBackground(MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor2(activity)));
        }

        if (clearDialog != null)
            clearDialog.dismiss();
    }

    @Override
    public void initData() {
    }

    /**
     * Maps the stored mode to a label. For example, 0 gives the follow-system text, 1 gives
     * DarkModeActivity_drak_mode_close, and 2 or any other value gives
     * SettingsActivity_notify_set_open.
     */
    private void setDarkModeText(int type) {
        darkModeText.setText(LanguageUtil.getString(activity, type == 0 ? R.string.DarkModeActivity_with_system :
                (type == 1 ?
                        R.string.DarkModeActivity_drak_mode_close : R.string.SettingsActivity_notify_set_open)));
    }

    /**
     * Always resets USER_IS_VIP. For a guest it stops there. For a logged-in user it blanks the
     * stored token and UID and then posts RefreshMine(1), so the login check is made before the
     * credentials are cleared.
     */
    public static void exitUser(Activity activity) {
        Constant.USER_IS_VIP = false;
        if (!UserUtils.isLogin(activity))
            return;
        UserUtils.putToken(activity, "");
        UserUtils.putUID(activity, "");
        EventBus.getDefault().post(new RefreshMine(1));
    }

    @Override
    public void initInfo(String info) {

    }

    public static void openGooglePlay(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits resolution to the Play Store app, which is why the resolve check
            // can fail and lead to the web fallback.
            intent.setPackage("com.android.vending");
            if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null)
                activity.startActivity(intent);
            else {
                Uri uri2 = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent2.resolveActivityInfo(activity.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null)
                    activity.startActivity(intent2);
                else
                    MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.SettingsActivity_nomark));
            }
        } catch (Exception e) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.SettingsActivity_nomark));
        }
    }

    /**
     * Keeps the dark-mode label in sync when a DarkModeRefresh event arrives. The handler runs on
     * the main thread because it changes a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void darkModeRefresh(DarkModeRefresh mode) {
        setDarkModeText(mode.type);
    }

    /**
     * Closes the screen when a RefreshUserInfo event has isRefresh set to false. Events with
     * isRefresh true are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSelf(RefreshUserInfo refresh) {
        if (!refresh.isRefresh)
            finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. A canceled login, or any other request code, leaves the
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == CALLBACK_CODE) {
            finish();
        }
    }

    /**
     * Shows a wait dialog and posts the request parameters to "/user/auto-sub". Both network
     * callbacks switch to the UI thread before dismissing the dialog. On failure the callback is
     * never called. On a response, {"data":{"auto_sub":1}} stores AUTOBUY as true and reports
     * true, while {"data":{"auto_sub":0}} stores false and reports false.
     */
    public static void Auto_sub(Activity activity, Auto_subSuccess auto_subSuccess) {
        WaitDialogUtils.showDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        OkHttp3.getInstance(activity).postAsyncHttp("/user/auto-sub", params.generateParamsJson(), new ResultCallback() {
            @Override
            public void onFailure(final Request request, final Exception e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialogUtils.dismissDialog();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialogUtils.dismissDialog();
                        // Stays 0 when "data" is missing, has no "auto_sub" key, or the JSON fails
                        // to parse. The callback then receives false and AUTOBUY is left
                        // unchanged.
                        int auto_sub = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("data")) {
                                String data = jsonObject.getString("data");
                                // getString returns the JSON text of an object or array, so an
                                // empty object or array shows up as "{}" or "[]". In that case the
                                // callback gets false and the method returns early without
                                // updating AUTOBUY.
                                if (data.equals("{}") || data.equals("[]")) {
                                    if (auto_subSuccess != null)
                                        auto_subSuccess.success(false);
                                    return;
                                }
                                JSONObject data_json = jsonObject.getJSONObject("data");
                                if (data_json.has("auto_sub")) {
                                    auto_sub = data_json.getInt("auto_sub");
                                    ShareUtils.putSetBoolean(activity, "AUTOBUY", auto_sub == 1);
                                }
                            }
                        } catch (JSONException e) {
                        }

                        // Reached after a normal parse or a swallowed JSONException, so the
                        // callback is called exactly once on every response path.
                        if (auto_subSuccess != null)
                            auto_subSuccess.success(auto_sub == 1);
                    }
                });
            }
        });
    }

    /**
     * Result callback for Auto_sub. It receives true only when the server returned auto_sub equal
     * to 1.
     */
    public interface Auto_subSuccess {
        void success(boolean isSuccess);
    }

}
