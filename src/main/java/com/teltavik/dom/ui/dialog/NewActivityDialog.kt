/*
 * Shows a popup that cannot be cancelled, holding only an image sized from the screen width and a
 * close button. The constructor picks the dialog gravity from the bean: type 1 centers it, and any
 * other value pins it to the bottom right. bindView looks up the views. initView then sizes the
 * image, loads it through MyGlide at that same size, sends image taps to the bean's
 * intentBannerTo, and lets only the close button dismiss.
 */
package com.teltavik.dom.ui.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.model.PublicIntent
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyGlide
import com.teltavik.dom.ui.view.RoundImageView
import com.teltavik.dom.utils.ScreenSizeUtils

class NewActivityDialog(activity: FragmentActivity?, private val popListBean: PublicIntent) : BaseDialogFragment(if (popListBean.type == 1) Gravity.CENTER else Gravity.BOTTOM or Gravity.RIGHT, activity) {
    private var dialogConstraintBackgroundNewActivity: ConstraintLayout? = null
    private var dialogIvBackgroundNewActivity: RoundImageView? = null
    private var dialogIvCloseNewActivity: ImageView? = null


    override fun bindView(bindSource: View) {
        dialogIvBackgroundNewActivity = bindSource.findViewById(R.id.dialog_iv_background_new_activity)
        dialogIvCloseNewActivity = bindSource.findViewById(R.id.dialog_iv_close_new_activity)
        dialogConstraintBackgroundNewActivity = bindSource.findViewById(R.id.dialog_constraint_background_new_activity)
    }

    override fun initContentView(): Int {
        return R.layout.dialog_new_activity
    }

    override fun initView() {

        isCancelable = false

        // bindView must have run before this, since the bound views are read with !! here and
        // below.
        val layoutParams = dialogIvBackgroundNewActivity!!.layoutParams as ConstraintLayout.LayoutParams

        var widthScreen = ScreenSizeUtils.getInstance(activity).screenWidth

        // The image takes two thirds of the screen width, and its height is that width times
        // 1.1666…. A 1080 px screen gives 1080 - 360 = 720 px wide and 840 px tall.
        var constraintWidth =(widthScreen-widthScreen/3)

        var imageHeight =  constraintWidth * 1.1666666666666666666666666666667

        layoutParams.bottomMargin = ImageUtil.dp2px(activity, 10f)

        layoutParams.width = constraintWidth
        layoutParams.height = imageHeight.toInt()
        //动态设置图片比例
        dialogIvBackgroundNewActivity!!.layoutParams = layoutParams

        val context: Activity? = activity

        // Requests the image at the same pixel size that was just set on the layout params.
        MyGlide.GlideImage(context, popListBean.image, dialogIvBackgroundNewActivity, constraintWidth, imageHeight.toInt())

        dialogIvBackgroundNewActivity!!.setOnClickListener { popListBean.intentBannerTo(activity) }

        dialogIvCloseNewActivity!!.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun initData() {

    }

    override fun initInfo(json: String) {

    }
}
