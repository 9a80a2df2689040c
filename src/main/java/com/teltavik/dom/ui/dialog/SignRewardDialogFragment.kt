/*
 * Shows a centered sign-in reward dialog built from an optional SignPopBean. bindView looks up the
 * views and wires the watch and dismiss buttons to signRewardClick. initView sizes the main layout
 * relative to the screen, and initData copies the title, award and ad-button text from the bean.
 * With the no-argument constructor the bean stays null, so nothing is filled in and the watch
 * button does nothing.
 */
package com.teltavik.dom.ui.dialog

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.model.SignPopBean
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.utils.ScreenSizeUtils

class SignRewardDialogFragment : BaseDialogFragment {
    constructor()
    constructor(activity: FragmentActivity, signPopBean: SignPopBean?) : super(Gravity.CENTER, activity) {
        this.signPopBean = signPopBean
    }


    private var signPopBean: SignPopBean? = null
    private lateinit var signLayout: LinearLayout
    private lateinit var signTitle: TextView
    private lateinit var signGold: TextView
    private lateinit var signWatchTv: TextView
    private lateinit var signBtnLayout: LinearLayout
    override fun initView() {
        // Width is the screen width minus 100 dp. Height is the screen height divided by 2.6 and
        // truncated, so a screen 2340 px tall gives 900 px.
        val width: Int = ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 100f)
        val height: Int = (ScreenSizeUtils.getInstance(activity).getScreenHeight() / 2.6).toInt()

        // The layout's existing params object is changed and then reassigned to the view so the
        // new size takes effect.
        var linearParams: ViewGroup.LayoutParams = this.signLayout.layoutParams
        linearParams.width = width
        linearParams.height = height
        this.signLayout.layoutParams = linearParams

    }






    private fun signRewardClick(view: View) {
        when (view.id) {
            R.id.sign_reward_dialog_watchTv->{
                // The watch button closes the dialog only when both the bean and its action are
                // non-null; otherwise the click does nothing.
                signPopBean?.action?.let {
                    dismissAllowingStateLoss()
                }
            }
            R.id.sign_reward_dialog_dismiss->{
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initContentView(): Int {
        return R.layout.dialog_center_sign
    }

    override fun initInfo(json: String) {
    }

    private lateinit  var  mSignRewardDialogWatchtv:View
    private lateinit  var  mSignRewardDialogDismiss:View

    override fun bindView(bindSource: View) {
        signLayout = bindSource.findViewById(R.id.sign_reward_dialog_layout)
        signTitle = bindSource.findViewById(R.id.sign_reward_dialog_layout_title)
        signGold = bindSource.findViewById(R.id.sign_reward_dialog_layout_gold)
        signWatchTv = bindSource.findViewById(R.id.sign_reward_dialog_watchTv)
        signBtnLayout = bindSource.findViewById(R.id.sign_reward_dialog_btn_layout)

        // Looked up with the same id as signWatchTv, so both fields point to the same view.
        mSignRewardDialogWatchtv =bindSource.findViewById(R.id.sign_reward_dialog_watchTv)
        mSignRewardDialogDismiss =bindSource.findViewById(R.id.sign_reward_dialog_dismiss)

        mSignRewardDialogWatchtv.setOnClickListener { v -> signRewardClick(v) }
        mSignRewardDialogDismiss.setOnClickListener { v -> signRewardClick(v) }
    }

    override fun initData() {
        signPopBean?.let {
            signTitle.text = it.title
            signGold.text = it.award
            // A null or empty ad_button makes the button row INVISIBLE rather than GONE, so it
            // still takes up its space in the layout.
            if (!TextUtils.isEmpty(it.ad_button)) {
                signBtnLayout.visibility = View.VISIBLE
                signWatchTv.text = it.ad_button
            } else {
                signBtnLayout.visibility = View.INVISIBLE
            }
        }
    }


}
