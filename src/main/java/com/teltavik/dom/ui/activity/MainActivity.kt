/*
 * Hosts the app's three bottom tabs (shelf, store, mine) in a swipe pager driven by a radio group,
 * and routes startup work from the launching intent. initView builds the fragments and tab helper,
 * then either confirms a language switch or defers link and push handling until after layout.
 * initData fetches the pop list and replays any stored update info, initInfo shows at most one
 * activity dialog from that data, and EventBus handlers switch tabs, toggle the bar or trigger
 * purchase checks. finish releases shared caches and clears the startup flag that initView set.
 */
package com.teltavik.dom.ui.activity

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.XXPermissions
import com.teltavik.dom.R
import com.teltavik.dom.base.BWNApplication
import com.teltavik.dom.eventbus.RefreshMine
import com.teltavik.dom.eventbus.ToStore
import com.teltavik.dom.eventbus.WelfareCodeRefresh
import com.teltavik.dom.model.AppUpdate
import com.teltavik.dom.model.SearchDialogBean
import com.teltavik.dom.net.DownLoadUtils.AppDownloadService
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.MainHttpTask
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.pay.AutoQueryPurchaseHistory
import com.teltavik.dom.pay.GooglePayActivity
import com.teltavik.dom.ui.bwad.AdReadCachePool
import com.teltavik.dom.ui.bwad.BaseSdkAdUtils
import com.teltavik.dom.ui.dialog.NewActivityDialog
import com.teltavik.dom.ui.dialog.NotificationDialog
import com.teltavik.dom.ui.dialog.UpAppDialogFragment
import com.teltavik.dom.ui.dialog.ZToast
import com.teltavik.dom.ui.fragment.MineFragment
import com.teltavik.dom.ui.fragment.Public_main_fragment
import com.teltavik.dom.ui.fragment.ShelfFragment
import com.teltavik.dom.ui.link.FbUtils
import com.teltavik.dom.ui.link.LinkJumpManager
import com.teltavik.dom.ui.link.SdkInitUtils
import com.teltavik.dom.ui.push.PushBeanManager
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MainFragmentTabUtils
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.view.CustomScrollViewPager
import com.teltavik.dom.utils.ShareUtils
import com.teltavik.dom.utils.SystemUtil
import com.teltavik.dom.utils.cache.BitmapCache

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : GooglePayActivity() {
    private lateinit var activity_main_FrameLayout: CustomScrollViewPager
    private lateinit var activity_main_RadioGroup: RadioGroup
    private lateinit var activity_main_Bookshelf: RadioButton
    private lateinit var activity_main_Bookstore: RadioButton
    private lateinit var activity_main_mine: RadioButton
    private lateinit var fragmentArrayList: MutableList<Fragment>

    /**
     * Latches after the first initInfo call so the pop-list dialog is parsed and shown at most
     * once per activity instance.
     */
    private var isFirst: Boolean = false
    private val isFirstOpen = true
    lateinit var shelfMainFragment: ShelfFragment
    private lateinit var mainFragmentTabUtils: MainFragmentTabUtils

    /**
     * Copy of the intent's SWITCH extra; 1 skips startup routing and the network calls in
     * initData.
     */
    private var aSwitch = 0
    /**
     * Exposed as a plain field so Java callers can read the parsed pop list directly.
     */
    @JvmField var searchDialogBean: SearchDialogBean? = null

    override fun initContentView(): Int {
        // Base-class flags are set before the layout id is returned.
        FULL_CCREEN = true
        USE_EventBus = true
        return R.layout.activity_main
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new extras, not the ones the
        // activity was first created with.
        setIntent(intent)
        formIntent = intent
    }

    override fun initView() {
        activity_main_FrameLayout = findViewById(R.id.activity_main_FrameLayout)
        activity_main_RadioGroup = findViewById(R.id.activity_main_RadioGroup)
        activity_main_Bookshelf = findViewById(R.id.activity_main_Bookshelf)
        activity_main_Bookstore = findViewById(R.id.activity_main_Bookstore)
        activity_main_mine = findViewById(R.id.activity_main_mine)
        activity = this

        val dp2px = ImageUtil.dp2px(activity, 21f)
        initRadioButton(dp2px)

        // Order here fixes tab positions: index 0 shelf, 1 store, 2 mine, matched by
        // MainFragmentTabUtils to the pager and radio group.
        fragmentArrayList = ArrayList()
        shelfMainFragment = ShelfFragment()

        fragmentArrayList.add(shelfMainFragment)
        var public_main_fragment = Public_main_fragment(2)
        fragmentArrayList.add(public_main_fragment)
        fragmentArrayList.add(MineFragment())
        mainFragmentTabUtils = MainFragmentTabUtils(
            this,
            fragmentArrayList,
            activity_main_FrameLayout,
            activity_main_RadioGroup
        )

        aSwitch = getIntent().getIntExtra("SWITCH", 0)

        // Value 1 comes from a language switch; the user only gets a success toast and a status
        // bar font that suits the current dark mode.
        if (aSwitch == 1) {
            MyToast.ToashSuccess(
                this,
                R.string.SettingActivity_switch_language
            )
            ImmersionBar.with(this)
                .statusBarDarkFont(!SystemUtil.isAppDarkMode(this))
                .init()
        } else {
            // Posted so routing runs after the radio group is laid out; a pending deep link wins
            // over a push, and with neither present any leftover push state is cleared.
            activity_main_RadioGroup.post {
                BWNApplication.applicationContext.setMainActivityStartUp(true)
                if (LinkJumpManager.getInstance().getLinkBean() != null) {
                    SdkInitUtils.setLink(activity, LinkJumpManager.getInstance().getLinkBean())
                } else {
                    if (PushBeanManager.getInstance().getPushManager() != null) {
                        PushBeanManager.getInstance().jumpActivity(activity)
                    } else {
                        PushBeanManager.getInstance().clear()
                    }
                }
            }
            initPlay()
        }
        BaseSdkAdUtils.initUnityAds(getApplication())
        showNotificationDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshPay(refreshMine: AutoQueryPurchaseHistory) {
        autoQueryPurchaseHistoryAsync(refreshMine.isTops)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun redEnvelope(refreshMine: RefreshMine) {
    }

    private fun initRadioButton(dp2px: Int) {
        val drawableTop = ContextCompat.getDrawable(activity, R.drawable.selector_home_1)
        // setCompoundDrawables draws using the drawable's own bounds, so each icon is sized to a
        // dp2px square (21dp) first or it would not show.
        drawableTop!!.setBounds(0, 0, dp2px, dp2px)
        activity_main_Bookshelf.setCompoundDrawables(null, drawableTop, null, null)
        val drawableTop1 = ContextCompat.getDrawable(activity, R.drawable.selector_home_2)
        drawableTop1!!.setBounds(0, 0, dp2px, dp2px)
        activity_main_Bookstore.setCompoundDrawables(null, drawableTop1, null, null)
        val drawableTop2 = ContextCompat.getDrawable(activity, R.drawable.selector_home_4)
        drawableTop2!!.setBounds(0, 0, dp2px, dp2px)
        activity_main_mine.setCompoundDrawables(null, drawableTop2, null, null)
    }

    override fun onRestart() {
        super.onRestart()
        mainFragmentTabUtils.onRestart()
    }

    /**
     * 请求网络，刷新配置
     */
    override fun initData() {
        // Skipped after a language switch, so the pop list and update dialog appear only on a
        // normal start.
        if (aSwitch != 1) {
            val readerParams = ReaderParams(activity)
            HttpUtils.getInstance().sendRequestRequestParams(
                activity,
                "/book-tag/pop-list",
                readerParams.generateParamsJson(),
                responseListener
            )

            val update = ShareUtils.getString(activity, "Update", "")
            if (!TextUtils.isEmpty(update)) {
                // A malformed stored value yields null instead of throwing, which suppresses the
                // update dialog.
                val appUpdate = try { gson.fromJson(update, AppUpdate::class.java) } catch (e: Exception) { null }
                // A nonzero update status means an update should be offered; the dialog is posted
                // so it is shown once the view hierarchy is ready.
                if (appUpdate != null && appUpdate.version_update.status != 0) {
                    activity_main_RadioGroup.post(object : Runnable {
                        override fun run() {
                            UpAppDialogFragment(activity, appUpdate.version_update).
                            show(activity.supportFragmentManager, "UpAppDialogFragment")
                        }
                    })
                }
                AppDownloadService.downLordSplashImage(appUpdate, activity)
            }
        }
        // Runs on every start, including after a language switch.
        FbUtils.fetchDeferredAppLinkData(activity)
    }

    /**
     * 初始化 pop
     *
     * @param json json
     */
    override fun initInfo(json: String) {
        if (!isFirst) {
            isFirst = true
            // Reads the JSON as a SearchDialogBean; the parse is done twice and the second result
            // is the one kept.
            searchDialogBean = HttpUtils.getGson().fromJson(json, SearchDialogBean::class.java)
            searchDialogBean =
                HttpUtils.getGson().fromJson(json, SearchDialogBean::class.java)
            // Shows only the first entry with type 1 and stops; other types and later matches are
            // ignored.
            for (i in searchDialogBean!!.pop_list) {
                if (i.type == 1) {
                    NewActivityDialog(activity, i).showAllowingStateLoss(
                        supportFragmentManager,
                        "NEWACTIVITY"
                    )
                    break
                }
            }
        }
    }

    override fun onThemeChanged() {
        (activity).setTheme(SystemUtil.getTheme(activity))
        // Each known fragment type gets its own onThemeChanged; fragments of other types are left
        // unchanged.
        for (i in fragmentArrayList.indices) {
            StatusBarUtil.setStatusWithTheme(activity)
            val baseFragment: Fragment = fragmentArrayList[i]
            if (baseFragment is MineFragment) {
                (baseFragment).onThemeChanged()
            } else if (baseFragment is Public_main_fragment) {
                (baseFragment).onThemeChanged()
            } else if (baseFragment is ShelfFragment) {
                (baseFragment).onThemeChanged()
            }
        }
        // Bar background is reset last so it matches the newly applied theme.
        activity_main_RadioGroup.setBackgroundColor(ColorsUtil.getAppBackGroundColor(activity))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun ToStore(toStore: ToStore) {
        // -1 shows or hides the bottom bar depending on whether shelf delete mode is open; 0, 1
        // and 2 all select the store tab; any other value does nothing.
        when (toStore.PRODUCT) {
            -1 -> {
                if (toStore.SHELF_DELETE_OPEN) {
                    activity_main_RadioGroup.visibility = View.GONE
                } else {
                    activity_main_RadioGroup.visibility = View.VISIBLE
                }
            }
            0 -> {
                activity_main_Bookstore.isChecked = true
            }
            1 -> {
                activity_main_Bookstore.isChecked = true
            }

            2 -> {
                activity_main_Bookstore.isChecked = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(welfareCodeRefresh: WelfareCodeRefresh) {
        MyToast.ToashSuccess(activity, welfareCodeRefresh.tips)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                // Back while shelf delete mode is active cancels it; otherwise the task is sent to
                // the background instead of finishing, so the activity survives. If the button is
                // null or anything throws, control falls through to the default back handling.
                if (shelfMainFragment.shelfBookDeleteBtn!!.getVisibility() == View.VISIBLE) {
                    shelfMainFragment.setCancelDelete()
                } else {
                    moveTaskToBack(true)
                }
                return true
            } catch (e: Exception) {
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun finish() {
        try {
            // Each cleanup step is in one try block so a failure still reaches super.finish(); the
            // startup flag set true in initView is reset here.
            MainHttpTask.getInstance().clean()
            BitmapCache.getInstance().clearCache()
            BWNApplication.applicationContext.setMainActivityStartUp(false)
            AdReadCachePool.getInstance().onCancel()
            ZToast.getInstance().clear()
            if (httpUtils != null) {
                httpUtils.onCancel()
                httpUtils = null
            }
        } catch (e: Exception) {
        }
        super.finish()
    }

    fun showNotificationDialog() {
        // From API 33 notifications need the POST_NOTIFICATIONS runtime permission; older versions
        // check a different permission string through XXPermissions.
        val permission: String = if (Build.VERSION.SDK_INT >= 33) {
            "android.permission.POST_NOTIFICATIONS"
        } else {
            "android.permission.NOTIFICATION_SERVICE"
        }
        if (!XXPermissions.isGranted(this, permission)) {
            if (Build.VERSION.SDK_INT >= 33) {
                // The grant result is ignored; the system prompt itself is the only effect.
                XXPermissions.with(this).permission(permission).request { grantList, allGranted -> }
            } else {
                // Below API 33 there is no runtime prompt, so the app's own dialog is shown
                // instead when the check fails.
                NotificationDialog(this).showAllowingStateLoss()
            }
        }
    }
}
