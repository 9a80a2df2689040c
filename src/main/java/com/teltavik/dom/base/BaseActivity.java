/*
 * Base for the app's screens, giving each a shared startup, top bar, paging list and network
 * callbacks. onCreate sets the theme, then either restarts a recreated activity from Splash or
 * builds the screen. Building inflates initContentView, wires the optional top bar, registers with
 * EventBus and calls bindView, initView and initData in that order. Refreshing or loading more on
 * an SCRecyclerView changes current_page and calls initData. The shared responseListener passes
 * replies to initInfo or errorInfo and ends whichever list animation is pending, while EventBus
 * events finish screens, set brightness and show a download toast.
 */
package com.teltavik.dom.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.teltavik.dom.R;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.eventbus.BookEndRecommendRefresh;
import com.teltavik.dom.eventbus.DarkEvent;
import com.teltavik.dom.eventbus.DownOver;
import com.teltavik.dom.eventbus.FinaShActivity;
import com.teltavik.dom.eventbus.UseNightModeEvent;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.MainActivity;
import com.teltavik.dom.ui.activity.SplashActivity;
import com.teltavik.dom.ui.read.util.BrightnessUtil;
import com.teltavik.dom.ui.theme.ThemeManager;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.ui.utils.StatusBarUtil;
import com.teltavik.dom.ui.view.screcyclerview.MyContentLinearLayoutManager;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.ui.view.screcyclerview.SCRecyclerView;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends FragmentActivity implements BaseInterface, ThemeManager.OnThemeChangeListener {

    /**
     * Set to this in OnCreate and cleared in onDestroy; used as the context for requests, toasts
     * and brightness.
     */
    protected FragmentActivity activity;
    protected String http_URL;
    protected Gson gson;
    protected HttpUtils httpUtils;
    protected int http_flag = 0;
    /**
     * Page that initData should request: starts at 1, is reset to 1 on refresh and incremented on
     * load more.
     */
    protected int current_page = 1;
    //SCRecyclerView
    protected boolean SCRecyclerViewRefresh;
    /**
     * With SCRecyclerViewRefresh, marks which list action waits for a reply, so that only that
     * animation is ended.
     */
    protected boolean SCRecyclerViewLoadMore;
    protected LayoutInflater layoutInflater;
    protected ReaderParams  readerParams;
    protected boolean USE_EventBus = false;
    protected long ClickTime;


    //方案1. 全屏
    protected boolean FULL_CCREEN = false;
    //刘海高度
    protected int TOP_HEIGTH ;
    /**
     * Read during onCreate, so a subclass must set this and FULL_CCREEN before super.onCreate
     * runs, for example in a field initializer.
     */
    protected boolean USE_PUBLIC_BAR;
    protected RelativeLayout public_sns_topbar_back;
    protected TextView public_sns_topbar_title;
    protected View public_sns_topbar_right;
    protected View public_sns_topbar_layout;
    /**
     * String resource used as the title when the intent has no title extra; 0 leaves the layout's
     * title text as it is.
     */
    protected int public_sns_topbar_title_id;
    protected Intent formIntent;
    protected String title;
    protected MyContentLinearLayoutManager layoutManager;
    protected String currentLanguage;
    public View mView;
    //请求等待框
    protected boolean isShowHttpWaitingDialog = false;

    /**
     * Hooks for subclasses, reached through scOnItemClickListener; empty by default.
     */
    protected void OnItemClickListener(int index, int subIndex, Object object){

    }

    protected void OnItemLongClickListener(int index, int subIndex, Object object){

    }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Always written, so any recreation that gets a saved bundle takes the Splash restart path in
    // OnCreate.
    super.onSaveInstanceState(outState);
      //选择不保留
      outState.putBoolean("Back_Home", true);
  }

    //主要是完成全局变量的初始化和SCRecyclerView的数据加载以及点击事件
    protected void initSCRecyclerView(SCRecyclerView public_recyclerview_list_SCRecyclerView, int horizontal, int art_grid_flag){

        // Kept so the shared reply handling can end this list's refresh or load-more animation.
        this.public_recyclerview_list_SCRecyclerView = public_recyclerview_list_SCRecyclerView;
        // art_grid_flag 0 gives a linear list; any other value is the span count, so 3 gives a
        // three-column grid. horizontal is the orientation passed to either manager.
        if(art_grid_flag == 0){
            layoutManager = new MyContentLinearLayoutManager(activity);
            layoutManager.setOrientation(horizontal);
            public_recyclerview_list_SCRecyclerView.setLayoutManager(layoutManager);
        }
        else{
            // This local shadows the field, so in grid mode the layoutManager field is not set.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, art_grid_flag);
            layoutManager.setOrientation(horizontal);
            public_recyclerview_list_SCRecyclerView.setLayoutManager(layoutManager);
        }

        public_recyclerview_list_SCRecyclerView.setLoadingListener(loadingListener);

    }

    /**
     * Adapter that forwards item clicks and long clicks to the overridable hooks above.
     */
    protected SCOnItemClickListener scOnItemClickListener = new SCOnItemClickListener() {
        @Override
        public void OnItemClickListener(int index, int subIndex, Object object) {
            BaseActivity.this.OnItemClickListener(index, subIndex, object);
        }

        @Override
        public void OnItemLongClickListener(int index, int subIndex, Object object) {
            BaseActivity.this.OnItemLongClickListener(index, subIndex, object);
        }
    };



    //加载数据
    @Override
    public void startHttp(){

        // Skipped when readerParams is null, as on the Splash restart path.
        if(readerParams != null)
            httpUtils.sendRequestRequestParams(activity, "/novel/share-novel", readerParams.generateParamsJson(), responseListener);
    }

    protected SCRecyclerView.LoadingListener loadingListener = new SCRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            //刷新时回到第一页
            current_page = 1;
            // The flag is set before initData so that the reply knows to call refreshComplete.
            SCRecyclerViewRefresh = true;
            initData();
        }

        @Override
        public void onLoadMore() {
            // Example: after pages 1 and 2 have loaded, load more asks for page 3; a failed load
            // keeps the incremented page.
            current_page ++;
            SCRecyclerViewLoadMore = true;
            initData();
        }
    };

    //网络请求实例化
    protected HttpUtils.ResponseListener responseListener;
    {
        // Built in an instance initializer, so it already exists before onCreate runs.
        responseListener = new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                //对数据进行初步处理
                initInfo(response);
                // Refresh is checked first, and at most one completion call runs per reply. The
                // flag is cleared so a later reply does not repeat it.
                if(SCRecyclerViewRefresh && public_recyclerview_list_SCRecyclerView != null){
                    public_recyclerview_list_SCRecyclerView.refreshComplete();
                    SCRecyclerViewRefresh = false;
                }
                else if(SCRecyclerViewLoadMore && public_recyclerview_list_SCRecyclerView != null){
                    public_recyclerview_list_SCRecyclerView.loadMoreComplete();
                    SCRecyclerViewLoadMore = false;
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
                // errorInfo normally clears the flags itself. The checks below still end the
                // animation if a subclass overrides errorInfo without calling super.
                errorInfo(volleyError);
                if(SCRecyclerViewRefresh && public_recyclerview_list_SCRecyclerView != null){
                    public_recyclerview_list_SCRecyclerView.refreshComplete();
                    SCRecyclerViewRefresh = false;
                }
                else if(SCRecyclerViewLoadMore && public_recyclerview_list_SCRecyclerView != null){
                    public_recyclerview_list_SCRecyclerView.loadMoreComplete();
                    SCRecyclerViewLoadMore = false;
                }
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A throw during setup is logged, and the activity may stay without content.
        try {
            OnCreate(savedInstanceState);

        }catch (Throwable e){
            e.printStackTrace();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    private void OnCreate(Bundle savedInstanceState){
        activity = this;
        currentLanguage = LanguageUtil.getLANGUAGE(activity);

        // The theme is set before any view is inflated, so the layout is built with it.
        setTheme(SystemUtil.getTheme(this));
        ThemeManager.registerThemeChangeListener(this);


        //savedInstanceState 不为null 说明activity是被系统回收后重建的，
        //这时关闭当前所有的Activity，重新开启Splash处理即可
        boolean home_something = (savedInstanceState != null) && savedInstanceState.getBoolean("Back_Home");
        // A restored activity posts FinaShActivity so registered activities finish, then restarts
        // from Splash and finishes itself. It skips the normal setup, so httpUtils, readerParams
        // and the views stay null.
        if(home_something) {
            EventBus.getDefault().post(new FinaShActivity());
            Intent intent = new Intent();
            intent.setClass(activity, SplashActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            // Normal path: these are filled before initBaseView, so they are ready when bindView,
            // initView and initData run.
            httpUtils = HttpUtils.getInstance();
            gson = HttpUtils.getGson();
            readerParams = new ReaderParams(activity);
            formIntent = getIntent();
            layoutInflater = LayoutInflater.from(activity);
            TOP_HEIGTH = Constant.GETNotchHeight(activity);
            initBaseView();
            //全屏
            if (FULL_CCREEN) {
                // In full screen only the status bar text colour follows dark mode: white text in
                // dark mode, black otherwise.
                StatusBarUtil.setFullScreen(activity, 0);
                //黑色白色 选择

                //深色模式只处理状态栏字体颜色即可
                if (SystemUtil.isAppDarkMode(activity)) {
                    StatusBarUtil.setWhiteStatus(activity);
                } else {
                    StatusBarUtil.setBlackStatus(activity);
                }
            } else {
                //底色黑色 《文字显示 白色》， 底色白色《文字显示 黑色》
                StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
            }
        }
    }


    //自己维护Activity之间页面的销毁
    private void initBaseView() {
        // The layout id comes from the subclass; mView is the inflated root that is later passed
        // to bindView.
        int layout_id = initContentView();
        mView = LayoutInflater.from(this).inflate(layout_id, null);
        setContentView(mView);
        if(USE_PUBLIC_BAR){
            public_sns_topbar_layout = findViewById(R.id.public_sns_topbar_layout);

                //全屏下不适合设置padding，导致title顶着标题栏
            if(FULL_CCREEN){
                // In full screen the top bar loses its background.
                public_sns_topbar_layout.setBackground(null);
            }
            public_sns_topbar_right = findViewById(R.id.public_sns_topbar_right);
            public_sns_topbar_back = (RelativeLayout) findViewById(R.id.public_sns_topbar_back);
            public_sns_topbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            public_sns_topbar_title = (TextView) findViewById(R.id.public_sns_topbar_title);
            // Without a title extra, public_sns_topbar_title_id is used if it is non-zero;
            // otherwise the layout's text stays.
            title = formIntent.getStringExtra("title");
            //宿主传过来可以直接替换
            if(title != null){
                public_sns_topbar_title.setText(title);
            }
            else{
                if(public_sns_topbar_title_id != 0){
                    public_sns_topbar_title.setText(LanguageUtil.getString(activity, public_sns_topbar_title_id));
                }
            }
        }

        // Only the normal path registers with EventBus, just before the subclass hooks run; the
        // Splash restart path never registers.
        EventBus.getDefault().register(this);
        bindView(mView);
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FinaShActivity finaShActivity) {
        // Posted when a recreated activity restarts from Splash: every registered screen finishes,
        // MainActivity included.
        finish();
        return;
    }

    //设置屏幕亮度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(UseNightModeEvent useNightModeEvent) {
        //设置屏幕亮度
        if(useNightModeEvent.isNight) {
            // Math.min keeps the lower of the current screen brightness and DefNightBrightness, so
            // night mode never raises it.
            int defbreath = BrightnessUtil.getScreenBrightness();
            //夜间模式亮度不超过默认夜间亮度
            BrightnessUtil.setBrightness(activity, Math.min(defbreath, BrightnessUtil.DefNightBrightness));
        }
        else{
            //跟随系统
            BrightnessUtil.setBrightness(activity, -1);
        }
        return;
    }

    //收到阅读完推荐书的结束阅读
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndRecommend(BookEndRecommendRefresh bookEndRecommendRefresh) {
        // Both flags must be set. MainActivity stays open while every other registered screen
        // finishes.
        if(bookEndRecommendRefresh.isFinish && bookEndRecommendRefresh.isFinishAll) {
            if(!(activity instanceof MainActivity))
                finish();
        }
        return;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(DownOver downOver) {
        try{
            // Only the activity last recorded by the lifecycle listener shows the toast, so one
            // download event gives one toast even with several screens registered.
            if(BWNApplication.applicationContext.getActivity() == activity) {
                MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.BookInfoActivity_down_downcomplete));

            }
        }catch (Exception e){
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resumed screen stores HOME as false in preferences.
        ShareUtils.putBoolean(activity, "HOME",false);
    }

    private SCRecyclerView public_recyclerview_list_SCRecyclerView;

    @Override
    public void bindView(View currentView) {
    }

    @Override
    public void errorInfo(String errorInfo){
        // Same completion logic as the response listener. A subclass that overrides errorInfo
        // keeps it only by calling super.
        if(SCRecyclerViewRefresh && public_recyclerview_list_SCRecyclerView != null){
            public_recyclerview_list_SCRecyclerView.refreshComplete();
            SCRecyclerViewRefresh = false;
        }
        else if(SCRecyclerViewLoadMore && public_recyclerview_list_SCRecyclerView != null){
            public_recyclerview_list_SCRecyclerView.loadMoreComplete();
            SCRecyclerViewLoadMore = false;
        }
    }

    //Activity和系统深色模式切换

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dark mode state is recomputed before the new night bits are read.
        SystemUtil.initDarkMode();
        // Masking keeps only the night bits of uiMode.
        int currentNightMode = newConfig.uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        DarkEvent darkEvent = new DarkEvent();
        switch (currentNightMode) {
            // System light mode: onThemeChanged runs unless getDarkModeType already returns 1, and
            // flag 1 is set either way.
            case Configuration.UI_MODE_NIGHT_NO:
                // 白天 底色白色 ，字体 黑色
                if(SystemUtil.getDarkModeType(activity) != 1 )
                onThemeChanged();
                darkEvent.flag = 1;

                break;
            // System dark mode works the same with type 2 and flag 2. Any other night value leaves
            // darkEvent.flag at its default, and the event is still posted.
            case Configuration.UI_MODE_NIGHT_YES:
                // 夜晚 底色黑色，字体 白色
                if(SystemUtil.getDarkModeType(activity) != 2 )
                onThemeChanged();
                darkEvent.flag = 2;

                break;
        }
        //发送通知修改 主页面标题栏颜色
        EventBus.getDefault().post(darkEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThemeManager.unregisterThemeChangeListener(this);
        EventBus.getDefault().unregister(this);
        activity = null;
        http_URL = null;
        gson = null;
        // readerParams is null on the Splash restart path, hence the check.
        if(readerParams != null)
            readerParams.destroy();
    }

}
