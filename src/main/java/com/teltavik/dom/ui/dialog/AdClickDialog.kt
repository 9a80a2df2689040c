/*
 * Shows a centred dialog sized to the screen width less 80dp, with a message, a cancel button that
 * only closes it, and a VIP button that opens VipRechargeActivity and then closes it. showDialog
 * is the entry point and builds the dialog only for a FragmentActivity that is not finishing. Both
 * close paths use dismissAllowingStateLoss, so dismissing after the host has saved its state does
 * not throw.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.ui.activity.VipRechargeActivity
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.ScreenSizeUtils

/**
 * Shown when the corner of an ad is tapped: members read without ads, so it offers the VIP page.
 */
class AdClickDialog : BaseDialogFragment {

    private lateinit var layout: View
    private lateinit var message: TextView
    private lateinit var cancel: TextView
    private lateinit var vip: TextView

    /**
     * Lets the framework recreate the fragment, in which case no activity is handed to the base
     * class.
     */
    constructor() : super()

    constructor(activity: FragmentActivity?) : super(Gravity.CENTER, activity)

    companion object {
        fun showDialog(activity: Activity?) {
            // A null activity or any other Activity type is ignored without showing anything.
            if (activity is FragmentActivity && !activity.isFinishing) {
                AdClickDialog(activity).showAllowingStateLoss()
            }
        }
    }

    override fun initContentView(): Int {
        return R.layout.dialog_ad_click
    }

    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.dialog_ad_click_layout)
        message = bindSource.findViewById(R.id.dialog_ad_click_msg)
        cancel = bindSource.findViewById(R.id.dialog_ad_click_cancel)
        vip = bindSource.findViewById(R.id.dialog_ad_click_vip)
    }

    override fun initView() {
        // For example, a 1080px screen at 3x density gives 1080 − 240 = 840px.
        layout.layoutParams.width = ScreenSizeUtils.getInstance(activity).screenWidth - ImageUtil.dp2px(activity, 80f)
        layout.background = MyShape.setMyShape(activity, 10, ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        message.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        MyShape.setGradient(activity, vip)
        cancel.setOnClickListener { dismissAllowingStateLoss() }
        vip.setOnClickListener {
            activity.startActivity(Intent(activity, VipRechargeActivity::class.java))
            dismissAllowingStateLoss()
        }
    }

    /**
     * Left empty because the dialog has nothing to load.
     */
    override fun initData() {
    }
}
