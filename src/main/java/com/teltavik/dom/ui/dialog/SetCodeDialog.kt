/*
 * Shows a centered dialog with a title and one text input, styled for light or dark mode, and
 * hands the typed text to a registered callback when the confirm view is tapped. bindView finds
 * the views and sends both buttons to onClick. initView then sizes and styles the layout and fills
 * in the title and hint passed to the constructor, so it must run after bindView. Cancel dismisses
 * the dialog, confirm does not, and every dismissal hides the soft keyboard.
 */
package com.teltavik.dom.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.SystemUtil

/**
 * 设置验证码弹出框
 */
class SetCodeDialog : BaseDialogFragment {
    private lateinit var dialogLayout: FrameLayout
    private lateinit var mDialogSetTitle: TextView
    private lateinit var mSetEditCode: EditText
    private lateinit var mDialogSetCodeSure: TextView
    private lateinit var mDialogSetCodeCancle: View
    /**
     * Both strings stay null when the no-argument constructor is used, so the title and hint are
     * then set from null.
     */
    private var codeName: String? = null
    private var edHintName: String? = null
    /**
     * The confirm branch in onClick dereferences this with !!, so it must be set before confirm is
     * tapped.
     */
    private var onVerificationSuccess2: onVerificationSuccess? = null

    interface onVerificationSuccess {
        fun success(editText: String)
    }

    fun setOnVerificationSuccess(onVerificationSuccess2: onVerificationSuccess?) {
        this.onVerificationSuccess2 = onVerificationSuccess2
    }

    constructor() : super()
    /**
     * Passes Gravity.CENTER and the activity to the base class and keeps the texts for initView.
     */
    constructor(activity: FragmentActivity, codeName: String?, edHintName: String?) : super(Gravity.CENTER, activity) {
        this.codeName = codeName
        this.edHintName = edHintName
    }

    /**
     * Reads a lateinit field, so it throws if called before bindView has assigned it.
     */
    fun getmSetEditCode(): EditText {
        return mSetEditCode
    }

    override fun initView() {
        MyShape.setGradient(activity, mDialogSetCodeSure)
        val params: ViewGroup.LayoutParams = dialogLayout.layoutParams
        // The width is the screen width minus 80dp, and the height keeps a 278:258 ratio. For
        // example, a width of 1000px gives 1000*258/278 = 928 with integer division.
        params.width =
                ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 80f)
        params.height = (params.width * 258 / 278)
        dialogLayout.layoutParams = params

        // Light mode uses an image background, and dark mode uses a filled shape.
        if (!SystemUtil.isAppDarkMode(activity)) { //判断当前模式
            dialogLayout.setBackgroundResource(R.mipmap.dialog_bg)
        } else {
            dialogLayout.background = MyShape.setMyShape(
                    activity,
                    10, ContextCompat.getColor(activity, R.color.black_181722)
            )
        }

        mSetEditCode.background =
                MyShape.setMyshapeStroke(
                        activity, 4, 1,
                        ColorsUtil.getAppLineBgColor(activity), ColorsUtil.getAppBgWhiteOrBlackColor(activity)
                )
        mSetEditCode.isFocusable = true

        mDialogSetTitle.setText(codeName)
        mSetEditCode.hint = edHintName
    }

    private fun onClick(v: View) {
        // The text is read before the branch, even on cancel, and is passed on unchanged, even
        // when empty.
        val editCode: String = mSetEditCode.getText().toString()
        val id = v.id
        when (id) {
            R.id.dialog_set_code_cancle -> dismissAllowingStateLoss()
            // This does not dismiss the dialog, so closing it is left to the callback or to
            // cancel.
            R.id.dialog_set_code_sure -> onVerificationSuccess2!!.success(editCode)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //dialog关闭时，自动关闭键盘
        val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the activity's decor view token, so the keyboard is hidden whichever view held
        // focus.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    override fun initContentView(): Int {
        return R.layout.dialog_set_code
    }

    override fun initData() {
    }

    override fun bindView(bindSource: View) {
        dialogLayout = bindSource.findViewById(R.id.dialog_set_code_layout)
        mDialogSetTitle = bindSource.findViewById(R.id.dialog_set_title)
        mSetEditCode = bindSource.findViewById(R.id.set_edit_code)
        mDialogSetCodeSure = bindSource.findViewById(R.id.dialog_set_code_sure)
        mDialogSetCodeCancle = bindSource.findViewById(R.id.dialog_set_code_cancle)

        // Both listeners share onClick, which chooses the action by view id.
        mDialogSetCodeSure.setOnClickListener { v -> onClick(v) }

        mDialogSetCodeCancle.setOnClickListener { v -> onClick(v) }
    }

    override fun initInfo(json: String) {
    }

}
