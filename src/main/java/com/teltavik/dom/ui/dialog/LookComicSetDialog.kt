/*
 * Builds and shows a bottom dialog of reading settings for comics. The page-turn switch is stored
 * in ShareUtils under one key and defaults to on when never saved. The night-mode switch starts
 * from the application's current mode.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import com.teltavik.dom.R
import com.teltavik.dom.base.BWNApplication
import com.teltavik.dom.utils.ScreenSizeUtils
import com.teltavik.dom.utils.ShareUtils
import com.suke.widget.SwitchButton

object LookComicSetDialog {
    private val sWATCH_TYPE="fanye_ToggleButton"

    fun getLookComicSetDialog(mActivity: Activity?): Dialog {
        val dialog = Dialog(mActivity!!, R.style.BottomDialog)
        val contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_lookcomicset, null)
        val fanye_ToggleButton = contentView.findViewById<SwitchButton>(R.id.dialog_lookcomicset_fanye_ToggleButton)
        val dialog_lookcomicset_yejian_ToggleButton = contentView.findViewById(R.id.dialog_lookcomicset_yejian_ToggleButton) as SwitchButton
        // true is the default when the key has never been saved, so the switch starts checked.
        if(ShareUtils.getBoolean(mActivity, sWATCH_TYPE,true)){
            fanye_ToggleButton.isChecked = true
        }else{
            fanye_ToggleButton.isChecked = false
        }
        if(BWNApplication.applicationContext.isUseNightMode()){
            dialog_lookcomicset_yejian_ToggleButton.isChecked = true
        }else
        {
            dialog_lookcomicset_yejian_ToggleButton.isChecked = false
        }
        fanye_ToggleButton.setOnCheckedChangeListener { view, isChecked ->
            ShareUtils.putBoolean(mActivity, sWATCH_TYPE, isChecked)
        }
        // isChecked is ignored: each change calls setUseNightMode with no argument.
        dialog_lookcomicset_yejian_ToggleButton.setOnCheckedChangeListener { view, isChecked ->
            BWNApplication.applicationContext.setUseNightMode()
        }
        dialog.setContentView(contentView)
        // The layout params exist only after setContentView, and their width is stretched to the
        // full screen width.
        val params = contentView.layoutParams as ViewGroup.MarginLayoutParams
        params.width = ScreenSizeUtils.getInstance(mActivity).screenWidth
        contentView.layoutParams = params
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.TranslateDialogFragment) //Animasyon etkisi ayarlandı
        dialog.show()
        dialog.onWindowFocusChanged(false)
        // Lets a touch outside the panel cancel the dialog.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

}
