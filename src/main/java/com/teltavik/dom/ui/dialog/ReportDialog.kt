/*
 * Bottom-sheet report form for a book or comic comment. showReportDialog fetches the report
 * options from /comment/report-popup and, on success, passes the raw response to a new
 * ReportDialog, whose initData parses it into the adapter's list. The user picks reasons in
 * ReportAdapter. The send button joins their reason_type values with commas and posts them with
 * the comment's ids to /comment/report; on success it posts the Comment on EventBus and shows a
 * toast. initView must run before initData, because it creates the list and adapter that initInfo
 * fills.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.model.Comment
import com.teltavik.dom.model.ReportListBean
import com.teltavik.dom.net.HttpUtils
import com.teltavik.dom.net.ReaderParams
import com.teltavik.dom.ui.adapter.ReportAdapter
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil
import org.greenrobot.eventbus.EventBus

class ReportDialog
(gravity: Int, activity: Activity?, private val response: String,
    private val comment: Comment
) : BaseDialogFragment(gravity, activity as FragmentActivity?) {
    // 书籍Id，书籍为0时取漫画id
    private val book_id: Long
    // Narrowed from the comment's id with toInt in the init block.
    private val comment_id : Int
    // 类型 0:书评，1：漫画评论
    private val content_type : Int
    private var dialogReportLayout: View? = null
    private var dialogReportTvTitle: TextView? = null
    private var dialogReportRecycler: RecyclerView? = null
    private var dialogReportIvClose: ImageView? = null
    // Created in initView and read again by the send handler and by initInfo.
    private var reportAdapter: ReportAdapter? = null
    private var dialog_report_iv_send : View? = null
    private var list : MutableList<ReportListBean.OptionsBean>? = null

    override fun bindView(bindSource: View) {
        dialogReportTvTitle = bindSource.findViewById(R.id.dialog_report_tv_title)
        dialogReportRecycler = bindSource.findViewById(R.id.dialog_report_recycler)
        dialogReportLayout = bindSource.findViewById(R.id.dialog_report_layout)
        dialogReportIvClose = bindSource.findViewById(R.id.dialog_report_iv_close)
        dialog_report_iv_send = bindSource.findViewById(R.id.dialog_report_iv_send)
    }

    override fun initContentView(): Int {
        return R.layout.dialog_report
    }

    override fun initView() {
        // Both branches round only the top corners by 5 dp. Dark mode also tints the close icon
        // white and uses black_33333A instead of the app background color.
        if (SystemUtil.isAppDarkMode(activity)) {
            dialogReportIvClose!!.setColorFilter(Color.WHITE)
            dialogReportLayout!!.background = MyShape.setMyShapeRadiusWithBg(activity,
                ImageUtil.dp2px(activity, 5f),
                ImageUtil.dp2px(activity, 5f),
                0, 0, ContextCompat.getColor(activity,
                    R.color.black_33333A)
            )
        } else {
            dialogReportLayout!!.background =
                MyShape.setMyShapeRadiusWithBg(activity, ImageUtil.dp2px(activity, 5f), ImageUtil.dp2px(
                    activity, 5f), 0, 0, ColorsUtil.getAppBackGroundColor(activity))
        }
        dialogReportRecycler!!.layoutManager = LinearLayoutManager(activity)
        list = ArrayList<ReportListBean.OptionsBean>()
        reportAdapter = ReportAdapter(list!!, activity)
        dialogReportRecycler!!.adapter = reportAdapter
        dialogReportIvClose!!.setOnClickListener { view -> dismissAllowingStateLoss() }
        dialog_report_iv_send!!.setOnClickListener { view ->
            if (!reportAdapter!!.optionsBeanList.isEmpty()) {
                var reason_type = ""

                for (optionsBean in reportAdapter!!.optionsBeanList) {
                    // Each value is appended after a comma, so selections 2 and 5 build ",2,5",
                    // which the substring(1) below trims to "2,5".
                    reason_type = reason_type + "," + optionsBean.reason_type
                }
                // 举报理由分类以逗号分割
                val readerParams = ReaderParams(activity)
                readerParams.putExtraParams("book_id", book_id)
                readerParams.putExtraParams("comment_id", comment_id)
                readerParams.putExtraParams("content_type", content_type)
                reason_type = reason_type.substring(1)
                readerParams.putExtraParams("reason_type", reason_type)
                // The wait dialog is shown and this sheet dismissed before the request goes out.
                // The callbacks then only touch the wait dialog, EventBus and a toast, not this
                // dialog's views.
                WaitDialogUtils.showDialog(activity)
                dismissAllowingStateLoss()
                HttpUtils.getInstance().sendRequestRequestParams(activity, "/comment/report", readerParams.generateParamsJson(), object : HttpUtils.ResponseListener {
                    override fun onResponse(response: String) {
                        // Posts the same Comment instance that was given to the constructor on the
                        // default EventBus.
                        EventBus.getDefault().post(comment)
                        WaitDialogUtils.dismissDialog()
                        MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.dialog_report_result))
                    }

                    // On failure only the wait dialog is closed; no message is shown.
                    override fun onErrorResponse(ex: String) {
                        WaitDialogUtils.dismissDialog()
                    }
                })
            }
        }
    }

    override fun initInfo(json: String) {
        // An empty response leaves the list empty. Options are added and the adapter refreshed
        // only when at least one is returned.
        if (!TextUtils.isEmpty(json)) {
            val reportlistBean = HttpUtils.getGson().fromJson(json, ReportListBean::class.java)
            if (reportlistBean.options.size>=1){
                list!!.addAll(reportlistBean.options)
                reportAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun initData() {
        initInfo(response)
    }

    companion object {
        @JvmStatic
        fun showReportDialog(activity: FragmentActivity, mComment: Comment) {
            WaitDialogUtils.showDialog(activity)
            // content_type 评论类型 0书评 1漫评
            val readerParams = ReaderParams(activity)
            // Same rule as content_type in the init block: a non-zero book_id means a book comment
            // (0), otherwise a comic comment (1).
            readerParams.putExtraParams("content_type", if (mComment.book_id != 0L) 0 else 1)
            HttpUtils.getInstance().sendRequestRequestParams(activity, "/comment/report-popup",
                    readerParams.generateParamsJson(), object : HttpUtils.ResponseListener {
                override fun onResponse(response: String) {
                    WaitDialogUtils.dismissDialog()
                    // The popup response string is handed over unparsed; the dialog parses it
                    // later in initData.
                    val reportDialog =  ReportDialog(Gravity.BOTTOM,activity,response, mComment)
                    reportDialog.showAllowingStateLoss(activity.supportFragmentManager, "REPORT")
                }

                override fun onErrorResponse(ex: String) {
                    WaitDialogUtils.dismissDialog()
                }
            })
        }
    }

    init {
        // Falls back to comic_id when book_id is 0. For example, book_id 0 and comic_id 42 report
        // id 42 with content_type 1.
        book_id = if (comment.book_id == 0L) comment.comic_id else comment.book_id
        comment_id = comment.comment_id.toInt()
        content_type = if (comment.book_id != 0L) 0 else 1
    }

}
