/*
 * Shows a language picker: an automatic entry that follows the system locale, then six fixed
 * languages, with the current choice marked. A tap on an unmarked row applies that locale and
 * closes the screen. initContentView sets base-class flags and the title. initView and
 * onThemeChanged use views that bindView looks up, so bindView has to run first. LocaleDefault is
 * computed in initView and read later by the click handler for the automatic row, so the two share
 * that field.
 */
package com.teltavik.dom.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BaseActivity;
import com.teltavik.dom.model.PayGoldDetail;
import com.teltavik.dom.ui.adapter.GoldRecordAdapter;
import com.teltavik.dom.ui.utils.ColorsUtil;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanguageSwitchActivity extends BaseActivity {

    private LinearLayout layout;
    private ImageView backImg;
    private GoldRecordAdapter optionAdapter;
    private SCRecyclerView publicRecycleview;
    /**
     * Supported locale that stands in for the system locale. The automatic row applies it. It is
     * never the raw system locale: initView always replaces it with one of the fixed locales
     * below.
     */
    private Locale LocaleDefault;

    @Override
    public int initContentView() {
        USE_EventBus = true;
        USE_PUBLIC_BAR = true;
        public_sns_topbar_title_id = R.string.SettingsActivity_language;
        return R.layout.activity_languageswitch;
    }


    @Override
    public void initView() {
        initSCRecyclerView(publicRecycleview, 1, 0);
        List<PayGoldDetail> list = new ArrayList<>();
        // List order is a contract. The selection switch below and the click switch both address
        // rows by index (0 automatic, 1 simplified Chinese, 2 traditional Chinese, 3 English, 4
        // Thai, 5 Spanish, 6 Portuguese), so inserting or reordering rows means updating both
        // switches.
        list.add(new PayGoldDetail(LanguageUtil.getString(activity, R.string.Language_switch_anto), "", false));
        list.add(new PayGoldDetail("简体中文", LanguageUtil.getString(activity, R.string.Language_switch_zh), false));
        list.add(new PayGoldDetail("繁體中文", LanguageUtil.getString(activity, R.string.Language_switch_tw), false));
        list.add(new PayGoldDetail("English", LanguageUtil.getString(activity, R.string.Language_switch_en), false));
        list.add(new PayGoldDetail("ไทย", LanguageUtil.getString(activity, R.string.Language_switch_th), false));
        list.add(new PayGoldDetail("Español", LanguageUtil.getString(activity, R.string.Language_switch_es), false));
        list.add(new PayGoldDetail("português", LanguageUtil.getString(activity, R.string.Language_switch_pt), false));

        //默认选中自动根据系统语言选择
        LocaleDefault = Locale.getDefault();
        // Row 0 gets its time text from the detected system language below, instead of the empty
        // string passed to its constructor.
        PayGoldDetail mPayGoldDetail = list.get(0);
        // Maps the system language to a supported locale. zh with country CN becomes simplified
        // Chinese, and any other zh country, such as TW or HK, becomes traditional. th, es and pt
        // get a fixed country, and everything else falls back to Locale.UK. Example: a device set
        // to fr-FR takes the default branch and row 0 reads "English".
        switch (LocaleDefault.getLanguage()) {
            case "zh":
                if (LocaleDefault.getCountry().equals("CN")) {
                    LocaleDefault = Locale.SIMPLIFIED_CHINESE;
                    mPayGoldDetail.time = "简体中文";
                } else {
                    LocaleDefault = Locale.TRADITIONAL_CHINESE;
                    mPayGoldDetail.time = "繁体中文";
                }
                break;
            case "th":
                LocaleDefault = new Locale("th", "TH");
                mPayGoldDetail.time = "ไทย";
                break;
            case "es":
                LocaleDefault = new Locale("es", "ES");
                mPayGoldDetail.time = "Española";
                break;
            case "pt":
                LocaleDefault = new Locale("pt", "PT");
                mPayGoldDetail.time = "português";
                break;
            default:
                LocaleDefault = Locale.UK;
                mPayGoldDetail.time = "English";
                break;
        }
        // A non-empty stored "Language" value means the user once picked a language explicitly, so
        // the row matching LanguageUtil.getLANGUAGE is marked. A null or empty value marks the
        // automatic row. An unrecognised code, including "en", lands on row 3 (English).
        if (!TextUtils.isEmpty(ShareUtils.getString(activity, "Language", ""))) {
            switch (LanguageUtil.getLANGUAGE(activity)) {
                case "zh":
                    list.get(1).ChooseLanguage = true;
                    break;
                case "tw":
                    list.get(2).ChooseLanguage = true;
                    break;
                case "th":
                    list.get(4).ChooseLanguage = true;
                    break;
                case "es":
                    list.get(5).ChooseLanguage = true;
                    break;
                case "pt":
                    list.get(6).ChooseLanguage = true;
                    break;
                default:
                    list.get(3).ChooseLanguage = true;
                    break;
            }
        } else {
            mPayGoldDetail.ChooseLanguage = true;
        }
        optionAdapter = new GoldRecordAdapter(list, activity, 0x97, new SCOnItemClickListener<PayGoldDetail>() {
            @Override
            public void OnItemClickListener(int section, int position, PayGoldDetail bean) {
                // Tapping the row that is already marked does nothing, so the current language is
                // not reapplied.
                if (!bean.ChooseLanguage) {
                    // 重写点击事件，使得按钮在400ms内不可重复点击
                    long TimeMil = System.currentTimeMillis();
                    // ClickTime is shared across taps. A tap at 1000 ms is accepted, one at 1300
                    // ms is dropped (300 ≤ 400), and one at 1401 ms is accepted.
                    if (TimeMil - ClickTime <= 400) {
                        return;
                    }
                    ClickTime = TimeMil;
                    switch (position) {
                        case 0:
                            // The automatic row applies the locale resolved in initView, then
                            // clears the stored "Language" value so the next visit marks row 0
                            // again.
                            LanguageUtil.reFreshLanguage(LocaleDefault, activity, LanguageSwitchActivity.class);
                            ShareUtils.putString(activity, "Language", null);
                            break;
                        case 1:
                            LanguageUtil.reFreshLanguage(Locale.SIMPLIFIED_CHINESE, activity, LanguageSwitchActivity.class);
                            break;
                        case 2:
                            LanguageUtil.reFreshLanguage(Locale.TRADITIONAL_CHINESE, activity, LanguageSwitchActivity.class);
                            break;
                        case 3:
                            LanguageUtil.reFreshLanguage(Locale.UK, activity, LanguageSwitchActivity.class);
                            break;
                        case 4:
                            LanguageUtil.reFreshLanguage(new Locale("th", "TH"), activity, LanguageSwitchActivity.class);
                            break;
                        case 5:
                            LanguageUtil.reFreshLanguage(new Locale("es", "ES"), activity, LanguageSwitchActivity.class);
                            break;
                        case 6:
                            LanguageUtil.reFreshLanguage(new Locale("pt", "PT"), activity, LanguageSwitchActivity.class);
                            break;
                        default:
                            break;
                    }
                    // Reached after every accepted tap, including a position outside 0–6 that
                    // changed nothing.
                    finish();
                }
            }

            @Override
            public void OnItemLongClickListener(int section, int position, PayGoldDetail bean) {

            }
        });
        // The list is fixed and built locally, so paging and pull-to-refresh are switched off.
        publicRecycleview.setLoadingMoreEnabled(false);
        publicRecycleview.setPullRefreshEnabled(false);
        publicRecycleview.setAdapter(optionAdapter);
    }


    @Override
    public void initData() {

    }


    @Override
    public void initInfo(String data) {

    }


    /**
     * Reapplies the theme and recolours the root, top bar, back icon, title and list. Status-bar
     * fitting is turned on only outside dark mode. notifyDataSetChanged rebinds the rows so they
     * pick up the new colours too.
     */
    @Override
    public void onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        layout.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity));
        public_sns_topbar_layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity));
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
        publicRecycleview.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity));
        optionAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindView(View view) {
        layout = view.findViewById(R.id.activity_language_switch_layout);
        backImg = view.findViewById(R.id.public_sns_topbar_back_img);
        publicRecycleview = view.findViewById(R.id.activity_language_switch_recyclerview);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullRefresh() {

    }


}
