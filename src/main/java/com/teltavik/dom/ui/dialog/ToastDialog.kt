/*
 * Shows a full-width dialog pinned to the top of the screen, with an optional icon and a message,
 * using a dark or light layout that matches the app's dark-mode setting. Callers set the icon and
 * message with the chained setters, then call show(activity, dialog). That call applies
 * ImmersionBar and shows the dialog, and the overridden show() then copies the icon and message
 * into the views bound in onCreate. Tapping the layout closes it, and dismiss(activity, dialog)
 * releases ImmersionBar before closing.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.teltavik.dom.R
import com.teltavik.dom.constant.Constant
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.utils.SystemUtil

class ToastDialog(context: Context) : Dialog(context, R.style.ToastDialog) {

    private var view: View? = null
    private var toast_layout: RelativeLayout? = null
    private var toast_icon: ImageView? = null
    private var toast_content: TextView? = null

    /**
     * Zero means no icon, and any other value is used as a drawable resource id.
     */
    private var icon: Int = 0
    private var msg: String? = null

    fun getIcon(): Int {
        return icon
    }

    fun getMsg(): String? {
        return msg
    }

    override fun onStart() {
        super.onStart()
        val window = window
        window?.let {
            // Runs on every start, so the window is always full width and anchored to the top.
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.TOP
            it.setAttributes(params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is chosen once, when the dialog is first created.
        val isDarkMode = SystemUtil.isAppDarkMode(context)
        if (isDarkMode) {
            setContentView(R.layout.dialog_toast_black)
        } else {
            setContentView(R.layout.dialog_toast_white)
        }
        setCanceledOnTouchOutside(false)
        bindView()
        // Leave room for the notch above the toast content
        var lp = toast_layout!!.layoutParams
        // Example: a notch height of 80px plus 60dp converted to 180px gives a height of 260px.
        lp.height = Constant.NotchHeight + ImageUtil.dp2px(context, 60f)
        toast_layout!!.layoutParams = lp
        toast_layout!!.setOnClickListener {
            dismiss()
        }
    }

    fun show(activity: Activity?, toastDialog: ToastDialog?): ToastDialog {
        activity?.let {
            // For a finishing or destroyed activity nothing is shown, but the dialog is still
            // returned.
            if (!it.isFinishing && !it.isDestroyed) {
                ImmersionBar.with(activity, toastDialog!!).init()
                try {
                    show()
                } catch (e: Exception) {
                    MyToast.Log("toastDialog_show_error", e.message)
                }
            }
        }
        return this
    }

    override fun show() {
        super.show()
        // Must follow super.show(), because the first show runs onCreate, which binds the views;
        // changes to icon or message appear only on the next show.
        initView()
    }

    private fun initView() {
        if (icon != 0) {
            toast_icon!!.visibility = View.VISIBLE
            toast_icon!!.setImageResource(icon)
        } else {
            toast_icon!!.visibility = View.GONE
        }
        toast_content!!.text = msg
    }

    fun setIcon(icon: Int): ToastDialog {
        this.icon = icon
        return this
    }

    fun setMsg(msg: String?): ToastDialog {
        this.msg = msg
        return this
    }

    fun dismiss(activity: Activity?, toastDialog: ToastDialog?) {
        try {
            // Does nothing when the activity is null or finishing, and any exception is swallowed.
            if (activity != null && !activity.isFinishing) {
                ImmersionBar.destroy(activity, toastDialog!!)
                this.dismiss()
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Both layouts need these ids, or the later !! accesses throw.
     */
    private fun bindView() {
        toast_layout = findViewById(R.id.dialog_toast_layout)
        toast_icon = findViewById(R.id.iv_icon)
        toast_content = findViewById(R.id.tv_content)
    }

}
