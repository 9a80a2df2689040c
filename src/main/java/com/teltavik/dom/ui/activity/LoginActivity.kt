/*
 * Runs a login screen offering Google, Facebook, device and email-code sign-in, and hands each of
 * them to a LoginUtils instance that does the actual login. Setup binds the views, reads the
 * stored Facebook award and the is_enforce_login extra, and colors the screen for dark or light
 * mode; onThemeChanged repeats the coloring. Google and Facebook results come back through
 * onActivityResult, which is routed by the isFaceBookLogin flag set just before launching. A
 * finished login arrives as a LoginRefreshShelf event that sets the result and, one second later,
 * opens MainActivity or closes this screen. Back and close both go through deviceLogin.
 */
package com.teltavik.dom.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BWNApplication
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.eventbus.FacebookAward
import com.teltavik.dom.eventbus.LoginRefreshShelf
import com.teltavik.dom.pay.GoogleBillingUtil
import com.teltavik.dom.ui.dialog.PublicDialog
import com.teltavik.dom.ui.dialog.WaitDialogUtils
import com.teltavik.dom.ui.link.EventReportUtils
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.ImageUtil
import com.teltavik.dom.ui.utils.LoginUtils
import com.teltavik.dom.ui.utils.MyShape
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.PublicCallBackSpan
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.ui.utils.TimeCount
import com.teltavik.dom.ui.view.MyTextWatcher
import com.teltavik.dom.ui.view.SizeColorClickTextview
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.ShareUtils
import com.teltavik.dom.utils.SystemUtil
import com.teltavik.dom.utils.UserUtils
import com.sxu.shadowdrawable.ShadowDrawable

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity(){

    private lateinit var layout: LinearLayout
    private lateinit var titles: TextView
    private lateinit var closeImg: ImageView
    private lateinit var closeTv: TextView
    private lateinit var activityLoginFbTv: TextView
    private lateinit var activityLoginGoogleTv: TextView
    private lateinit var loginAppNameInfo: TextView
    lateinit var activity_login_contract_title: SizeColorClickTextview
    /**
     * Holds the Google, Facebook and device login rows so setUiColor can style all three in one
     * loop; it is filled in initView, so setUiColor must not run before that.
     */
    lateinit var relativeLayoutList: MutableList<RelativeLayout>

    private lateinit var fragment_login_tips: TextView
    private lateinit var fragmentLoginGoogleLogin: RelativeLayout
    private lateinit var fragmentLoginFacebookLogin: RelativeLayout
    private lateinit var fragmentLoginDeviceLogin: RelativeLayout
    private lateinit var fragment_login_device_login_l: LinearLayout
    private lateinit var activityLoginVisitorTv: TextView
    private lateinit var mActivityBindPhoneText: EditText
    private lateinit var mActivityBindPhoneClear: ImageView
    private lateinit var mActivityBindPhoneMessage: EditText
    private lateinit var mActivityBindPhoneGetMessageBtn: TextView
    private lateinit var mActivityBindPhoneBtn: Button
    private lateinit var activity_bind_phone_lay: RelativeLayout
    private lateinit var activity_bind_code_lay: LinearLayout


    /**
     * Badge showing the Facebook award text; setFacebookAward hides it when the award string is
     * empty.
     */
    private lateinit var give_gold: TextView

    private var type = 0

    /**
     * Read from the "is_enforce_login" extra, defaulting to false; when true the close icon is
     * hidden and the text back control is shown in its place.
     */
    private var isEnforceLogin = false

    /**
     * Decides whether refreshSelf shows the success toast. deviceLogin sets it to true for a tap
     * on the device row and to false for back or close. It starts true, so Google, Facebook and
     * email logins still show the toast.
     */
    private var isLoginSuccessToast = true

    /**
     * Created in initView. Its isFaceBookLogin and isTwitterLogin flags are set when a login
     * starts and read in onActivityResult, so the same instance must serve both the launch and the
     * result.
     */
    private lateinit var loginUtils: LoginUtils


    /**
     * Sets the base-class flags before returning the layout; USE_EventBus matters because refresh
     * and refreshSelf are EventBus subscribers.
     */
    override fun initContentView(): Int {
        FULL_CCREEN = true
        USE_EventBus = true
        return R.layout.activity_login
    }



    /**
     * An empty award hides the badge. Otherwise the badge is shown with a red rounded background
     * of value 30, and the award is put into the fb_give_gold format string. The cast to
     * FrameLayout.LayoutParams requires give_gold's parent to be a FrameLayout, and the badge is
     * only centred when no user is logged in.
     */
    private fun setFacebookAward(facebook_award: String) {
        if (!TextUtils.isEmpty(facebook_award)){
            if (!UserUtils.isLogin(activity)){
                val params:FrameLayout.LayoutParams = give_gold.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
            }
            give_gold.visibility = View.VISIBLE
            give_gold.background = MyShape.setMyShape(activity,30,ContextCompat.getColor(activity,R.color.red))
            give_gold.text = String.format(LanguageUtil.getString(activity,R.string.fb_give_gold),facebook_award)
        }else{
            give_gold.visibility = View.GONE
        }
    }


    /**
     * Updates the badge whenever a FacebookAward event is posted; it runs on the main thread
     * because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(facebookAward: FacebookAward){
        setFacebookAward(facebookAward.facebook_award)
    }

    /**
     * The order of steps matters here: give_gold is bound before setFacebookAward uses it, and
     * relativeLayoutList is filled before setUiColor loops over it.
     */
    override fun initView() {
        give_gold = findViewById<TextView>(R.id.give_gold)
        // The first value comes from the stored "facebook_award" preference; its default "" leaves
        // the badge hidden until a FacebookAward event arrives.
        setFacebookAward(ShareUtils.getString(activity,"facebook_award",""))
        activity_login_contract_title = findViewById<SizeColorClickTextview>(R.id.activity_login_contract_title)
        // The agreement line is the agree string followed by the app name in 「」 brackets.
        activity_login_contract_title.setText(LanguageUtil.getString(activity,R.string.LoginActivity_agree) + "「" + LanguageUtil.getString(activity,R.string.appName) + "」")
        layout = findViewById<LinearLayout>(R.id.activity_login_layout)
        titles = findViewById<TextView>(R.id.activity_login_title)
        closeImg = findViewById<ImageView>(R.id.activity_login_close_img)
        closeTv = findViewById<TextView>(R.id.activity_login_back_tv)
        loginAppNameInfo = findViewById<TextView>(R.id.login_app_name_info)
        fragment_login_tips = findViewById<TextView>(R.id.fragment_login_tips)
        fragmentLoginGoogleLogin = findViewById<RelativeLayout>(R.id.fragment_login_google_login)
        activityLoginGoogleTv = findViewById<TextView>(R.id.activity_login_google_tv)
        fragmentLoginFacebookLogin = findViewById<RelativeLayout>(R.id.fragment_login_facebook_login)
        activityLoginFbTv = findViewById<TextView>(R.id.activity_login_fb_tv)
        fragment_login_device_login_l = findViewById<LinearLayout>(R.id.fragment_login_device_login_l)
        fragmentLoginDeviceLogin = findViewById<RelativeLayout>(R.id.fragment_login_device_login)
        activityLoginVisitorTv = findViewById<TextView>(R.id.activity_login_visitor_tv)
        activity_bind_phone_lay = findViewById<RelativeLayout>(R.id.activity_bind_phone_lay)
        mActivityBindPhoneText = findViewById<EditText>(R.id.activity_bind_phone_text)
        mActivityBindPhoneClear = findViewById<ImageView>(R.id.activity_bind_phone_clear)
        activity_bind_code_lay = findViewById<LinearLayout>(R.id.activity_bind_code_lay)
        mActivityBindPhoneMessage = findViewById<EditText>(R.id.activity_bind_phone_message)
        mActivityBindPhoneGetMessageBtn = findViewById<TextView>(R.id.activity_bind_phone_get_message_btn)
        mActivityBindPhoneBtn = findViewById<Button>(R.id.activity_bind_phone_btn)
        relativeLayoutList = ArrayList()
        relativeLayoutList.add(fragmentLoginGoogleLogin)
        relativeLayoutList.add(fragmentLoginFacebookLogin)
        relativeLayoutList.add(fragmentLoginDeviceLogin)

        // Stores "isfirst" as false every time this screen is opened.
        ShareUtils.putBoolean(activity,"isfirst",false)
        isEnforceLogin = formIntent.getBooleanExtra("is_enforce_login",false)

        loginUtils = LoginUtils(activity)
        if (isEnforceLogin){
            closeImg.visibility = View.GONE
            closeTv.visibility = View.VISIBLE
        }

        // The device login option is hidden when a user is already logged in.
        if (UserUtils.isLogin(activity)){
            fragment_login_device_login_l.visibility = View.GONE
        }

        setUiColor()

        MyShape.setGradient(activity,mActivityBindPhoneBtn)

        //邮箱验证
        mActivityBindPhoneText.addTextChangedListener(object : MyTextWatcher() {
            // Empty input disables the code field and the get-code button and greys its text.
            // Non-empty input enables the code field and hands setBtn whether a code has been
            // typed. The get-code button is turned back on only when the TimeCount email countdown
            // is not running, so a countdown already under way keeps the button off.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 0) {
                    mActivityBindPhoneClear.visibility = View.GONE
                    mActivityBindPhoneMessage.isEnabled = false
                    setBtn(false)
                    // The color change is applied only when the button is enabled, which avoids
                    // needless work on repeated empty edits.
                    if (mActivityBindPhoneGetMessageBtn.isEnabled){
                        mActivityBindPhoneGetMessageBtn.isEnabled = false
                        mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity,R.color.gray_b0))
                    }
                } else {
                    mActivityBindPhoneClear.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(s.toString())){
                        mActivityBindPhoneMessage.isEnabled = true
                        if (!TimeCount.getInstance().isEmailRunIng){
                            mActivityBindPhoneGetMessageBtn.isEnabled = true
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity,R.color.main_color))
                        }
                        setBtn(!TextUtils.isEmpty(mActivityBindPhoneMessage.text.toString()))
                    }else{
                        mActivityBindPhoneMessage.isEnabled = false
                        setBtn(false)
                        if (mActivityBindPhoneGetMessageBtn.isEnabled){
                            mActivityBindPhoneGetMessageBtn.isEnabled = false
                            mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity,R.color.gray_b0))
                        }
                    }
                }
            }
        })
    }

    /**
     * In dark mode each block gets a flat rounded shape of value 50 filled with black_24242E. In
     * light mode each gets a white ShadowDrawable with yinyin shadow, a 2dp blur and zero offsets;
     * the corner radius is 20dp for the three option rows and 50dp for the email and code fields.
     */
    private fun setUiColor(){
        if (SystemUtil.isAppDarkMode(activity)){
            layout.setBackgroundColor(ContextCompat.getColor(activity,R.color.black_181722))
            for (relativeLayout in relativeLayoutList){
                relativeLayout.background = MyShape.setMyShape(activity,50,ContextCompat.getColor(activity,R.color.black_24242E))
            }
            activity_bind_phone_lay.background = MyShape.setMyShape(activity,50,ContextCompat.getColor(activity,R.color.black_24242E))
            activity_bind_code_lay.background = MyShape.setMyShape(activity,50,ContextCompat.getColor(activity,R.color.black_24242E))

            mActivityBindPhoneText.setHintTextColor(ContextCompat.getColor(activity,R.color.black_626262))
            mActivityBindPhoneMessage.setHintTextColor(ContextCompat.getColor(activity,R.color.black_626262))
            fragment_login_tips.setTextColor(ContextCompat.getColor(activity,R.color.gary_A6A6A6))

            activityLoginGoogleTv.setTextColor(ContextCompat.getColor(activity,R.color.gary_4B4B5A))
            activityLoginFbTv.setTextColor(ContextCompat.getColor(activity,R.color.gary_4B4B5A))
            activityLoginVisitorTv.setTextColor(ContextCompat.getColor(activity,R.color.gary_4B4B5A))
            loginAppNameInfo.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        }else{
            layout.setBackgroundColor(ContextCompat.getColor(activity,R.color.white))
            for (relativeLayout in relativeLayoutList){
                ShadowDrawable.setShadowDrawable(relativeLayout, Color.WHITE, ImageUtil.dp2px(activity,20F), ContextCompat.getColor(activity,R.color.yinyin), ImageUtil.dp2px(activity,2f),0,0)
            }
            ShadowDrawable.setShadowDrawable(activity_bind_phone_lay, Color.WHITE, ImageUtil.dp2px(activity,50F), ContextCompat.getColor(activity,R.color.yinyin), ImageUtil.dp2px(activity,2f),0,0)
            ShadowDrawable.setShadowDrawable(activity_bind_code_lay, Color.WHITE, ImageUtil.dp2px(activity,50F), ContextCompat.getColor(activity,R.color.yinyin), ImageUtil.dp2px(activity,2f),0,0)
        }
    }


    /**
     * Handles clicks by view id and sends each one to LoginUtils, to WebViewActivity or to
     * deviceLogin.
     */
    fun getEvent(view: View) {
        when(view.id){
            R.id.activity_bind_phone_btn -> {
                val trim = mActivityBindPhoneText.text.toString().replace(" ","")
                val trim1 = mActivityBindPhoneMessage.text.toString().replace(" ","")
                // The callback turns the login button back on once the email login attempt reports
                // back.
                loginUtils.emailUserLogin(trim,trim1) {
                    mActivityBindPhoneBtn.isEnabled = true
                }
            }
            R.id.activity_bind_phone_clear ->{
                mActivityBindPhoneText.setText("")
            }
            R.id.activity_bind_phone_get_message_btn -> {
                // Nothing is requested when PublicDialog.isHasPermission returns false.
                if (!PublicDialog.isHasPermission(activity,true)){
                    return
                }
                // Here the email text is passed without spaces removed, along with the button
                // itself. On failure the callback restores the main color and the "get again"
                // label. The button is re-enabled whether or not the request succeeds.
                loginUtils.getMessage(mActivityBindPhoneText.text.toString(),mActivityBindPhoneGetMessageBtn){isSus ->
                    if (!isSus){
                        mActivityBindPhoneGetMessageBtn.setTextColor(ContextCompat.getColor(activity,R.color.main_color))
                        mActivityBindPhoneGetMessageBtn.text = LanguageUtil.getString(activity,R.string.LoginActivity_againgetcode)
                    }
                    mActivityBindPhoneGetMessageBtn.isEnabled = true
                }
            }
            // Closing works like back: it goes through deviceLogin with no success toast.
            R.id.activity_login_close -> {
                deviceLogin(false)
            }
            R.id.activity_login_contract ->{//用户协议
                startActivity(Intent(activity, WebViewActivity::class.java)
                        .putExtra("url",PublicCallBackSpan.getWebUrl(activity,3))
                        .putExtra("isCanUseDarkMode",true)
                        .putExtra("title",LanguageUtil.getString(activity,R.string.AboutActivity_xieyi)))
            }
            R.id.activity_login_contract2 ->{//隐私政策
                startActivity(Intent(activity, WebViewActivity::class.java)
                        .putExtra("url",PublicCallBackSpan.getWebUrl(activity,2))
                        .putExtra("isCanUseDarkMode",true)
                        .putExtra("title",LanguageUtil.getString(activity,R.string.AboutActivity_PRIVACY)))
            }
            // A tap on the device row is the only path that asks for the success toast.
            R.id.fragment_login_device_login -> {
                deviceLogin(true)
            }
            // Shows the wait dialog and sets the flags so onActivityResult passes the result to
            // Facebook's callbackManager. The Facebook session is logged out before login, and a
            // "login" event is reported with the key "plateform" as spelled here.
            R.id.fragment_login_facebook_login ->{
                WaitDialogUtils.showDialog(activity,1)
                loginUtils.isFaceBookLogin = true
                loginUtils.isTwitterLogin = false
                loginUtils.faceBookSdkManager.logout()
                loginUtils.faceBookSdkManager.login(activity,true)
                val hashMap = HashMap<String,Any>()
                hashMap["plateform"] = "facebook"
                EventReportUtils.EventReport(activity, "login",hashMap)
            }
            R.id.fragment_login_google_login ->{
                // This runs only when Play services are available. The client signs out first and
                // starts the sign-in intent only after sign-out completes. Request code 1 must
                // match the check in onActivityResult.
                if (GoogleBillingUtil.isGooglePlayServicesAvailable(activity)){
                    WaitDialogUtils.showDialog(activity,1)
                    loginUtils.isFaceBookLogin = false
                    loginUtils.isTwitterLogin = false
                    val signInIntent = loginUtils.mGoogleSignInClient.signInIntent
                    loginUtils.mGoogleSignInClient.signOut().addOnCompleteListener(activity) {
                        activity.startActivityForResult(signInIntent, 1)
                    }
                    val hashMap = HashMap<String,Any>()
                    hashMap["plateform"] = "google"
                    EventReportUtils.EventReport(activity, "login",hashMap)
                }else{
                    // Without Play services an error toast is shown and no login starts.
                    MyToast.ToashError(activity,LanguageUtil.getString(activity,R.string.LoginActivity_error_switch))
                }
            }
        }

    }

    private fun setBtn(isEnable: Boolean) {
    }

    /**
     * Back is consumed and sent to deviceLogin(false), so it only finishes when a user is logged
     * in. Otherwise a device login starts and the screen stays until refreshSelf acts.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            deviceLogin(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The toast choice is recorded first, because refreshSelf reads it later. Login state is
     * checked through the application context. When no user is logged in, a new LoginUtils starts
     * the device login instead of loginUtils.
     */
    private fun deviceLogin(isToast: Boolean) {
        isLoginSuccessToast = isToast
        if (UserUtils.isLogin(BWNApplication.applicationContext)) {
            finish()
        } else {
            LoginUtils(activity).deviceUserLogin(false,false,null)
        }
    }

    /**
     * Applies the current theme and fits system windows only when dark mode is off. It then
     * recolors the title, the back text and the close icon tint, and reruns setUiColor for the
     * blocks.
     */
    override fun onThemeChanged() {
        activity.setTheme(SystemUtil.getTheme(this))
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity))

        titles.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        closeTv.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        ColorsUtil.setTintColor(closeImg, ColorsUtil.getFontWhiteOrBlackColor(activity))
        setUiColor()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSelf(refreshShelf: LoginRefreshShelf) {
        if (refreshShelf.isFinish){
            // Settings' logout waits for this result to close itself.
            setResult(RESULT_OK)
            if (isLoginSuccessToast) MyToast.ToashSuccess(activity,LanguageUtil.getString(activity,R.string.LoginActivity_success))

            Handler().postDelayed(Runnable {
                if (!BWNApplication.applicationContext.isMainActivityStartUp()) {
                    startActivity(Intent(activity,MainActivity::class.java))
                }else{
                    finish()
                }
            },1000)
        }
    }

    /**
     * The result is routed by loginUtils.isFaceBookLogin: Facebook results go to the SDK's
     * callbackManager, and other results are passed to the Google handler only for request code 1;
     * that handler's callback dismisses the wait dialog. Any exception from either path is caught
     * and ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (loginUtils.isFaceBookLogin){
                loginUtils.faceBookSdkManager.callbackManager.onActivityResult(requestCode, resultCode, data)
            }else{
                if(requestCode == 1){
                    loginUtils.googLoginleHandle(data) {
                        WaitDialogUtils.dismissDialog()
                    }
                }
            }
        }catch (e:Exception){
        }
    }

    override fun initData() {
    }

    override fun initInfo(json: String) {
    }

}
