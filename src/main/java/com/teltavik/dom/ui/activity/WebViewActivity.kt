/*
 * Shows a web page in a WebView, taking the address from the launching intent, or hands the
 * address to an external browser when the intent asks for that. initView dereferences the views
 * that bindView looks up with !!, so bindView has to run first. initView appends query parameters
 * to the address, stores the result in http_URL and creates a WebJsEvent from the intent extras
 * before loading. The hardware back key and the top-bar back button both go through onBack. Theme
 * changes and WebPageRefresh events reload http_URL. Activity results are forwarded to the
 * WebJsEvent chrome client.
 */
package com.teltavik.dom.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.teltavik.dom.R
import com.teltavik.dom.base.BaseActivity
import com.teltavik.dom.eventbus.WebPageRefresh
import com.teltavik.dom.ui.utils.ColorsUtil
import com.teltavik.dom.ui.utils.MyToast
import com.teltavik.dom.ui.utils.StatusBarUtil
import com.teltavik.dom.utils.LanguageUtil
import com.teltavik.dom.utils.SystemUtil
import com.teltavik.dom.utils.UserUtils
import com.teltavik.dom.utils.webUtils.WebJsEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewActivity : BaseActivity() {
    private var mWebView: WebView? = null
    private var backImg: ImageView? = null
    private var layout: View? = null
    /**
     * When true, onBack ignores the WebView history and closes the activity.
     */
    private var isPay = false
    private var webJsEvent: WebJsEvent? = null
    var novel_type = 0
    var pay_gateway = 0
    var isdown = false
    var novel_id = 0L
    override fun initContentView(): Int {
        USE_PUBLIC_BAR = true
        USE_EventBus = true
        FULL_CCREEN = true
        return R.layout.activity_webview
    }

    override fun initInfo(json: String) {}
    override fun initData() {}
    override fun initView() {
        layout!!.setPadding(0, TOP_HEIGTH, 0, 0)
        if (SystemUtil.isAppDarkMode(activity)) {
            layout!!.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.black_181722
                )
            )
        }
        http_URL = formIntent.getStringExtra("url")
        // Open the page directly in an external browser when requested
        if (formIntent.getBooleanExtra("is_otherBrowser", false) && http_URL != null && !TextUtils.isEmpty(
                http_URL
            )
        ) {

            // Returning here leaves webJsEvent null, loads nothing and never attaches the top-bar
            // back listener.
            WebJsEvent.openOutWeb(activity, http_URL, true)
            return
        }
        isPay = formIntent.getBooleanExtra("isPay", false)
        http_URL = if (http_URL!!.contains("?")) {
            "$http_URL&"
        } else {
            "$http_URL?"
        }
        if (!http_URL!!.contains("/welfare")) {
            val title = formIntent.getStringExtra("title")
            if (!TextUtils.isEmpty(title)) {
                public_sns_topbar_title.text = title
            }
        } else {
            public_sns_topbar_layout!!.visibility = View.GONE
            http_URL =
                http_URL + "token=" + UserUtils.getToken(activity) + "&lang=" + LanguageUtil.getLANGUAGE(
                    activity
                )
            http_URL = "$http_URL&appId=1&"
        }
        // Both branches leave the address ending in "?" or "&", so ver is always the last
        // parameter.
        http_URL = http_URL + "ver=" + UserUtils.getAppVersionName(activity)
        pay_gateway = formIntent.getIntExtra("pay_gateway", 0)
        novel_type = formIntent.getIntExtra("novel_type", 0)
        novel_id = formIntent.getLongExtra("novel_id", 0)
        isdown = formIntent.getBooleanExtra("isdown", false)
        MyToast.Log("http_URL", http_URL)
        // WebJsEvent is created before loadUrl and receives the intent extras that were read just
        // above.
        webJsEvent = WebJsEvent(activity, mWebView, isdown, novel_type, pay_gateway, novel_id)
        mWebView!!.loadUrl(http_URL)
        OnBack()
    }

    override fun onThemeChanged(){
        activity.setTheme(SystemUtil.getTheme(this));
        StatusBarUtil.setFitsSystemWindows(activity, !SystemUtil.isAppDarkMode(activity))
        public_sns_topbar_title.setTextColor(ColorsUtil.getFontWhiteOrBlackColor(activity))
        ColorsUtil.setTintColor(
            backImg,
            ColorsUtil.getFontWhiteOrBlackColor(activity)
        )
        // Reloads the full address built in initView, token included on /welfare pages.
        mWebView!!.loadUrl(http_URL)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(webPageRefresh: WebPageRefresh) {
        // Skips the reload once the activity is finishing.
        if (activity != null && !activity.isFinishing) mWebView!!.loadUrl(http_URL)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) { //监听到事件和特定按键  然后就加载回退页面方法的方法
            onBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Routes the top-bar back button into the same onBack that the hardware back key uses.
     */
    fun OnBack() {
        public_sns_topbar_back.setOnClickListener { onBack() }
    }

    /**
     * Outside pay mode, steps back through the WebView history and closes only when there is none;
     * in pay mode it always closes.
     */
    private fun onBack() {
        if (!isPay) {
            if (mWebView!!.canGoBack()) {
                mWebView!!.goBack()
                return
            }
        }
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Any exception is swallowed, including the one thrown when webJsEvent is still null
            // after the external-browser path.
            webJsEvent!!.myWebChromeClient.onActivityResult(requestCode, resultCode, data)
        }catch (e:Exception ){

        }

    }

    override fun bindView(bindSource: View) {
        backImg = bindSource.findViewById(R.id.public_sns_topbar_back_img)
        mWebView = bindSource.findViewById(R.id.activity_webview)
        layout = bindSource.findViewById(R.id.web_layout)

    }
}
