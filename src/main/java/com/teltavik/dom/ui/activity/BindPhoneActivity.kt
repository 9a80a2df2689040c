/*
 * Runs a two-field form: an account field and a verification-code field. The code button asks
 * LoginUtils to send a code. The main button then logs in (type 0) or binds (type 1) using both
 * values. The type comes from the launching intent and sets the toolbar title and the button
 * label. bindView assigns every lateinit view and routes four clicks into onClick, so it must run
 * before initView. initView styles the form and adds text watchers that enable the code field, the
 * send button and the submit button only when the inputs allow it. Any LoginRefreshShelf event
 * closes the screen.
 */
package com.teltavik.dom.ui.activity

import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.eventbus.LoginRefreshShelf
import com.teltavik.dom.ui.dialog.PublicDialog
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.LoginUtils
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.utils.TimeCount
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil
import com.sxu.shadowdrawable.ShadowDrawable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BindPhoneActivity : BaseActivity(){
    /**
     *  0: 验证码登录
     * 1:綁定
     */
    private var type = 0

    private lateinit var mActivityBindPhoneText: EditText
    private lateinit var mActivityBindPhoneClear: ImageView
    private lateinit var mActivityBindPhoneMessage: EditText
    private lateinit var mActivityBindPhoneGetMessageBtn: TextView
    private lateinit var mActivityBindPhoneBtn: Button
    private lateinit var layout: LinearLayout
    private lateinit var backImg: ImageView

    private lateinit var loginUtils: LoginUtils
    private lateinit var mPublicSnsTopbarBack: View
    private lateinit var activity_bind_phone_lay: View
    private lateinit var activity_bind_code_lay: View

    override fun initContentView(): Int {
        USE_PUBLIC_BAR = true
        USE_EventBus = true
        FULL_CCREEN = true

        // formIntent is the launching intent; a missing extra gives 0, the login mode.
        type = formIntent.getIntExtra("type", 0)

        when (type) {
            0 ->
                public_sns_topbar_title_id = R.string.LoginActivity_email
            1 ->
                public_sns_topbar_title_id = R.string.UserInfoActivity_bind_email
        }

        return R.layout.activity_bind_phone

    }

    override fun initView() {
        // Moves the form down by TOP_HEIGTH from the base class.
        layout.setPadding(0, TOP_HEIGTH, 0, 0)

        mActivityBindPhoneBtn.setText(LanguageUtil.getString(activity, if (type == 0) R.string.LoginActivity_denglu else R.string.UserInfoActivity_bind))
        loginUtils = LoginUtils(activity as Activity)
        // Hands the send button to LoginUtils for its countdown, so LoginUtils can also change
        // that button.
        loginUtils.setTimeCount(mActivityBindPhoneGetMessageBtn)
        MyShape.setGradient(activity, mActivityBindPhoneBtn)
        setUiColor()

        // Everything starts locked: the code field and the send button unlock only once the
        // account field has text. The submit button unlocks only once both fields have text.
        mActivityBindPhoneGetMessageBtn.setEnabled(false)
        mActivityBindPhoneBtn.setEnabled(false)
        mActivityBindPhoneMessage.setEnabled(false)
        setBtn(false)

        // Account watcher: text shows the clear icon and unlocks the code field. It also
        // re-enables the send button, unless TimeCount's email countdown is still running. Empty
        // text reverses all of this.
        mActivityBindPhoneText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 输入框不为空
                if (s.length != 0) {
                    mActivityBindPhoneClear.setVisibility(View.VISIBLE)
                    if (!TextUtils.isEmpty(s.toString())) {
                        mActivityBindPhoneMessage.setEnabled(true)
                        // While a countdown runs, typing leaves the send button disabled, so a new
                        // code can't be requested before the timer ends.
                        if (!TimeCount.getInstance().isEmailRunIng) {
                            mActivityBindPhoneGetMessageBtn.setEnabled(true)
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity, R.color.main_color))
                        }
                        // Submit needs both fields, so editing the account after a code is already
                        // typed enables it at once.
                        setBtn(!TextUtils.isEmpty(mActivityBindPhoneMessage.getText().toString()))
                    } else { //当输入框为空的时候，按钮设置为false不能点击
                        mActivityBindPhoneMessage.setEnabled(false)
                        setBtn(false)
                        // Greys the send button only if it was enabled, so repeated empty events
                        // change nothing.
                        if (mActivityBindPhoneGetMessageBtn.isEnabled) {
                            mActivityBindPhoneGetMessageBtn.setEnabled(false)
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity, R.color.gray_b0))
                        }
                    }
                } else {
                    mActivityBindPhoneClear.setVisibility(View.GONE)
                    mActivityBindPhoneMessage.setEnabled(false)
                    setBtn(false)
                    if (mActivityBindPhoneGetMessageBtn.isEnabled) {
                        mActivityBindPhoneGetMessageBtn.setEnabled(false)
                        mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity, R.color.gray_b0))
                    }
                }
            }

            override fun afterTextChanged(arg0: Editable) {
            }
        })

        // The code watcher checks only the code. The account can't be empty here by typing,
        // because the code field is disabled whenever the account is empty.
        mActivityBindPhoneMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                           arg2: Int, arg3: Int) {
            }

            override fun onTextChanged(s: CharSequence, arg1: Int,
                                       arg2: Int, arg3: Int) {
                setBtn(!TextUtils.isEmpty(s))
            }

            override fun afterTextChanged(arg0: Editable) {
            }
        })


        // The clear icon shows only while the account field has focus and text; losing focus
        // always hides it.
        mActivityBindPhoneText.setOnFocusChangeListener { view, b ->
            if (b) {
                //获取焦点
                if (!TextUtils.isEmpty(mActivityBindPhoneText.getText().toString())) {
                    mActivityBindPhoneClear.setVisibility(View.VISIBLE)
                } else {
                    mActivityBindPhoneClear.setVisibility(View.GONE)
                }
            } else {
                mActivityBindPhoneClear.setVisibility(View.GONE)
            }
        }

    }

    /**
     * In dark mode, both input rows get a dark MyShape background, and the page colour and hint
     * colours change. In light mode, only the two rows change, to white ShadowDrawable backgrounds
     * with zero offsets. The page background is left as it was.
     */
    private fun setUiColor() {

        if (SystemUtil.isAppDarkMode(activity)) {
            activity_bind_phone_lay.setBackground(MyShape.setMyShape(activity, 50, ContextCompat.getColor(activity, R.color.black_24242E)))
            activity_bind_code_lay.setBackground(MyShape.setMyShape(activity, 50, ContextCompat.getColor(activity, R.color.black_24242E)))
            layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.black_181722))
            mActivityBindPhoneText.setHintTextColor(ContextCompat.getColor(activity, R.color.black_626262))
            mActivityBindPhoneMessage.setHintTextColor(ContextCompat.getColor(activity, R.color.black_626262))
        } else {
            ShadowDrawable.setShadowDrawable(activity_bind_phone_lay, Color.WHITE, ImageUtil.dp2px(activity, 50f), ContextCompat.getColor(activity, R.color.yinyin), ImageUtil.dp2px(activity, 2f), 0, 0)
            ShadowDrawable.setShadowDrawable(activity_bind_code_lay, Color.WHITE, ImageUtil.dp2px(activity, 50f), ContextCompat.getColor(activity, R.color.yinyin), ImageUtil.dp2px(activity, 2f), 0, 0)
        }
    }


    /**
     * Every view the other methods use is looked up here. The back view, clear icon, send button
     * and submit button all share onClick, which dispatches on view id.
     */
    override fun bindView(bindSource: View) {
        layout = bindSource.findViewById(R.id.activity_bind_phone_layout)
        backImg = bindSource.findViewById(R.id.public_sns_topbar_back_img)
        mActivityBindPhoneText = bindSource.findViewById(R.id.activity_bind_phone_text)
        mActivityBindPhoneClear = bindSource.findViewById(R.id.activity_bind_phone_clear)
        mActivityBindPhoneMessage = bindSource.findViewById(R.id.activity_bind_phone_message)
        mActivityBindPhoneGetMessageBtn = bindSource.findViewById(R.id.activity_bind_phone_get_message_btn)
        mActivityBindPhoneBtn = bindSource.findViewById(R.id.activity_bind_phone_btn)
        activity_bind_phone_lay = bindSource.findViewById(R.id.activity_bind_phone_lay)
        activity_bind_code_lay = bindSource.findViewById(R.id.activity_bind_code_lay)
        mPublicSnsTopbarBack = bindSource.findViewById(R.id.public_sns_topbar_back)
        mPublicSnsTopbarBack.setOnClickListener { view -> onClick(view) }
        mActivityBindPhoneClear.setOnClickListener { view -> onClick(view) }
        mActivityBindPhoneGetMessageBtn.setOnClickListener { view -> onClick(view) }
        mActivityBindPhoneBtn.setOnClickListener { view -> onClick(view) }
    }

    override fun initData() {
    }

    private fun onClick(v: View) {
        when (v.id) {
            R.id.public_sns_topbar_back -> finish()
            R.id.activity_bind_phone_clear -> mActivityBindPhoneText.setText("")
            R.id.activity_bind_phone_get_message_btn -> {
                // Sending and submitting both stop silently when PublicDialog.isHasPermission
                // returns false.
                if (!PublicDialog.isHasPermission(activity as Activity, true)) return
                // On success, the button shows the resend text in the main colour. With or without
                // an error, the callback re-enables the button.
                loginUtils.getMessage(mActivityBindPhoneText.getText().toString(), mActivityBindPhoneGetMessageBtn) { hasError ->
                    if (!hasError) {
                        mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
                        mActivityBindPhoneGetMessageBtn.setText(LanguageUtil.getString(activity, R.string.LoginActivity_againgetcode))
                    }
                    mActivityBindPhoneGetMessageBtn.setEnabled(true)
                }

            }

            R.id.activity_bind_phone_btn -> {
                if (!PublicDialog.isHasPermission(activity as Activity, true)) return
                // Submit stays disabled until the LoginUtils callback re-enables it, which blocks
                // a second submit while a request is pending.
                mActivityBindPhoneBtn.setEnabled(false)
                var phone = mActivityBindPhoneText.getText().toString()
                var code = mActivityBindPhoneMessage.getText().toString()
                // Only the space character is removed, so "a b" is sent as "ab".
                phone = phone.replace(" ", "");
                code = code.replace(" ", "");
                 when(type){
                     0-> {
                         // Login mode re-enables the button on any result and does not finish
                         // here; the screen closes on a LoginRefreshShelf event.
                         loginUtils.emailUserLogin(phone, code) { user ->
                             mActivityBindPhoneBtn.setEnabled(true)
                         }
                     }
                     1->{
                         loginUtils.emailUserBind(phone, code) { user ->
                             mActivityBindPhoneBtn.setEnabled(true)
                             // Bind mode closes only when a non-null user comes back; a null keeps
                             // the form open for another try.
                             if (user != null) finish()
                         }
                     }
                 }


            }
        }
    }

    /**
     * Toggles the submit button: true enables it, false disables it.
     */
    private fun setBtn(setEnableBtn: Boolean) {
        if (setEnableBtn) {
            mActivityBindPhoneBtn.setEnabled(true)
        } else {
            mActivityBindPhoneBtn.setEnabled(false)
        }
    }

    override fun initInfo(json: String) {
    }

    /**
     * Reapplies the theme, status bar and page background after a theme change. The background is
     * set before setUiColor because its light branch does not reset it.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(activity))
        StatusBarUtil.setFitsSystemWindows(activity as Activity, !SystemUtil.isAppDarkMode(activity))
        layout.setBackgroundColor(ColorsUtil.getAppBgWhiteOrBlackColor(activity))
        setUiColor()
    }

    /**
     * EventBus calls this on the main thread for each LoginRefreshShelf post, closing the screen
     * in either mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun refreshSelf(refreshShelf: LoginRefreshShelf) {
        finish()
    }

}
