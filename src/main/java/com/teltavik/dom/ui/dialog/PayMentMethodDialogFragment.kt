/*
 * Bottom sheet that lists the payment channels of one PayBeen.ItemsBean and shows its price next
 * to a pay button. The constructor builds the adapter from the item's pal_channel. initView
 * attaches that adapter to the RecyclerView along with the caller's onRechargeClick, and puts the
 * caller's View.OnClickListener on the pay button. The dialog ignores back presses, outside
 * touches and cancel, so the close icon is the only way out; it notifies onDismissListener before
 * dismissing. bindView has to fill the view fields before initView, which dereferences them with
 * !!.
 */
package com.teltavik.dom.ui.dialog

import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.model.PayBeen
import com.teltavik.dom.ui.adapter.PayMentMethodAdapter
import com.teltavik.dom.ui.adapter.RechargeChannelAdapter
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil

class PayMentMethodDialogFragment(activity: FragmentActivity?, private val itemsBean: PayBeen.ItemsBean, private val onRechargeClick: RechargeChannelAdapter.onRechargeClick, private val onClickListener: View.OnClickListener) : BaseDialogFragment(Gravity.BOTTOM, activity) {

    private var dialogUserCancelPayTitle: TextView? = null
    private var dialogUserCancelPayCancel: ImageView? = null
    private var activityPayTv: TextView? = null
    private var pay_recharge_unit: TextView? = null
    private var pay_recharge_tv: TextView? = null
    private var pay_recharge_line: View? = null
    private var dialog_user_cancel_pay: View? = null
    private var dialog_user_cancel_pay_submit: View? = null
    private var dialogPaymentRv: RecyclerView? = null
    private val payMentMethodAdapter: PayMentMethodAdapter;

    init {
        payMentMethodAdapter = PayMentMethodAdapter(activity, itemsBean.pal_channel)
    }

    /**
     * Set directly or through setDismissListener; it is invoked from the close icon handler with a
     * null dialog argument.
     */
    var onDismissListener : DialogInterface.OnDismissListener? = null

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        onDismissListener = dismissListener
    }

    override fun initView() {
        dialogUserCancelPayTitle!!.text = LanguageUtil.getString(activity, R.string.PayActivity_zhifutheway)

        // Rounds only the top two corners by 15 dp, filled white in light mode and black_33333A in
        // dark mode.
        dialog_user_cancel_pay!!.background =
                MyShape.setMyshape(ImageUtil.dp2px(activity, 15f),
                        ImageUtil.dp2px(activity, 15f),
                        0, 0, ContextCompat.getColor(activity,
                        if (!SystemUtil.isAppDarkMode(activity)) R.color.white else R.color.black_33333A))
        MyShape.setGradient(activity, activityPayTv)

        // No other line changes this view, so it stays hidden while the dialog is open.
        dialog_user_cancel_pay_submit!!.visibility = View.GONE
        // In dark mode the divider line is hidden and the close icon is swapped for its night
        // variant.
        if (SystemUtil.isAppDarkMode(activity)) {
            pay_recharge_line!!.visibility = View.GONE
            dialogUserCancelPayCancel!!.setImageResource(R.mipmap.close_night)
        }
        // Returning true for KEYCODE_BACK consumes every back press. Together with the two calls
        // below, the user cannot leave without the close icon.
        dialog!!.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialogUserCancelPayCancel!!.setOnClickListener {
            if (onDismissListener!=null) {
                onDismissListener!!.onDismiss(null)
            }
            dismissAllowingStateLoss()
        }

        // The adapter already holds the channels from the constructor; only its click handler is
        // added here.
        dialogPaymentRv!!.adapter = payMentMethodAdapter
        payMentMethodAdapter.setOnRechargeClick(onRechargeClick)
        activityPayTv!!.setOnClickListener(onClickListener)

        activityPayTv!!.text = LanguageUtil.getString(activity, R.string.BaoyueActivity_now_pay)
        itemsBean.fat_price
        pay_recharge_tv!!.text = itemsBean.price


    }

    override fun initData() {
    }

    override fun bindView(bindSource: View) {

        dialogUserCancelPayTitle = bindSource.findViewById(R.id.dialog_user_cancel_pay_title)
        dialogUserCancelPayCancel = bindSource.findViewById(R.id.dialog_user_cancel_pay_cancel)
        dialog_user_cancel_pay = bindSource.findViewById(R.id.dialog_user_cancel_pay)
        pay_recharge_line = bindSource.findViewById(R.id.pay_recharge_line)
        dialogPaymentRv = bindSource.findViewById(R.id.dialog_payment_rv_method)
        pay_recharge_tv = bindSource.findViewById(R.id.pay_recharge_tv)
        activityPayTv = bindSource.findViewById(R.id.activity_pay_tv)
        pay_recharge_unit = bindSource.findViewById(R.id.pay_recharge_unit)
        dialog_user_cancel_pay_submit = bindSource.findViewById(R.id.dialog_user_cancel_pay_submit)
    }

    override fun initContentView(): Int {
        return R.layout.dialog_paymentmethod
    }

    override fun startHttp() {}
    override fun initInfo(json: String) {

    }
}
