/*
 * Builds and shows a wait indicator by wrapping a second Dialog rather than showing itself: the
 * constructor picks one of two layouts and styles it, showDialog shows the inner dialog, and
 * dismissDialog closes it and drops the reference. With isNew the content is a Lottie animation on
 * a white rounded background. Otherwise an indicator and a message are coloured by flag: 1 is
 * plain loading, and any other value is the payment wait, which also reveals a tappable area that
 * dismisses. After dismissDialog the inner dialog is null, so later showDialog calls do nothing
 * and a new instance is needed.
 */
package com.teltavik.dom.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.teltavik.dom.R
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil
import com.wang.avi.AVLoadingIndicatorView

class WaitDialog(context: Context, flag: Int, isNew: Boolean) : Dialog(context) {

    /**
     * The dialog that is actually put on screen; the code here never calls show on the
     * WaitDialog's own Dialog base.
     */
    private var waitDialog: Dialog? = null
    private var lottieAnimationView: LottieAnimationView? = null

    init {
        if (null == waitDialog) {
            waitDialog = Dialog(context, R.style.NormalDialogStyle)
        }
        // The back key can cancel the dialog, but touches outside it cannot.
        waitDialog!!.setCancelable(true)
        waitDialog!!.setCanceledOnTouchOutside(false)
        if (isNew) {
            // New style: only the animation view is looked up and given a background, and flag is
            // ignored on this path.
            waitDialog!!.setContentView(R.layout.dialog_newloading)
            lottieAnimationView =
                waitDialog!!.findViewById(R.id.dialog_httping_animation) as LottieAnimationView

            lottieAnimationView!!.setBackground(
                MyShape.setMyShape(
                    context,
                    4,
                    ContextCompat.getColor(context, R.color.white)
                )
            )
        } else {
            waitDialog!!.setContentView(R.layout.dialog_httping)
            val layout = waitDialog!!.findViewById<RelativeLayout>(R.id.dialog_httping_layout)
            val av: AVLoadingIndicatorView =
                waitDialog!!.findViewById(R.id.dialog_httping_AVLoadingIndicatorView)
            val tv = waitDialog!!.findViewById<TextView>(R.id.id_tv_loadingmsg) as TextView
            val relativeLayout = waitDialog!!.findViewById<RelativeLayout>(R.id.dialog_httping_finish)
            // The card background follows the app's dark mode, using black_bg when dark and
            // gray_bg otherwise.
            if (SystemUtil.isAppDarkMode(context)) {
                layout.setBackground(
                    MyShape.setMyShape(
                        context,
                        4,
                        ContextCompat.getColor(context, R.color.black_bg)
                    )
                )
            } else {
                layout.setBackground(
                    MyShape.setMyShape(
                        context,
                        4,
                        ContextCompat.getColor(context, R.color.gray_bg)
                    )
                )
            }

            // Flag 1 hides the finish area and uses main_color with app_waiting; every other value
            // shows the area, greys the indicator and uses app_pay_waiting.
            if (flag == 1) {// 加载中
                relativeLayout.visibility = View.GONE
                av.setIndicatorColor(ContextCompat.getColor(context, R.color.main_color))
                tv.text = LanguageUtil.getString(
                    context,
                    R.string.app_waiting
                )
            } else {// 支付
                relativeLayout.visibility = View.VISIBLE
                av.setIndicatorColor(ContextCompat.getColor(context, R.color.gray_a9))
                tv.text = LanguageUtil.getString(
                    context,
                    R.string.app_pay_waiting
                )
            }

            // Tapping the finish area dismisses the dialog, which in practice only happens in
            // payment mode because loading mode hides the area; any error from the dismiss is
            // ignored.
            relativeLayout.setOnClickListener {
                try {
                    dismissDialog()
                } catch (e: Throwable) {

                }
            }
        }

    }

    /**
     * 显示加载框
     */
    fun showDialog(): WaitDialog {
        // Shows only while the inner dialog still exists, and any exception from show is dropped;
        // this is returned either way so callers can assign and show in one expression.
        waitDialog?.let {
            try {
                waitDialog!!.show()
            } catch (e: Exception) {
            }
        }
        return this
    }

    /**
     * 取消加载框
     */
    fun dismissDialog() {
        // Dismisses only if the dialog is showing, but the reference is cleared in every case, so
        // the instance cannot be shown again.
        if (waitDialog != null && waitDialog!!.isShowing) {
            try {
                if (lottieAnimationView != null) {
                    lottieAnimationView = null
                }
                waitDialog!!.dismiss()
            } catch (e: Exception) {
            }
        }
        waitDialog = null
    }
}
