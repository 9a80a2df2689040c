/*
 * Shows a task-center screen: a list whose inflated header holds a sign-in button, a grid of
 * sign-in days and an invite banner, above a list of tasks. initView sizes and styles the header
 * and binds both adapters to the mutable lists task_list and signCalendars. initData posts to
 * "/task/center" with responseListener, and initInfo parses a TaskCenter from JSON, refills those
 * same lists in place and notifies the adapters. Tapping sign-in checks login, then signHttp posts
 * to "/welfare/sign" and reloads on success. viewHolder is lateinit, so initView must run before
 * initInfo, onThemeChanged or a sign response touch it.
 */
package com.teltavik.dom.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.eventbus.RefreshMine
import com.teltavik.dom.model.TaskCenter
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.adapter.TaskCenterHeadDaysAdapter
import com.teltavik.dom.ui.adapter.TaskCenterOutAdapter
import com.teltavik.dom.ui.dialog.SignWatchVideoDialog
import com.teltavik.dom.ui.link.EventReportUtils
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.LoginUtils
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil
import com.sxu.shadowdrawable.ShadowDrawable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务中心
 */
class TaskCenterActivity : BaseActivity() {
    /**
     * Set in bindView and dereferenced with !! in initView, so bindView has to run before
     * initView.
     */
    private var layout: LinearLayout? = null
    private var listView: ListView? = null
    /**
     * The base-class flags are set here, before the layout id is returned.
     */
    override fun initContentView(): Int {
        USE_EventBus = true
        FULL_CCREEN = true
        USE_PUBLIC_BAR = true
        return R.layout.activity_task_center
    }

    private lateinit var viewHolder: ViewHolder
    override fun initView() {
        layout!!.setPadding(0, TOP_HEIGTH, 0, 0)
        if (TextUtils.isEmpty(title)) {
            public_sns_topbar_title!!.text = LanguageUtil.getString(
                activity,
                R.string.MineNewFragment_fuli
            )
        }
        val view = LayoutInflater.from(this).inflate(R.layout.head_task_center_list, null)
        viewHolder = ViewHolder(view)

        // 图片尺寸
        val layoutParams = viewHolder.activity_taskcenter_invite.layoutParams
        // The banner spans the screen minus 30dp, and its height is width * 4 / 15; a width of
        // 1050 px gives 280 px.
        layoutParams.width = ScreenSizeUtils.getInstance(activity).screenWidth - ImageUtil.dp2px(
            activity, 30f
        )
        layoutParams.height = layoutParams.width * 4 / 15
        viewHolder.activity_taskcenter_invite.layoutParams = layoutParams

        if (Constant.USE_Unit()) {
            viewHolder.head_task_center_money_img.setImageResource(R.mipmap.task3)
        } else {
            viewHolder.head_task_center_money_img.setImageResource(R.mipmap.icon_currency)
        }
        val signParams = viewHolder.activity_taskcenter_sign.layoutParams
        // The sign button height is (screen width - 60dp) * 47.5 / 315; with 1080 px and 60dp =
        // 180 px, 900 * 47.5 / 315 = 135.7, truncated to 135.
        signParams.height = ((ScreenSizeUtils.getInstance(activity).screenWidth - ImageUtil.dp2px(
            activity, 60f
        )) * 47.5 / 315).toInt()
        viewHolder.activity_taskcenter_sign.layoutParams = signParams

        // Both adapters keep these list objects, so initInfo clears and refills them instead of
        // assigning new lists.
        taskCenterHeadDaysAdapter = TaskCenterHeadDaysAdapter(
            activity,
            signCalendars
        )
        viewHolder.activity_taskcenter_days.adapter = taskCenterHeadDaysAdapter

        taskCenterAdapter = TaskCenterOutAdapter(
            activity,
            task_list
        )
        listView!!.adapter = taskCenterAdapter
        // Light mode gets a translucent white shadow box and the light background; dark mode gets
        // a dark box and the night background.
        if (!SystemUtil.isAppDarkMode(activity)) {
            ShadowDrawable.setShadowDrawable(
                viewHolder.taskCenterHeadList, Color.parseColor("#66FFFFFF"), ImageUtil.dp2px(
                    activity, 10f
                ), ContextCompat.getColor(activity, R.color.gray_9_alpha_20), 1, 0, 0
            )
            layout!!.setBackgroundResource(R.mipmap.task_bg_w)
        } else {
            ShadowDrawable.setShadowDrawable(
                viewHolder.taskCenterHeadList, Color.parseColor("#24242E"), ImageUtil.dp2px(
                    activity, 10f
                ), ContextCompat.getColor(activity, R.color.gray_9_alpha_20), 1, 0, 0
            )
            layout!!.setBackgroundResource(R.mipmap.task_bg_n)
        }
        // The third argument false makes the header non-selectable, so taps on the header are not
        // list item clicks.
        listView!!.addHeaderView(view, null, false)
        listView!!.setHeaderDividersEnabled(true)
        if (SystemUtil.isAppDarkMode(activity)) {
            StatusBarUtil.setWhiteStatus(activity)
        } else {
            StatusBarUtil.setStatusStoreColor(activity, true)
        }
    }

    private var task_list: MutableList<TaskCenter.TaskCenter2> = ArrayList<TaskCenter.TaskCenter2>()
    private var signCalendars: MutableList<TaskCenter.Sign_calendar> = ArrayList()
    private var sign_info: TaskCenter.Sign_info? = null
    private lateinit var taskCenterAdapter: TaskCenterOutAdapter
    private lateinit var taskCenterHeadDaysAdapter:TaskCenterHeadDaysAdapter
    override fun initData() {
        // A fresh ReaderParams is built on each load, including reloads triggered by RefreshMine
        // and by a successful sign-in.
        this.readerParams = ReaderParams(activity)
        HttpUtils.getInstance().sendRequestRequestParams(
            activity,
            "/task/center",
            readerParams!!.generateParamsJson(),
            responseListener
        )
    }

    /**
     * Updates the header and the lists from a TaskCenter response; a null parse leaves the screen
     * unchanged.
     */
    override fun initInfo(json: String) {
        val taskCenter = gson!!.fromJson(
            json,
            TaskCenter::class.java
        )
        if (taskCenter != null) {
            sign_info = taskCenter.sign_info
            // sign_status 1 means already signed: the button stops taking clicks, shows
            // tomorrow_award and gets a fixed gradient; any other value gets the default gradient
            // from MyShape.
            if (sign_info!!.sign_status == 1) {
                viewHolder.activity_taskcenter_sign.setClickable(false)
                viewHolder.activity_taskcenter_sign.text = sign_info!!.tomorrow_award
                viewHolder.activity_taskcenter_sign.background = MyShape.setGradient(
                    Color.parseColor("#FFEEC9FF"),
                    Color.parseColor("#FFD4D2FF"),
                    ImageUtil.dp2px(activity, 50f),
                    0
                )
            } else {
                MyShape.setGradient(activity, viewHolder.activity_taskcenter_sign)
            }
            // An empty or null silverRemain or title shows as an empty string rather than "null".
            viewHolder.head_task_center_list_all.text = if (TextUtils.isEmpty(sign_info!!.silverRemain)) "" else "" + sign_info!!.silverRemain
            viewHolder.head_task_center_list_unit.text = if (TextUtils.isEmpty(sign_info!!.title)) "" else "" + sign_info!!.title
            // Old entries are dropped before new ones are added, so reloads replace the lists
            // rather than append to them; a null sign_calendar just leaves the calendar empty.
            if (!task_list.isEmpty()) {
                task_list.clear()
            }
            if (!signCalendars.isEmpty()) {
                signCalendars.clear()
            }
            if (taskCenter.sign_calendar != null) {
                signCalendars.addAll(taskCenter.sign_calendar)
            }
            task_list.addAll(taskCenter.task_menu)
            taskCenterAdapter.notifyDataSetChanged()
            taskCenterHeadDaysAdapter.notifyDataSetChanged()
            // An empty share_menu hides the banner; otherwise it is loaded from that image and a
            // tap opens share_url in WebViewActivity with an empty title.
            if (!TextUtils.isEmpty(taskCenter.share_menu)) {
                viewHolder.activity_taskcenter_invite.visibility = View.VISIBLE
                MyGlide.GlideImageNoSize(
                    activity,
                    taskCenter.share_menu,
                    viewHolder.activity_taskcenter_invite,
                    R.mipmap.placeholder1
                )
                viewHolder.activity_taskcenter_invite.setOnClickListener({
                    startActivity(
                        Intent(activity, WebViewActivity::class.java)
                            .putExtra("url", taskCenter.share_url)
                            .putExtra("title", "")
                    )
                })
            } else {
                viewHolder.activity_taskcenter_invite.visibility = View.GONE
            }
        }
    }

    /**
     * Reapplies the current theme, recolors the header title and redraws both adapters so their
     * rows pick up the new colors.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity))
        viewHolder.taskCenterHeadTitle.setTextColor(
            ColorsUtil.getFontWhiteOrBlackColor(
                activity
            )
        )
        taskCenterHeadDaysAdapter.notifyDataSetChanged()
        taskCenterAdapter.notifyDataSetChanged()
    }

    /**
     * Any RefreshMine event reloads the whole screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(refreshMine: RefreshMine?) {
        initData()
    }

    /**
     * Sends a sign-in only when the center data has loaded and today is not already signed. Both
     * the params and the request use the passed activity.
     */
    fun signHttp(signActivity: Activity) {
        if (sign_info != null) {
            if (sign_info!!.sign_status != 1) {
                val readerParams = ReaderParams(signActivity)
                HttpUtils.getInstance().sendRequestRequestParams(
                    signActivity,
                    "/welfare/sign",
                    readerParams.generateParamsJson(),
                    object : HttpUtils.ResponseListener {
                        override fun onResponse(result: String) {
                            // The local status is set to 1 before reloading, so a later call to
                            // signHttp returns early even before the new data arrives.
                            sign_info!!.sign_status = 1
                            viewHolder.activity_taskcenter_sign.setClickable(false)
                            initData()
                            // The dialog is shown with the raw response string, and signActivity
                            // is cast because the dialog needs a FragmentActivity.
                            signActivity?.let {
                                SignWatchVideoDialog.showSignWatchVideoDialog(
                                    it as FragmentActivity,
                                    result
                                )
                            }
                        }

                        // A failed sign-in changes nothing, so the button stays enabled and the
                        // user can tap it again.
                        override fun onErrorResponse(ex: String) {}
                    })
                // The "sign" event is reported as soon as the request is sent, whatever its
                // outcome.
                EventReportUtils.EventReport(signActivity, "sign")
            }
        }
    }

    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.activity_task_center_layout)
        listView = bindSource.findViewById(R.id.activity_task_center_listView)
    }

    /**
     * Looks up the header views once from the inflated header, so initView, initInfo and
     * onThemeChanged can reach them directly.
     */
    inner class ViewHolder(view: View) {
        val head_task_center_money_img: ImageView = view.findViewById(R.id.head_task_center_money_img)
        val head_task_center_list_all: TextView = view.findViewById(R.id.head_task_center_list_all)
        val head_task_center_list_unit: TextView = view.findViewById(R.id.head_task_center_list_unit)
        val taskCenterHeadList: LinearLayout = view.findViewById(R.id.head_task_center_list_head)
        val taskCenterHeadTitle: TextView = view.findViewById(R.id.head_task_center_list_title)
        val activity_taskcenter_days: GridView = view.findViewById(R.id.activity_taskcenter_days)
        val activity_taskcenter_sign: TextView = view.findViewById(R.id.activity_taskcenter_sign)
        val activity_taskcenter_invite: ImageView = view.findViewById(R.id.activity_taskcenter_invite)

        init {
            activity_taskcenter_sign.setOnClickListener({
                getEvent(
                    it
                )
            })
        }

        /**
         * If goToLogin returns true, the sign-in request is sent; otherwise this screen is closed.
         */
        fun getEvent(view: View) {
            if (view.id == R.id.activity_taskcenter_sign) {
                if (LoginUtils.goToLogin(activity)) {
                    signHttp(activity)
                } else {
                    finish()
                }
            }
        }
    }


}
