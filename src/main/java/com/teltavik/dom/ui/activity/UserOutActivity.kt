/*
 * Drives an account-cancellation screen from two kinds of server reply. initData asks
 * "/cancel/index", and initInfo reads the reply with http_flag at 0 to show one of two states:
 * when status is 0, a cancellation form with a list of items and an agreement line; otherwise, a
 * "give up" state with a recall button. Clicks on the agreement image or text flip AGREE, which
 * enables the apply button. Either action button sets http_flag to 1 before its request, so the
 * next initInfo call only shows a message and finishes. outLoginIndex from the first reply is kept
 * and read again on that second pass.
 */
package com.teltavik.dom.ui.activity

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.model.OutLoginIndex
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.adapter.LogoutAdapter
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.view.SizeAnmotionTextview
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 注销账号
 */
class UserOutActivity : BaseActivity() {
    private var layout: FrameLayout? = null
    private var backImg: ImageView? = null
    private var activityUseroutLayout: LinearLayout? = null
    private var title2: TextView? = null
    private var activity_userout_notice: TextView? = null
    private var item_list_taskcenter_out_list: ListView? = null
    private var activityUseroutImg: ImageView? = null
    private var activity_userout_icon: ImageView? = null
    private var activity_userout_text: SizeAnmotionTextview? = null
    private var activityUseroutApply: TextView? = null
    private var activity_userout_apply_out: TextView? = null
    private var activity_userout_lay: View? = null
    private var activity_userout_img_layout: View? = null

    /**
     * Reply to "/cancel/index"; stays null until it parses, and both action buttons do nothing
     * while it is null.
     */
    private var outLoginIndex: OutLoginIndex? = null
    /**
     * Agreement state, flipped by the image layout or the agreement text; the apply request is
     * sent only while it is true.
     */
    private var AGREE = false


    /**
     * setOnClickListener makes a view clickable, so this false only holds if it runs after
     * bindView attaches the listener. The AGREE check in onViewClicked guards the request either
     * way.
     */
    override fun initView() {
        activityUseroutApply!!.isClickable = false
        activityUseroutApply!!.alpha = 0.6f
    }

    /**
     * The first request; initInfo handles its reply on the http_flag == 0 path.
     */
    override fun initData() {
        httpUtils.sendRequestRequestParams(activity, "/cancel/index", readerParams.generateParamsJson(), responseListener)
    }

    /**
     * http_flag tells which request this reply belongs to: 0 for the index call, anything else for
     * a cancel or recall call.
     */
    override fun initInfo(json: String) {
        try {
            if (http_flag == 0) {
                outLoginIndex = gson.fromJson(json, OutLoginIndex::class.java)
                if (outLoginIndex!!.status == 0) {
                    // A missing list is replaced by an empty one so LogoutAdapter always gets a
                    // list.
                    if (outLoginIndex!!.list == null) {
                        outLoginIndex!!.list = ArrayList()
                    }
                    activityUseroutLayout!!.background = MyShape.setMyshape(ImageUtil.dp2px(
                            activity, 10F), ColorsUtil.getAppBackGroundColor(activity))
                    val logoutAdapter = LogoutAdapter(
                            activity, outLoginIndex!!.list)
                    title2!!.text = outLoginIndex!!.title
                    activityUseroutApply!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                    activity_userout_notice!!.text = outLoginIndex!!.notice
                    item_list_taskcenter_out_list!!.adapter = logoutAdapter
                    val titleStr = outLoginIndex!!.accept_protocol + "《" + outLoginIndex!!.accept_title.toString() + "》"
                    activity_userout_text!!.setMainColorSize(activity, titleStr,
                            outLoginIndex!!.accept_title, outLoginIndex!!.accept_protocol.length, titleStr.length)
                    // Top-bar title comes from the "title1" intent extra in this state, not from
                    // the reply.
                    public_sns_topbar_title!!.text = (formIntent.getStringExtra("title1"))
                    activityUseroutApply!!.setText(
                       LanguageUtil.getString(activity,
                                R.string.UserInfoActivity_outuser_apply))
                } else {
                    activity_userout_apply_out!!.visibility = View.VISIBLE
                    activity_userout_apply_out!!.background = MyShape.setMyshape(ImageUtil.dp2px(
                            activity, 50F), ContextCompat.getColor(activity, R.color.red))
                    activity_userout_img_layout!!.visibility = View.GONE
                    activity_userout_icon!!.setImageResource(R.mipmap.outlogin)
                    public_sns_topbar_title.text = LanguageUtil.getString(activity,R.string.UserInfoActivity_outuser_giveup)
                    title2!!.text = outLoginIndex!!.give_up_desc
                    activity_userout_notice!!.text = outLoginIndex!!.give_up_title
                    activity_userout_notice!!.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity));
                    title2!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                    // Centres title2 with equal 15dp side margins.
                    val params = title2!!.layoutParams as LinearLayout.LayoutParams
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.leftMargin = ImageUtil.dp2px(activity, 15F)
                    params.rightMargin = params.leftMargin

                    // Removes the card's outer margins in this state.
                    val layoutParams = activityUseroutLayout!!.layoutParams as LinearLayout.LayoutParams
                    layoutParams.setMargins(0, 0, 0, 0)
                }
            } else {
                if (outLoginIndex!!.status == 0) {
                    MyToast.setDelayedFinash(activity, R.string.UserInfoActivity_outuser_applyyet)
                } else {
                    MyToast.setDelayedFinash(activity, R.string.UserInfoActivity_outuser_applyno)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Both flags are set before the layout id is returned.
     */
    override fun initContentView(): Int {
        USE_PUBLIC_BAR = true
        USE_EventBus = true
        return R.layout.activity_userout
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNullRefresh() {
    }

    /**
     * The theme is applied first, so the ColorsUtil colours read below match the new mode. The
     * card background is rebuilt with the same 10dp shape used in initInfo.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this))
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity));
        layout!!.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        public_sns_topbar_layout!!.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity))
        activityUseroutLayout!!.background =
                MyShape.setMyshape(ImageUtil.dp2px(activity, 10F), ColorsUtil.getAppBackGroundColor(activity))
        title2!!.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
    }

    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.activity_user_out_layout)
        backImg = bindSource.findViewById(R.id.public_sns_topbar_back_img)
        activityUseroutLayout = bindSource.findViewById(R.id.activity_userout_layout)
        title2 = bindSource.findViewById(R.id.activity_user_out_title)
        activity_userout_notice = bindSource.findViewById(R.id.activity_userout_notice)
        item_list_taskcenter_out_list = bindSource.findViewById(R.id.item_list_taskcenter_out_list)
        activityUseroutImg = bindSource.findViewById(R.id.activity_userout_img)
        activity_userout_icon = bindSource.findViewById(R.id.activity_userout_icon)
        activity_userout_text = bindSource.findViewById(R.id.activity_userout_text)
        activityUseroutApply = bindSource.findViewById(R.id.activity_userout_apply)
        activity_userout_apply_out = bindSource.findViewById(R.id.activity_userout_apply_out)
        activity_userout_lay = bindSource.findViewById(R.id.activity_userout_lay)
        activity_userout_img_layout = bindSource.findViewById(R.id.activity_userout_img_layout)

        // A second set of references to four of the views above, used only to attach the click
        // listeners.
        mActivityUseroutImgLayout = bindSource.findViewById(R.id.activity_userout_img_layout)
        mActivityUseroutText = bindSource.findViewById(R.id.activity_userout_text)
        mActivityUseroutApply = bindSource.findViewById(R.id.activity_userout_apply)
        mActivityUseroutApplyOut = bindSource.findViewById(R.id.activity_userout_apply_out)

        mActivityUseroutImgLayout!!.setOnClickListener { v ->
            onViewClicked(v)
        }
        mActivityUseroutText!!.setOnClickListener { v ->
            onViewClicked(v)
        }
        mActivityUseroutApply!!.setOnClickListener { v ->
            onViewClicked(v)
        }
        mActivityUseroutApplyOut!!.setOnClickListener { v ->
            onViewClicked(v)
        }

    }

    private var mActivityUseroutImgLayout: View? = null
    private var mActivityUseroutText: View? = null
    private var mActivityUseroutApply: View? = null
    private var mActivityUseroutApplyOut: View? = null

    /**
     * The agreement image layout and the agreement text share identical toggle logic, so clicking
     * either one flips the same AGREE state.
     */
    private fun onViewClicked(view: View) {
        when (view.id) {
            R.id.activity_userout_img_layout -> {
                // Checked: the image is set to book_checked and the apply button goes to full
                // opacity and becomes clickable. Unchecked: the image and the 0.6 alpha from
                // initView are restored.
                AGREE = !AGREE
                if (AGREE) {
                    activityUseroutImg!!.setImageResource(R.mipmap.book_checked)
                    activityUseroutApply!!.alpha = 1f
                    activityUseroutApply!!.isClickable = true
                } else {
                    activityUseroutImg!!.setImageResource(R.mipmap.cancel_unselected)
                    activityUseroutApply!!.alpha = 0.6f
                    activityUseroutApply!!.isClickable = false
                }
            }
            R.id.activity_userout_text -> {
                AGREE = !AGREE
                if (AGREE) {
                    activityUseroutImg!!.setImageResource(R.mipmap.book_checked)
                    activityUseroutApply!!.alpha = 1f
                    activityUseroutApply!!.isClickable = true
                } else {
                    activityUseroutImg!!.setImageResource(R.mipmap.cancel_unselected)
                    activityUseroutApply!!.alpha = 0.6f
                    activityUseroutApply!!.isClickable = false
                }
            }
            // Sends only after the index reply has arrived and the agreement is checked.
            R.id.activity_userout_apply -> if (outLoginIndex != null) {
                if (AGREE) {
                    // Moves initInfo to its message-and-finish path for this reply.
                    http_flag = 1
                    // A fresh ReaderParams is built for each request before its JSON is generated.
                    readerParams = ReaderParams(activity)
                    HttpUtils.getInstance().sendRequestRequestParams(activity, "/cancel/cancel-account",
                            readerParams.generateParamsJson(), responseListener)
                }
            }
            // Recall needs no agreement; it is sent whenever the index reply exists.
            R.id.activity_userout_apply_out -> if (outLoginIndex != null) {
                http_flag = 1
                readerParams = ReaderParams(activity)
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/cancel/recall-cancel",
                        readerParams.generateParamsJson(), responseListener)
            }
        }
    }
}
