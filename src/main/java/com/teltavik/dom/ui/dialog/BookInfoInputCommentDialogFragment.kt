/*
 * Lets the user type a new comment, or a reply when a Comment is given, in a bottom dialog.
 * showCommentDialogFragment builds and shows it with product type 0. The close button and a
 * successful post both hide the soft keyboard and dismiss the dialog. A post passes the text, the
 * target id and the replied comment's id (0 for a new comment) to CommentActivity.sendComment
 * together with the sendSuccess callback.
 */
package com.teltavik.dom.ui.dialog

import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.model.Comment
import com.teltavik.dom.ui.activity.CommentActivity
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.SoftInputUtil
import com.teltavik.dom.utils.LanguageUtil

class BookInfoInputCommentDialogFragment : BaseDialogFragment {

    private var productType = 0
    private var currentId: Long = 0
    private var comment: Comment? = null
    private var sendSuccess: CommentActivity.SendSuccess? = null
    private lateinit var linearLayout: LinearLayout
    private lateinit var editText: EditText
    private lateinit var mDialogBookInfoInputCommentCloseLayout: View
    private lateinit var mDialogBookInfoInputCommentPost: View
    private var ClickTime: Long = 0

    /**
     * The framework recreates fragments through the no-argument constructor. Such an instance has
     * product type 0, id 0, no comment and no callback.
     */
    constructor() {}
    constructor(activity: FragmentActivity?, productType: Int, currentId: Long, comment: Comment?, sendSuccess: CommentActivity.SendSuccess?) : super(Gravity.BOTTOM, activity) {
        this.productType = productType
        this.currentId = currentId
        this.comment = comment
        this.sendSuccess = sendSuccess
    }

    companion object {

        @JvmStatic
        fun showCommentDialogFragment(activity: FragmentActivity, comment: Comment?,mBook:Long, sendSuccess: CommentActivity.SendSuccess?) {
            // mBook becomes currentId, the id the comment is posted against.
            val dialogFragment = BookInfoInputCommentDialogFragment(activity, 0, mBook, comment, sendSuccess)
            dialogFragment.show(activity.supportFragmentManager, "bookInfoInputCommentDialogFragment")
        }

    }


    override fun initView() {
        //Üst kısım Shap
        linearLayout.background = MyShape.setMyShapeRadiusWithBg(activity!!,8,8,0,0,ColorsUtil.getAppBgWhiteOrBlackColor(activity!!))
        // When replying, the hint is the localized reply label followed by the target's nickname.
        if (comment != null) {
            val string = LanguageUtil.getString(activity!!, R.string.CommentListActivity_huifu);
            editText.hint = string + comment!!.nickname
        }
        // Posted so the keyboard is requested only after the EditText is attached and laid out.
        editText.post { SoftInputUtil.showSoftInput(activity, editText) }
    }

    private fun onCommentClick(v: View) {
        when (v.id) {
            R.id.dialog_book_info_input_comment_close_layout -> {
                //Sanal klavyeyi kapat
                SoftInputUtil.hideSoftInput(activity, editText)
                dismissAllowingStateLoss()
            }
            R.id.dialog_book_info_input_comment_post -> {
                val clickTime = System.currentTimeMillis()
                // Same 400 ms debounce as a double-tap guard, applied only to posting; closing is
                // never debounced.
                if (clickTime - ClickTime > 400) {
                    ClickTime = clickTime
                } else {
                    return
                }
                val content = editText!!.text.toString()
                // Empty text is ignored and the dialog stays open. Whitespace-only text still
                // passes, since isEmpty checks only the length.
                if (TextUtils.isEmpty(content)) {
                    return
                }
                SoftInputUtil.hideSoftInput(activity, editText)
                // The dialog closes before the send call, so the result reaches the caller only
                // through sendSuccess.
                dismissAllowingStateLoss()
                val parentId: Long = if (comment != null) {
                    comment!!.comment_id.toLong()
                } else {
                    0
                }
                CommentActivity.sendComment(activity, productType, currentId,0, parentId, content, sendSuccess)
            }
        }
    }

    /**
     * Also covers dismissals by back press or outside touch, which bypass onCommentClick.
     */
    override fun onDismiss(dialog: DialogInterface) {
        SoftInputUtil.hideSoftInput(activity, editText)
        super.onDismiss(dialog)
    }

    override fun initInfo(json: String) {
    }

    override fun bindView(bindSource: View) {
        linearLayout = bindSource.findViewById(R.id.dialog_book_info_input_comment_layout)
        editText = bindSource.findViewById(R.id.dialog_book_info_input_comment_editText)
        mDialogBookInfoInputCommentCloseLayout = bindSource.findViewById(R.id.dialog_book_info_input_comment_close_layout)
        mDialogBookInfoInputCommentPost = bindSource.findViewById(R.id.dialog_book_info_input_comment_post)

        mDialogBookInfoInputCommentCloseLayout.setOnClickListener { v -> onCommentClick(v) }
        mDialogBookInfoInputCommentPost.setOnClickListener { v -> onCommentClick(v) }
    }

    override fun initData() {
    }

    override fun initContentView(): Int {
        return R.layout.dialog_book_info_input_comment
    }
}
