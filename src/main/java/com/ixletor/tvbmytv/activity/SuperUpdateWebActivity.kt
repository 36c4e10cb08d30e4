package com.ixletor.tvbmytv.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import com.cydara.media.shortvideoplayer.fragment.BaseShortPlayerFragment
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.app.constant.DeepLinkManager
import com.ixletor.tvbmytv.manager.CasaHelper
import com.ixletor.tvbmytv.manager.PlayerBundleManager
import com.ixletor.tvbmytv.manager.ScoopPlusHelper
import com.cydara.mytvsuper.R
import helper.ConfigHelper
import helper.SuperUpdateWebHelper
import helper.SuperUpdateWebHelper.SuperUpdateWebActionType
import java.io.Serializable
import com.cydara.media.shortvideoplayer.manager.ConfigHelper as ShortsConfigHelper

/**
 * The in-app web page of Scoop+ and of the other in-app links (campaigns, referral and affiliate
 * pages, custom-browser deep links). Opened with action com.cydara.action.SUPER_UPDATE or through
 * getIntent. AIAssistantWebActivity reuses its view set-up. Links with an appAction are the page's
 * calls to the app (SuperUpdateWebHelper.processAction); openAppShorts shows the short-video feed
 * over the page.
 */
open class SuperUpdateWebActivity : TVBFragmentActivity() {

    lateinit var webView: WebView
    lateinit var closeButton: View
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_super_update_web)
        initView()
    }

    /** Binds the web view and close button of the current layout and loads the requested page. */
    open fun initView() {
        webView = findViewById(R.id.webview)
        closeButton = findViewById(R.id.closeButton)
        closeButton.setOnClickListener { finish() }
        // The preload picture covers the page until its first load ends.
        val imagePreload = findViewById<View>(R.id.imagePreload)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                imagePreload?.visibility = View.GONE
            }

            // Only http(s) pages load in place; other schemes are handed to the system.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                SuperUpdateWebHelper.processAction(url)?.let {
                    handleAction(it)
                    return true
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false
                }
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                }
                return true
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) webView.goBack() else finish()
            }
        })

        url = buildUrl(intent.getStringExtra(EXTRA_URL), getUtmParams())
        if (ScoopPlusHelper.isScoopPlusUrl(url)) {
            ScoopPlusHelper.saveIsOpenedScoopPlus()
        }
        webView.loadUrl(url)
    }

    /** Carries out what the page, or a page of the short-video feed, asks of the app. */
    fun handleAction(action: SuperUpdateWebHelper.SuperUpdateWebAction) {
        val shorts = supportFragmentManager.findFragmentByTag(BaseShortPlayerFragment.TAG) as? BaseShortPlayerFragment
        when (action.action) {
            SuperUpdateWebActionType.ACTION_OPEN_APP_SHORTS -> openShorts(action, shorts)
            SuperUpdateWebActionType.ACTION_CLOSE_APP_SHORTS -> {
                shorts?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
                findViewById<View>(R.id.shortsContent).visibility = View.GONE
                action.link?.let { webView.loadUrl(it) }
            }
            SuperUpdateWebActionType.ACTION_FULL_SCREEN -> shorts?.fullScreenAndNormalChange("fullScreen")
            SuperUpdateWebActionType.ACTION_NORMAL_SCREEN -> shorts?.fullScreenAndNormalChange("normalScreen")
            SuperUpdateWebActionType.ACTION_DEEPLINK ->
                if (DeepLinkManager.checkAppLinkParams(action.target, action.utm) != null) handleDeeplinkFlow()
            SuperUpdateWebActionType.ACTION_LOGIN -> CasaHelper.goLogin(this, false)
            SuperUpdateWebActionType.ACTION_QUIT -> finish()
            SuperUpdateWebActionType.ACTION_SHARE -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, listOfNotNull(action.content, action.target).joinToString(" ")), null))
            SuperUpdateWebActionType.ACTION_BROWSER -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.target)))
            SuperUpdateWebActionType.ACTION_INAPP_BROWSER -> startActivity(ScoopplusBrowserActivity.getIntent(this, action.target, null))
            else -> {}
        }
    }

    /**
     * The feed comes from the Scoop+ host with the user's token, and its pages' links come back to
     * this page's client. An open feed takes the new parameters instead.
     */
    private fun openShorts(action: SuperUpdateWebHelper.SuperUpdateWebAction, open: BaseShortPlayerFragment?) {
        val target = action.target ?: ""
        val params = action.allParams
        val feed = open ?: BaseShortPlayerFragment().apply {
            ShortsConfigHelper.getInstance(this@SuperUpdateWebActivity).apply {
                setToken(ConfigHelper.userToken)
                setUserAgent(webView.settings.userAgentString)
                setWebViewClient(webView.webViewClient)
            }
            setSuperUpdateUrl(ConfigHelper.SCOOP_PLUS_HOST + "/")
            setDeviceId(App.me.appDeviceId)
            setAppClient(ConfigHelper.platform.value)
            setAdPrefix(PlayerBundleManager.getShortPlayerAdPrefix())
            registerWebview(webView)
            arguments = Bundle().apply { putString("target", target) }
            supportFragmentManager.beginTransaction().add(R.id.shortsContent, this, BaseShortPlayerFragment.TAG).commit()
        }
        feed.setShortsParameters(target, action.shortsId, action.params, action.exclude, params?.get("listFlag"), action.keyword, params?.get("position"))
        findViewById<View>(R.id.shortsContent).visibility = View.VISIBLE
    }

    @Suppress("UNCHECKED_CAST")
    private fun getUtmParams(): HashMap<String, String>? =
        intent.getSerializableExtra(EXTRA_UTM_HASH) as? HashMap<String, String>

    override fun needBottomMenu(): Boolean {
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Handler(Looper.getMainLooper()).post(CheckOrientationRunnable(newConfig, this))
    }

    override fun finish() {
        // Opened from a notification or link as the only screen, closing goes back to home.
        if (isTaskRoot && intent.getBooleanExtra(EXTRA_FINISH_GO_HOME, false)) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        super.finish()
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_RESUME_FROM_LOGIN = "EXTRA_RESUME_FROM_LOGIN"
        const val EXTRA_FINISH_GO_HOME = "EXTRA_FINISH_GO_HOME"
        const val EXTRA_UTM_HASH = "EXTRA_UTM_HASH"

        /** The Scoop+ home page in the app language: the page opened when no URL is given. */
        @JvmStatic
        fun getDefaultUrl(): String = "https://www.tv-portal.example/" + App.me.langStrShort + "/scoopplus/"

        @JvmStatic
        @JvmOverloads
        fun getUTMHashMap(utmMedium: String, label: String, utmCampaign: String = "ScoopPlusHome"): HashMap<String, String> {
            val hash = hashMapOf<String, String>()
            hash["utmCampaign"] = utmCampaign
            hash["utmMedium"] = utmMedium
            hash["utmSource"] = "mytvSuperAndroid"
            hash["type"] = "scoopplus_entry"
            hash["label"] = label
            return hash
        }

        @JvmStatic
        fun getIntent(context: Context, url: String?, utmParams: HashMap<String, String>?, isResumedFromLogin: Boolean): Intent {
            return getIntent(context, url, utmParams, isResumedFromLogin, true)
        }

        @JvmStatic
        fun getIntent(context: Context, url: String?, utmParams: HashMap<String, String>?, isResumedFromLogin: Boolean, isFinishGoHome: Boolean): Intent {
            val intent = Intent(context, SuperUpdateWebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_RESUME_FROM_LOGIN, isResumedFromLogin)
            intent.putExtra(EXTRA_FINISH_GO_HOME, isFinishGoHome)
            intent.putExtra(EXTRA_UTM_HASH, utmParams as Serializable?)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }

        /**
         * An empty URL opens the Scoop+ home. The utm entries are added as utm_* query
         * parameters unless the URL already has them.
         */
        @JvmStatic
        fun buildUrl(url: String?, utmParams: Map<String, String>?): String {
            val base = if (url.isNullOrBlank()) getDefaultUrl() else url
            if (utmParams.isNullOrEmpty()) return base
            val uri = Uri.parse(base)
            val builder = uri.buildUpon()
            val names = uri.queryParameterNames
            mapOf("utm_source" to "utmSource", "utm_medium" to "utmMedium", "utm_campaign" to "utmCampaign").forEach { (param, key) ->
                val value = utmParams[key]
                if (value != null && !names.contains(param)) {
                    builder.appendQueryParameter(param, value)
                }
            }
            return builder.build().toString()
        }
    }
}
