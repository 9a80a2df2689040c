/*
 * Shows a centred popup that lists invitation rules passed in at construction: the first string
 * becomes the title and each later string is added as its own text row. bindView finds the views
 * and wires the close button, initView sizes the card from the screen width and paints the
 * backgrounds, and initData fills in the rules. The sizing and text steps dereference the bound
 * fields with !!, so they rely on bindView having run first.
 */
package com.teltavik.dom.ui.dialog

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseDialogFragment
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.utils.ScreenSizeUtils

class WelfareInviteRuleDialogFragment : BaseDialogFragment {

    private var title: TextView? = null//规则标题
    private var ruleDescLayout: LinearLayout? = null
    private var frameLayout: FrameLayout? = null
    private var mDialogWelfareInviteRuleDismiss: View? = null

    /**
     * Null when the no-argument constructor is used, in which case initData adds nothing.
     */
    private var rules: List<String>? = null
    override fun initInfo(json: String) {
    }

    constructor() : super()

    constructor(activity: FragmentActivity?, rules: List<String>?) : super(Gravity.CENTER, activity) {
        this.rules = rules
    }

    override fun initView() {
        val sW: Int = ScreenSizeUtils.getInstance(activity).screenWidth
        // The card is the screen width minus 80dp, and its height is 6/5 of that width; for
        // example, a 1080px screen where 80dp is 240px gives 840 wide and 1008 tall.
        val viewW: Int = sW - ImageUtil.dp2px(activity, 80f)
        val layoutParams = frameLayout!!.layoutParams

        layoutParams.width = viewW
        layoutParams.height = viewW * 6 / 5

        frameLayout!!.layoutParams = layoutParams
        frameLayout!!.background = MyShape.setMyShape(
            activity,
            10,
            ColorsUtil.getPayBgColor(activity)
        )

        // The title gets its own rounded orange background, separate from the card.
        title!!.background = MyShape.setMyshape(ImageUtil.dp2px(activity, 30f),
            Color.parseColor("#fd5c05"))

    }

    private fun onWelfareDialogClick(v: View) {
        // Allowing state loss lets the close tap still work if the host has already saved its
        // state.
        dismissAllowingStateLoss()
    }

    override fun initData() {

        if (null != rules) {
            if (!rules!!.isEmpty()) {
                // For example, ["Rules", "a", "b"] sets the title to "Rules" and adds two rows; a
                // one-item list only sets the title.
                for (i in rules!!.indices) {
                    val ruleDesc = rules!![i]
                    if (i == 0) {
                        title!!.text = ruleDesc
                        continue
                    }
                    val textView = TextView(activity)
                    textView.text = ruleDesc
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    textView.setTextColor(Color.parseColor("#a3710d"))
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full
                    // width, with 5dp of space above and below.
                    val layoutParams = LinearLayout.LayoutParams(-1, -2)
                    layoutParams.bottomMargin = ImageUtil.dp2px(activity, 5f)
                    layoutParams.topMargin = layoutParams.bottomMargin
                    ruleDescLayout!!.addView(textView, layoutParams)
                }
            }
        }
    }

    override fun initContentView(): Int {
        return R.layout.dialog_welfare_invite_rule
    }


    override fun bindView(bindSource: View) {
        frameLayout = bindSource.findViewById(R.id.dialog_welfare_invite_rule_layout)
        title = bindSource.findViewById(R.id.dialog_welfare_invite_rule_title)
        ruleDescLayout = bindSource.findViewById(R.id.dialog_welfare_invite_rule_desc_layout)
        mDialogWelfareInviteRuleDismiss = bindSource.findViewById(R.id.dialog_welfare_invite_rule_dismiss)

        mDialogWelfareInviteRuleDismiss!!.setOnClickListener(this::onWelfareDialogClick)
    }

}
