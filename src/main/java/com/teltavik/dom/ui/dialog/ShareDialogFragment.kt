/*
 * Shows a bottom-anchored share dialog with a horizontal list of share targets, built from the
 * share data, novel id and type given to the constructor. bindView looks up the views, initView
 * colours them for dark or light mode and attaches the adapter, and initData fills the item list
 * and sizes each item from the screen width. Tapping an option shows a wait dialog, starts a
 * ShareSDK Facebook share when the Facebook app is installed, and reports the tap as an analytics
 * event. The share result comes back through platformActionListener, which shows a toast or asks
 * the server for a share reward, then closes the wait dialog and this dialog.
 */
package com.teltavik.dom.ui.dialog

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.eventbus.RefreshMine
import com.teltavik.dom.model.BannerBottomItem
import com.teltavik.dom.model.ShareBean
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.adapter.ShareOptionAdapter
import com.teltavik.dom.ui.link.EventReportUtils
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ShareDialogFragment : BaseDialogFragment {
    private var mDialogShareClose: View? = null

    private var bannerBottomItems: MutableList<BannerBottomItem>? = null
    private var recyclerView: RecyclerView? = null

    private var shareOptionAdapter: ShareOptionAdapter? = null

    /**
     * Fields keep their defaults here: shareBean stays null, so tapping an option only dismisses,
     * and mWidth stays 0.
     */
    constructor() {}
    constructor(
        context: FragmentActivity?, shareBean: ShareBean?,
        novel_id: Long, type: Int
    ) : super(Gravity.BOTTOM, context) {
        activity = context
        this.shareBean = shareBean
        this.novel_id = novel_id
        // Stored as Long and later sent in the event map as novel_type.
        this.type = type.toLong()
        // Screen width in pixels, used by initData to size the items.
        mWidth = ScreenSizeUtils.getInstance(context).getScreenWidth()
    }

    override fun bindView(bindSource: View) {
        linearLayout = bindSource.findViewById(R.id.dialog_share_layout)
        recyclerView = bindSource.findViewById(R.id.dialog_share_recyclerView)
        dialog_share_cancel = bindSource.findViewById(R.id.dialog_share_cancel)
        dialog_share_title = bindSource.findViewById(R.id.dialog_share_title)
        mDialogShareClose = bindSource.findViewById<View>(R.id.dialog_share_close)
        // The close view only dismisses the dialog.
        mDialogShareClose!!.setOnClickListener { v -> onClickOption(v) }
    }

    override fun initContentView(): Int {
        return R.layout.dialog_share
    }

    override fun initView() {
        // Created here before initData runs, because initData dereferences it with !!.
        bannerBottomItems = ArrayList()

        if (SystemUtil.isAppDarkMode(activity)) {
            linearLayout!!.setBackground(
                MyShape.setMyShapeRadiusWithBg(
                    activity,
                    8, 8, 0, 0,
                    ContextCompat.getColor(activity, R.color.black_33333A)
                )
            )
            dialog_share_cancel!!.setTextColor(ContextCompat.getColor(activity, R.color.black_B1B1C7))
            dialog_share_title!!.setTextColor(ContextCompat.getColor(activity, R.color.black_777777))
        } else {
            dialog_share_title!!.setTextColor(ContextCompat.getColor(activity, R.color.black_989898))
            dialog_share_cancel!!.setTextColor(ContextCompat.getColor(activity, R.color.black_alpha_50))
            linearLayout!!.setBackground(
                MyShape.setMyShapeRadiusWithBg(
                    activity,
                    8, 8, 0, 0,
                    ContextCompat.getColor(activity, R.color.white)
                )
            )
        }

        // Horizontal and not reversed, so the options sit in a single scrolling row.
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        recyclerView!!.setLayoutManager(linearLayoutManager)

        // The adapter holds this same list, so initData refills it in place and then calls
        // notifyDataSetChanged.
        shareOptionAdapter = ShareOptionAdapter(bannerBottomItems, activity)

        recyclerView!!.setAdapter(shareOptionAdapter)

        shareOptionAdapter!!.setOnShareOptionListener(object : ShareOptionAdapter.OnShareOptionListener {
            override fun onClick(action: String) {
                if (shareBean != null) {
                    // Kept in waitDialog because the platformActionListener callbacks dismiss it
                    // with !!. They rely on this line running before platform.share.
                    waitDialog = WaitDialogUtils.showDialog(activity)

                    if (action == "facebook") {
                        // Without the Facebook app no share starts: the user gets an error toast
                        // and the wait dialog is closed at once.
                        if(SystemUtil.checkAppInstalled(activity, "com.facebook.katana")){
                            getMobShare(shareBean!!)
                        }
                        else{
                            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.share_fail_no_app))
                            WaitDialogUtils.dismissDialog()
                        }
                    }

                    // The event is reported whatever the install check found. For example,
                    // novel_id 42, type 1 and action "facebook" give "share_novel" with
                    // {novel_id=42, novel_type=1, plateform=facebook}. A novel_id of 0 means an
                    // app share, so it gives "share_app" with only the plateform key.
                    val map: HashMap<String, Any> = HashMap<String, Any>()
                    if (novel_id != 0L) {
                        map.put("novel_id", novel_id)
                        map.put("novel_type", type)
                    }
                    map.put("plateform", action)
                    EventReportUtils.EventReport(activity, if (novel_id == 0L) "share_app" else "share_novel", map)
                }
                // Runs right after the share starts, or directly when shareBean is null. The
                // listener callbacks also call it later.
                dismissAllowingStateLoss()
            }
        })
    }

    private fun onClickOption(v: View) {
        dismissAllowingStateLoss()
    }

    override fun initData() {
        // Clearing first stops a repeated initData from adding duplicate items.
        if (!bannerBottomItems!!.isEmpty()) {
            bannerBottomItems!!.clear()
        }

       addFaceBook()

        if (!bannerBottomItems!!.isEmpty()) {
            var width = 0
            // With more than four items the row scrolls and each item is mWidth*10/47 wide. For
            // example, 1080 px gives 10800/47 = 229 px, so about 4.7 items are visible at once.
            if (bannerBottomItems!!.size > 4) {
                recyclerView!!.setOverScrollMode(View.OVER_SCROLL_ALWAYS)

                width = mWidth * 10 / 47
            } else {
                recyclerView!!.setOverScrollMode(View.OVER_SCROLL_NEVER)

                // With four or fewer items the list gets 10dp margins on each side and the rest of
                // the width is split evenly. For example, at 3 px per dp on a 1080 px screen, one
                // item gets (1080 - 60) / 1 = 1020 px.
                val params = recyclerView!!.getLayoutParams() as LinearLayout.LayoutParams
                params.rightMargin = ImageUtil.dp2px(activity, 10f)
                params.leftMargin = ImageUtil.dp2px(activity, 10f)
                recyclerView!!.setLayoutParams(params)

                width = (mWidth - ImageUtil.dp2px(activity, 20f)) / bannerBottomItems!!.size
            }
            shareOptionAdapter!!.setWidth(width)
        }

        shareOptionAdapter!!.notifyDataSetChanged()
    }

    private var waitDialog: WaitDialog? = null
    private fun getMobShare(shareBean: ShareBean) {
        // Shares the link as a web page, using the title as the hashtag and the description as the
        // quote.
        val platform = ShareSDK.getPlatform(Facebook.NAME)
        val sp = Platform.ShareParams()

        sp.setHashtag(shareBean.title)
        sp.setQuote(shareBean.desc)
        sp.setUrl(shareBean.link)
        sp.setShareType(Platform.SHARE_WEBPAGE)

        platform.setPlatformActionListener(platformActionListener)
        //执行分享
        platform.share(sp)
    }

    var callback: PlatformActionListener = object : PlatformActionListener {

        override fun onComplete(platform: Platform, i: Int, hashMap: java.util.HashMap<String, Any>) {
            if (Constant.USE_PAY === true) {
                ShareCompleteToSendHttp()
            } else {
                MyToast.ToashSuccess(
                    activity,
                    LanguageUtil.getString(activity, R.string.share_success)
                )
            }
            waitDialog!!.dismissDialog()
            dismissAllowingStateLoss()
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.share_fail))
            waitDialog!!.dismissDialog()
            dismissAllowingStateLoss()
        }

        override fun onCancel(platform: Platform, i: Int) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.share_cancel))
            waitDialog!!.dismissDialog()
            dismissAllowingStateLoss()
        }
    }

    /**
     * This is the listener attached in getMobShare. On completion with Constant.USE_PAY true, the
     * reward request supplies the toast text from the server. Otherwise a local success toast is
     * shown. Error and cancel show their own error toasts. Every path closes the wait dialog and
     * this dialog.
     */
    var platformActionListener: PlatformActionListener = object : PlatformActionListener {

        override fun onComplete(platform: Platform, i: Int, hashMap: java.util.HashMap<String, Any>) {
            if (Constant.USE_PAY === true) {
                ShareCompleteToSendHttp()
            } else {
                MyToast.ToashSuccess(
                    activity,
                    LanguageUtil.getString(activity, R.string.share_success)
                )
            }
            waitDialog!!.dismissDialog()
            dismissAllowingStateLoss()
        }

        override fun onError(platform: Platform, i: Int, throwable: Throwable) {
            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.share_fail))
            waitDialog!!.dismissDialog()
            dismissAllowingStateLoss()
        }

        override fun onCancel(platform: Platform, i: Int) {

            MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.share_cancel))
            waitDialog!!.dismissDialog()
            dismissAllowingStateLoss()
        }
    }

    /**
     * The icon follows dark mode. The action key "facebook" must match the string that onClick
     * compares against.
     */
    private fun addFaceBook() {
        if (SystemUtil.isAppDarkMode(activity)) {
            bannerBottomItems!!.add(
                BannerBottomItem(
                    LanguageUtil.getString(activity, R.string.share_facebook), R.mipmap.share_facebook_b,
                    "facebook"
                )
            )
        } else {
            bannerBottomItems!!.add(
                BannerBottomItem(
                    LanguageUtil.getString(activity, R.string.share_facebook), R.mipmap.share_facebook,
                    "facebook"
                )
            )
        }
    }

    /**
     * Posts the ReaderParams JSON to /user/share-reward. On a response it reads "tip", posts
     * RefreshMine(3) on the default EventBus and shows the tip as a success toast. If the JSON has
     * no "tip" or cannot be parsed, the exception is only printed, so no toast or event follows.
     */
    private fun ShareCompleteToSendHttp() {
        val params = ReaderParams(activity)

        HttpUtils.getInstance().sendRequestRequestParams(
            activity,
            "/user/share-reward",
            params.generateParamsJson(),
            object : HttpUtils.ResponseListener {
                override fun onErrorResponse(ex: String) {

                }

                override fun onResponse(result: String) {
                    dismissAllowingStateLoss()
                    try {
                        val obj = JSONObject(result)
                        val tip = obj.getString("tip")
                        EventBus.getDefault().post(RefreshMine(3))
                        MyToast.ToashSuccess(activity, tip)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Screen width in pixels, set by the full constructor. It stays 0 when the no-argument
     * constructor is used.
     */
    private var mWidth = 0
    private var linearLayout: LinearLayout? = null
    private var dialog_share_cancel: TextView? = null
    private var dialog_share_title: TextView? = null
    /**
     * A value of 0 marks an app share, as opposed to a novel share, both in the event name and in
     * the event map.
     */
    private var novel_id: Long = 0
    private var type: Long = 0
    private var shareBean: ShareBean? = null
    override fun initInfo(json: String) {}
}
