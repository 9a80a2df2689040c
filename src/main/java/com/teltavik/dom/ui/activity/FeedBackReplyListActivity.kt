/*
 * Shows one feedback entry handed over in the launching intent, together with the first reply the
 * server returns for it. bindView stores the back icon, root layout and reply container; initView
 * reads the entry from the intent, fills avatar, text and time, and, when the entry has images,
 * positions an image icon and count after its last character. initData requests
 * "/answer/reply-list" for the entry's id, and initInfo fills the reply box from the first list
 * item. setUiColor holds the light and dark backgrounds and runs again from onThemeChanged;
 * initView dereferences the views bound in bindView, so those must be bound first.
 */
package com.teltavik.dom.ui.activity

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.model.AnswerFeedBackBean
import com.teltavik.dom.model.AnswerFeedBackListBean
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.utils.SystemUtil

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedBackReplyListActivity : BaseActivity() {
    private var activityPostFeedBackLayout: LinearLayout? = null
    private var activityFeedInfoLay: LinearLayout? = null
    private var activityFeedInfoTitleL: RelativeLayout? = null
    private var activityFeedInfoTitle: TextView? = null
    private var activityFeedInfoTitleIcon: ImageView? = null
    private var activityFeedInfoTitleNum: TextView? = null
    private var activityFeedInfoHead: ImageView? = null
    private var activityFeedInfoTime: TextView? = null
    private var activityFeedInfoIcon: ImageView? = null
    private var activityFeedInfoTime2: TextView? = null
    private var activityFeedInfoReply: TextView? = null
    private var backImg: ImageView? = null
    private var layout: View? = null
    private var activity_feed_info_reply_lay: View? = null
    /**
     * Set to true only when the entry carries at least one image.
     */
    private var hasImage = false
    private var activity_feed_info_LinearLayout: View? = null

    /**
     * Sets the base-class flags for event bus, shared top bar and full screen, and the top bar
     * title resource, then hands back the layout to inflate.
     */
    override fun initContentView(): Int {
        USE_EventBus = true
        USE_PUBLIC_BAR = true
        FULL_CCREEN = true
        public_sns_topbar_title_id = R.string.activityMyFeedBack_reply
        return R.layout.activity_feed_info
    }

    override fun initView() {
        // The reply box stays hidden until initInfo finds a reply to show.
        activity_feed_info_reply_lay!!.visibility = View.GONE;
        // The caller must put an AnswerFeedBackListBean under this key, since this method, setXy
        // and initData all dereference it with !!.
        answerFeedBackListBean = formIntent.getSerializableExtra("AnswerFeedBackListBean") as AnswerFeedBackListBean?
        layout!!.setPadding(0, TOP_HEIGTH, 0, 0)
        activityPostFeedBackLayout = findViewById<View>(R.id.activity_post_feed_back_layout) as LinearLayout
        activityFeedInfoLay = findViewById<View>(R.id.activity_feed_info_lay) as LinearLayout
        activityFeedInfoTitleL = findViewById<View>(R.id.activity_feed_info_title_l) as RelativeLayout
        activityFeedInfoTitle = findViewById<View>(R.id.activity_feed_info_title) as TextView
        activityFeedInfoTitleIcon = findViewById<View>(R.id.activity_feed_info_title_icon) as ImageView
        activityFeedInfoTitleNum = findViewById<View>(R.id.activity_feed_info_title_num) as TextView
        activityFeedInfoHead = findViewById<View>(R.id.activity_feed_info_head) as ImageView
        activityFeedInfoTime = findViewById<View>(R.id.activity_feed_info_time) as TextView
        activityFeedInfoIcon = findViewById<View>(R.id.activity_feed_info_icon) as ImageView?
        activityFeedInfoTime2 = findViewById<View>(R.id.activity_feed_info_time2) as TextView
        activityFeedInfoReply = findViewById<View>(R.id.activity_feed_info_reply) as TextView
        activity_feed_info_LinearLayout = findViewById(R.id.activity_feed_info_LinearLayout)
        // Applies the theme colors before the views are filled.
        setUiColor()
        MyGlide.GlideCicleHead(activity, answerFeedBackListBean!!.avatar, activityFeedInfoHead)
        activityFeedInfoTitle!!.text = answerFeedBackListBean!!.content
        activityFeedInfoTime!!.text = answerFeedBackListBean!!.created_at
        // With a null or empty image list the icon and count are hidden and setXy never runs.
        if (answerFeedBackListBean!!.images == null || answerFeedBackListBean!!.images.isEmpty()) {
            activityFeedInfoTitleIcon!!.visibility = View.GONE
            activityFeedInfoTitleNum!!.visibility = View.GONE
            return
        }
        hasImage = true
        // The count is shown as text, e.g. three images display "3".
        activityFeedInfoTitleNum!!.text = "" + answerFeedBackListBean!!.images.size
        setXy()
    }

    // Places the image icon and count right after the last character of the title text
    private fun setXy() {
        // Posting waits until the title has been laid out, because lineCount and getLayout are
        // only meaningful after a layout pass.
        activityFeedInfoTitle!!.post(Runnable {
            val textview = activityFeedInfoTitle
            val lineCount = textview!!.lineCount
            val layout = textview!!.layout
            val start = layout!!.getLineStart(0)
            // End offset of the last visible line, so s is the text actually drawn; for "Hello" on
            // one line, start 0 and end 5 give index 4.
            val end = layout!!.getLineEnd(lineCount - 1)
            val s = answerFeedBackListBean!!.content.substring(start, end)
            val index = s.length - 1
            val bounds = Rect()
            // Bounds of the line that holds the last character, whose top is used to align both
            // the icon and the count vertically.
            layout!!.getLineBounds(layout!!.getLineForOffset(index), bounds)
            // Horizontal position of that offset in its line, widened by 10dp below so the icon
            // sits just past the text.
            val x = layout!!.getSecondaryHorizontal(index).toInt()
            val marginLeft = x + ImageUtil.dp2px(activity!!, 10f)
            val layoutParams = activityFeedInfoTitleIcon!!.layoutParams
            val layoutParams1 = layoutParams as RelativeLayout.LayoutParams
            // The icon is dropped 4dp below the line top, while the count below gets only the line
            // top and keeps its horizontal placement from the layout.
            layoutParams1.topMargin = bounds.top + ImageUtil.dp2px(activity!!, 4f)
            layoutParams1.leftMargin = marginLeft
            activityFeedInfoTitleIcon!!.layoutParams = layoutParams1

            val layoutParams3 = activityFeedInfoTitleNum!!.layoutParams
            val layoutParams2 = layoutParams3 as RelativeLayout.LayoutParams
            layoutParams2.topMargin = bounds.top
            activityFeedInfoTitleNum!!.layoutParams = layoutParams2
            // Icon and count open the same viewer, starting at the first image with the entry's
            // full image list.
            activityFeedInfoTitleIcon!!.setOnClickListener(View.OnClickListener {
                val intent = Intent(activity, LookBigImageActivity::class.java)
                intent.putExtra("click_position", 0)
                intent.putExtra("snsShowPictures", answerFeedBackListBean!!.images as Serializable)
                activity!!.startActivity(intent)
            })
            activityFeedInfoTitleNum!!.setOnClickListener(View.OnClickListener {
                val intent = Intent(activity, LookBigImageActivity::class.java)
                intent.putExtra("click_position", 0)
                intent.putExtra("snsShowPictures", answerFeedBackListBean!!.images as Serializable)
                activity!!.startActivity(intent)
            })
        })
    }

    /**
     * Dark mode uses a solid dark shape for the reply box, light mode a stroked light shape, with
     * corner radius 8; the entry block gets a radius-10 shape in either mode.
     */
    private fun setUiColor() {
        if (SystemUtil.isAppDarkMode(activity)) {
            layout!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.black_181722))
            activity_feed_info_reply_lay!!.background = (MyShape.setMyShape(activity!!, 8,
                    ContextCompat.getColor(activity!!, R.color.black_33333A)))
        } else {
            layout!!.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.gray_bg))
            activity_feed_info_reply_lay!!.background = (MyShape.setMyshapeStroke(activity!!, 8, 1,
                    ContextCompat.getColor(activity!!, R.color.gray_DF), ContextCompat.getColor(activity!!, R.color.gray_f9)))
        }
        activityFeedInfoLay!!.background = (MyShape.setMyShape(activity!!, 10,
                ColorsUtil.getAppBgWhiteOrBlackColor2(activity!!)))
    }

    /**
     * Sends the base-class current_page and the entry id; the reply arrives through
     * responseListener and lands in initInfo.
     */
    override fun initData() {
        readerParams = ReaderParams(activity)
        readerParams.putExtraParams("current_page", current_page)
        readerParams.putExtraParams("feedback_id", answerFeedBackListBean!!.id)
        httpUtils.sendRequestRequestParams(activity,
                "/answer/reply-list", readerParams.generateParamsJson(), responseListener)
    }

    /**
     * An empty response or an empty reply list leaves the reply box hidden.
     */
    override fun initInfo(json: String) {
        if (!TextUtils.isEmpty(json)) {
            val bean = gson.fromJson(json, AnswerFeedBackBean::class.java)
            if (bean.list == null || bean.list.isEmpty()) {
                return
            }
            // Only the first reply is used, and the box is shown even when that reply has no
            // content, leaving its time and text unset.
            activity_feed_info_reply_lay!!.visibility = View.VISIBLE;
            val bean2 = bean.list[0]
            if (!TextUtils.isEmpty(bean2.content)) {
                activityFeedInfoTime2!!.text = bean2.created_at
                activity_feed_info_reply_lay!!.visibility = View.VISIBLE;
                activityFeedInfoReply!!.text = bean2.content
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNullRefresh() {}

    /**
     * Reapplies the theme, status bar fitting, top bar colors and back icon tint, then reruns
     * setUiColor for the page backgrounds.
     */
    override fun onThemeChanged() {
        activity!!.setTheme(SystemUtil.getTheme(this))
        StatusBarUtil.setFitsSystemWindows(activity!!, !SystemUtil.isAppDarkMode(activity!!))
        public_sns_topbar_layout!!.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity!!))
        public_sns_topbar_title!!.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity!!))
        ColorsUtil.setTintColor(backImg, ColorsUtil.getFontWhiteOrBlackColor(activity!!))
        setUiColor()
    }

    /**
     * Stores the three views that initView and setUiColor later use through !!.
     */
    override fun bindView(bindSource: View) {
        backImg = bindSource.findViewById(R.id.public_sns_topbar_back_img)
        layout = bindSource.findViewById(R.id.activity_post_feed_back_layout)
        activity_feed_info_reply_lay = bindSource.findViewById(R.id.activity_feed_info_reply_lay)
    }

    /**
     * Filled from the intent in initView and read by setXy and initData.
     */
    var answerFeedBackListBean: AnswerFeedBackListBean? = null
}
