package com.teltavik.dom.ui.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.PublicCallBackSpan
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil

/**
 * 授权框
 */
class AuthorityDialogFragment : BaseDialogFragment {
    var dialogAuthorityCancel: TextView? = null //取消按钮
    var dialogAuthorityLayout: LinearLayout? = null //弹窗内容布局
    var dialogAuthorityTitle: TextView? = null //弹窗标题
    var authorityContent: TextView? = null //弹窗内容
    var dialog_authority_ok: TextView? = null //确定按钮
    private var okCommit: OkCommit? = null

    interface OkCommit {
        fun success()
    }

    constructor(activity: FragmentActivity?, okCommit: OkCommit) : super(Gravity.CENTER, activity) {
        // The dialog cannot be dismissed by back or an outside tap, so the user has to choose OK
        // or cancel.
        setCancelable(false)
        this.okCommit = okCommit
    }

    /**
     * The framework uses this constructor when it recreates the fragment, which leaves okCommit
     * null.
     */
    constructor()

    override fun initContentView(): Int {
        return R.layout.diaolog_privte
    }

    override fun initView() {
        dialogAuthorityCancel = view.findViewById<View>(R.id.dialog_authority_cancel) as TextView
        dialogAuthorityLayout = view.findViewById<View>(R.id.dialog_authority_layout) as LinearLayout
        dialogAuthorityTitle = view.findViewById<View>(R.id.dialog_authority_title) as TextView
        authorityContent = view.findViewById<View>(R.id.dialog_authority_content) as TextView
        dialog_authority_ok = view.findViewById<View>(R.id.dialog_authority_ok) as TextView
        MyShape.setGradient(activity, dialog_authority_ok)
        // The dialog is the screen width less 50dp.
        val screenWidth = (ScreenSizeUtils.getInstance(
            activity
        ).screenWidth - ImageUtil.dp2px(activity, 50f))
        val layoutParams = dialogAuthorityLayout!!.layoutParams
        layoutParams.width = screenWidth
        // The height keeps an 18:24 ratio with integer division, so a width of 1000 px gives 1333
        // px.
        layoutParams.height = screenWidth * 24 / 18
        dialogAuthorityLayout!!.layoutParams = layoutParams //调整授权提示信息框大小
        if (!SystemUtil.isAppDarkMode(activity)) {
            dialogAuthorityLayout!!.setBackgroundResource(R.mipmap.agree)
        } else {
            dialogAuthorityTitle!!.setTextColor(Color.WHITE)
            authorityContent!!.setTextColor(Color.WHITE)
            dialogAuthorityLayout!!.background = (MyShape.setMyShape(
                activity,
                10,
                ContextCompat.getColor(activity, R.color.black_181722)
            ))
        }
        dialog_authority_ok!!.setOnClickListener(onClickListener)
        dialogAuthorityCancel!!.setOnClickListener(onClickListener)
    }

    override fun initData() {
        dialogAuthorityTitle!!.text =
            LanguageUtil.getString(activity, R.string.AboutActivity_user_private_tips)
        val spannableString = SpannableStringBuilder()
        val appName = LanguageUtil.getString(activity, R.string.appName)
        val userContent =
            LanguageUtil.getString(activity, R.string.AboutActivity_user_private_content)
        val temp = String.format(userContent, appName, appName)
        spannableString.append(temp)

        val clickableSpan = PublicCallBackSpan(
            activity,
            1, false
        )
        val clickableSpan1 = PublicCallBackSpan(
            activity,
            2, false
        )

        // The text must contain 《 and 》. Without them the start is -1 and setSpan throws. The +1
        // on each end index keeps the closing 》 inside the exclusive range.
        val indexOfS = temp.indexOf("《")
        val indexOfE = temp.indexOf("》") + 1

        // The first and last 《…》 pairs get separate callbacks, types 2 and 1. With only one pair,
        // both spans cover the same range.
        val index = temp.lastIndexOf("《")
        val index1 = temp.lastIndexOf("》") + 1

        spannableString.setSpan(clickableSpan1, indexOfS, indexOfE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan, index, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_color)),
            indexOfS, indexOfE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, R.color.main_color)),
            index,
            index1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod, taps never reach the PublicCallBackSpan spans.
        authorityContent!!.setMovementMethod(LinkMovementMethod.getInstance())
        // A transparent highlight stops a colored box from flashing over a tapped link.
        authorityContent!!.setHighlightColor(
            ContextCompat.getColor(
                activity,
                R.color.transparent
            )
        )
        authorityContent!!.setText(spannableString)
    }

    override fun initInfo(json: String) {

    }

    var onClickListener : View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.dialog_authority_ok -> {
                if (null != okCommit) {
                    okCommit!!.success()
                }
                // This avoids a crash when the dialog is dismissed after the host has saved its
                // state.
                dismissAllowingStateLoss()
            }
            // Declining closes the whole host activity.
            R.id.dialog_authority_cancel -> activity.finish()
        }
    }
}
