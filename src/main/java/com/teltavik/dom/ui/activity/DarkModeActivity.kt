/*
 * Lets the user choose how dark mode is applied: follow the system, an ordinary dark mode, or a
 * pure black mode. The choice is kept in changeBarkMode as 0, 1 or 2 and stored as an int under
 * the "dark_mode" preference key. initListener restores it to set the switch and the checkmarks.
 * Switch toggles, row clicks and DarkEvent messages all end in changeMode, which publishes, saves
 * and applies the value. onThemeChanged then recolours the views. Every view field is lateinit, so
 * bindView has to fill them before initView or any listener touches them.
 */
package com.teltavik.dom.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.eventbus.DarkEvent
import com.teltavik.dom.eventbus.DarkModeRefresh
import com.teltavik.dom.ui.theme.ThemeManager
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.ShareUtils
import com.teltavik.dom.utils.SystemUtil
import com.suke.widget.SwitchButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DarkModeActivity : BaseActivity() {

    /**
     * Current mode: 0 follows the system, 1 is ordinary dark, 2 is pure black; it mirrors the
     * "dark_mode" preference.
     */
    private var changeBarkMode = 0


    private lateinit var activity_dark_mode_ordinary_image: ImageView    //普通深浅模式勾选状态
    private lateinit var activity_dark_mode_dark_image: ImageView //纯黑深浅模式勾选状态
    private lateinit var activityDarkModeSystemTitle: TextView //跟随系统标题
    private lateinit var activityDarkModeOrdinaryText: TextView
    private lateinit var activityDarkModeDarkText: TextView
    private lateinit var activity_dark_mode_system_layout: RelativeLayout
    private lateinit var layout: LinearLayout //背景布局
    private lateinit var backImg: ImageView //返回图标
    private lateinit var systemBtn: SwitchButton //深浅模式开关按钮
    private lateinit var manualLayout: LinearLayout //深浅模式选项布局
    private lateinit var mActivityDarkModeOrdinaryLayout:View //普通深浅模式
    private lateinit var mActivityDarkModeDarkLayout:View //纯黑深浅模式


    override fun initContentView(): Int {
        USE_EventBus = true
        USE_PUBLIC_BAR = true
        FULL_CCREEN = true
        public_sns_topbar_title_id = R.string.DarkModeActivity_title
        return R.layout.activity_dark_mode
    }

    override fun initData() {

    }


    override fun initInfo(json: String) {
    }


    override fun initView() {
        layout.setPadding(0, TOP_HEIGTH, 0, 0)
        // Only the dark case sets a colour here; in light mode the layout keeps the background it
        // already has.
        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722))
        }
        activity_dark_mode_system_layout.background = MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor2(activity))
        manualLayout.background = MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor2(activity))
        initListener()
    }

    private fun initListener() {
        // Defaults to 0, so with nothing saved the screen opens in follow-system mode with the
        // manual options hidden. A saved 1 checks the ordinary row and a saved 2 checks the pure
        // black row.
        changeBarkMode = ShareUtils.getInt(activity, "dark_mode", 0)
        if (changeBarkMode == 0) {
            // This runs before the change listener is attached, so restoring the saved state does
            // not trigger a save or a theme switch.
            systemBtn.isChecked = true
            manualLayout.visibility = View.GONE
        } else {
            manualLayout.visibility = View.VISIBLE
            setImageStatus(changeBarkMode == 1) //1是普通深浅模式，2是纯黑深浅模式
        }

        // Switching on saves 0 and refreshes the dark-mode state before changeMode runs. Switching
        // off picks the manual mode that matches SystemUtil.isDarkMode: if it is dark, mode 2 is
        // checked; otherwise mode 1. changeMode runs on both paths.
        systemBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                changeBarkMode = 0
                manualLayout.visibility = View.GONE
                ShareUtils.putInt(activity, "dark_mode", changeBarkMode)
                SystemUtil.initDarkMode()
                ThemeManager.setThemeMode()
            } else {
                manualLayout.visibility = View.VISIBLE
                if (SystemUtil.isDarkMode) {
                    changeBarkMode = 2
                    setImageStatus(false)
                } else {
                    changeBarkMode = 1
                    setImageStatus(true)
                }
            }
            changeMode()
        }
    }

    /**
     * 切换深浅模式
     * changeBarkMode == 0是跟随系统
     * changeBarkMode == 1是普通深浅模式
     * changeBarkMode == 2是纯黑深浅模式
     */
    private fun darkClick(v: View) {
        // Maps the clicked row to a mode; ids other than the two rows do nothing.
        when (v.id) {
            R.id.activity_dark_mode_ordinary_layout -> {   //普通模式
                changeBarkMode = 1
                setImageStatus(true)
                changeMode()
            }
            R.id.activity_dark_mode_dark_layout -> {   //纯黑模式
                changeBarkMode = 2
                setImageStatus(false)
                changeMode()
            }
            else -> {
            }
        }
    }

    /**
     * 切换深浅模式
     */
    private fun changeMode(){
        // The shared value is assigned before the event is posted and before the theme is
        // reapplied, so it already holds the new mode when either of those runs.
        SystemUtil.darkMode = changeBarkMode
        // Subscribers get the new mode number inside the DarkModeRefresh event.
        EventBus.getDefault().post(DarkModeRefresh(changeBarkMode))
        ShareUtils.putInt(activity, "dark_mode", changeBarkMode)
        ThemeManager.setThemeMode()

    }

    /**
     * true checks the ordinary row and unchecks pure black; false does the reverse, so exactly one
     * row shows shelf_all.
     */
    private fun setImageStatus(isFirst: Boolean) {
        if (isFirst) {
            activity_dark_mode_ordinary_image.setImageResource(R.mipmap.shelf_all)
            activity_dark_mode_dark_image.setImageResource(R.mipmap.shelf_allun)
        } else {
            activity_dark_mode_dark_image.setImageResource(R.mipmap.shelf_all)
            activity_dark_mode_ordinary_image.setImageResource(R.mipmap.shelf_allun)
        }
    }


    /**
     * Applies the theme from SystemUtil.getTheme, then sets every colour again for the new mode.
     * Unlike initView, light mode puts back the login_bg image here.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this))
        if (SystemUtil.isAppDarkMode(activity)) {
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722))
        } else {
            layout.setBackgroundResource(R.mipmap.login_bg)
        }
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity))
        activity_dark_mode_system_layout.background = MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor2(activity))
        manualLayout.background = MyShape.setMyShape(activity, 15, ColorsUtil.getAppBgWhiteOrBlackColor2(activity))

        // The top bar title, the switch title and both option labels all use the same font colour.
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityDarkModeSystemTitle.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityDarkModeOrdinaryText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityDarkModeDarkText.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNullRefresh() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun darkListener(darkEvent: DarkEvent) {
        // Flag 1 clicks the ordinary row; any other flag clicks the pure black row. performClick
        // goes through darkClick, so the mode is saved and broadcast as it would be for a tap.
        if (darkEvent.flag == 1) {
            this.findViewById<View>(R.id.activity_dark_mode_ordinary_layout).performClick()
        } else {
            this.findViewById<View>(R.id.activity_dark_mode_dark_layout).performClick()
        }
    }


    /**
     * The three text views are looked up on the activity itself; the other views come from v. Both
     * option rows send their clicks to darkClick.
     */
    override fun bindView(v: View) {
        activity_dark_mode_ordinary_image = v.findViewById(R.id.activity_dark_mode_ordinary_image)
        activity_dark_mode_dark_image = v.findViewById(R.id.activity_dark_mode_dark_image)
        activityDarkModeSystemTitle = this.findViewById(R.id.activity_dark_mode_system_title)
        activityDarkModeOrdinaryText = this.findViewById(R.id.activity_dark_mode_ordinary_text)
        activityDarkModeDarkText = this.findViewById(R.id.activity_dark_mode_dark_text)
        activity_dark_mode_system_layout = v.findViewById(R.id.activity_dark_mode_system_layout)
        layout = v.findViewById(R.id.activity_dark_mode_layout)
        backImg = v.findViewById(R.id.public_sns_topbar_back_img)
        systemBtn = v.findViewById(R.id.activity_dark_mode_system_SwitchButton)
        manualLayout = v.findViewById(R.id.activity_dark_mode_manual_layout)
        mActivityDarkModeOrdinaryLayout  = v.findViewById(R.id.activity_dark_mode_ordinary_layout)
        mActivityDarkModeDarkLayout  = v.findViewById(R.id.activity_dark_mode_dark_layout)
        mActivityDarkModeOrdinaryLayout.setOnClickListener { v -> darkClick(v) }
        mActivityDarkModeDarkLayout.setOnClickListener { v -> darkClick(v) }
    }

}
