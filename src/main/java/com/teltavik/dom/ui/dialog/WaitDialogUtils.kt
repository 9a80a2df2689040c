/*
 * Keeps at most one WaitDialog in its field: every show call first dismisses the stored one, then
 * builds, shows and stores a new one, and dismissDialog closes and forgets it.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity

import com.teltavik.dom.base.BWNApplication

/**
 * 加载框工具类
 */
object WaitDialogUtils {

    var waitDialog: WaitDialog? = null

    /**
     * 显示加载框 1表示加载 2表示支付
     */
    @JvmStatic
    fun showDialog(activity: Activity?, flag: Int) {
        dismissDialog()
        if (null != activity) {
            // With a null activity this overload shows nothing and leaves the field null.
            waitDialog = WaitDialog(activity, flag, false)
            waitDialog?.showDialog()
        }
    }
    /**
     * 显示加载框
     */
    @JvmStatic
    fun showDialog(activity: Activity?): WaitDialog {
        dismissDialog()
        waitDialog = if (null != activity) {
            WaitDialog(activity, 1, false).showDialog()
        } else {
            // Without an activity the dialog is built on the application context instead.
            WaitDialog(BWNApplication.applicationContext, 1, false).showDialog()
        }
        return waitDialog!!
    }
    /**
     * 显示加载框
     */
    fun showNewDialog(activity: Activity?): WaitDialog {
        dismissDialog()
        // The activity must not be null here, or the !! throws a NullPointerException.
        waitDialog = WaitDialog(activity!!, 1, true).showDialog()
        return waitDialog!!
    }
    /**
     * 取消加载框
     */
    @JvmStatic
    fun dismissDialog() {
        if (waitDialog != null) {
            waitDialog!!.dismissDialog()
            waitDialog = null
        }
    }
}
