/*
 * Hosts an in-app web browser: onCreate reads a target address and an optional return address from
 * the launching intent, sets up a WebView, loads the target and builds a bottom sheet with refresh
 * and share actions. The WebViewClient keeps http and https navigation inside the view and fills
 * the title and address bars when a page finishes loading. Leaving through finish can first open
 * another activity at the return address. The companion getIntent writes the extras under the keys
 * that onCreate reads.
 */
package com.ixletor.tvbmytv.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixletor.tvbmytv.app.App
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ScoopplusInappbrowserFunctionBottomSheetBinding

class ScoopplusBrowserActivity: TVBFragmentActivity() {

    /**
     * Both addresses are read from intent extras in onCreate and fall back to an empty string when
     * an extra is missing, so neither is null after onCreate.
     */
    private var url: String? = null
    private var backUrl: String? = null
    lateinit var webView: WebView
    lateinit var closeBtn: ImageButton
    lateinit var functionBtn: ImageButton
    /**
     * navBarTitle and navBarUrl are looked up only in onPageFinished, so reading them before a
     * titled page finishes throws an uninitialized-property error.
     */
    lateinit var navBarTitle: TextView
    lateinit var navBarUrl: TextView
    private lateinit var bottomSheetBinding: ScoopplusInappbrowserFunctionBottomSheetBinding
    private lateinit var bottomSheetDialog: BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_super_update_inappbrowser)
        webView = findViewById<WebView>(R.id.webview)
        closeBtn = findViewById<ImageButton>(R.id.closeBtn)
        functionBtn = findViewById<ImageButton>(R.id.functionBtn)

        MobileAds.registerWebView(webView);

        url = intent.getStringExtra(TARGET_URL) ?: ""
        backUrl = intent.getStringExtra(BACK_URL) ?: ""
        // initWebView gives functionBtn a listener that shows bottomSheetDialog, which
        // initBottomSheet creates next. No click can arrive until onCreate returns, so the dialog
        // already exists by then.
        initWebView()
        initBottomSheet()
    }

    /**
     * Every path that calls finish, including the close button, goes through this check. A null,
     * empty or blank backUrl just closes the screen. Otherwise an intent for backUrl is started
     * from App.curAct with FLAG_ACTIVITY_CLEAR_TOP, which removes any activities above an existing
     * instance of that activity in the task.
     */
    override fun finish() {
        if (!backUrl.isNullOrBlank()) {
            val intent = SuperUpdateWebActivity.getIntent(App.curAct, backUrl, null, false)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            App.curAct.startActivity(intent)
        }
        super.finish()
    }

    private fun initWebView() {
        val webSettings = webView.settings
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true;
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // Pages served to this WebView receive the default user agent with this token appended.
        webSettings.userAgentString = webSettings.userAgentString + " myTVSUPER/8.2.3 SuperApp"
        url?.let { webView.loadUrl(it) }
        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                // The bars keep their previous text when a finished page reports no title.
                if (webView.title != null) {
                    navBarTitle = findViewById(R.id.navBarTitle)
                    navBarTitle.text = webView.title
                    navBarUrl = findViewById(R.id.navBarUrl)
                    navBarUrl.text = webView.url
                }
                closeBtn.visibility = View.VISIBLE
            }

            override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
                closeBtn.visibility = View.VISIBLE
            }

            // Only http(s) links are loaded in place; other schemes are swallowed
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("SuperUpdateWebActivity","shouldOverrideUrlLoading url:"+url)
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return true;
                }
            }

        }

        closeBtn.visibility = View.VISIBLE
        closeBtn.setOnClickListener {
            finish()
        }
        functionBtn.visibility = View.VISIBLE
        functionBtn.setOnClickListener {
            bottomSheetDialog.show()
        }

    }

    private fun initBottomSheet() {
        bottomSheetBinding = ScoopplusInappbrowserFunctionBottomSheetBinding.inflate(layoutInflater, null, false)
        val bottomSheetContentView = bottomSheetBinding.root
        // The sheet opens fully expanded and skips the collapsed state, so dragging it down hides
        // it directly. Its height is capped at half of App.screenHeight().
        bottomSheetDialog = BottomSheetDialog(this).apply {
            setContentView(bottomSheetContentView)
            behavior.apply {
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
                maxHeight = App.screenHeight() / 2
                isDraggable = true
            }
        }

        val bottomSheetContainer = bottomSheetBinding.bottomSheetView
        val refeshBtn = Button(this)
        styleFunctionButton(refeshBtn, resources.getDrawable(R.drawable.icon_refresh_black), R.string.TXT_refresh)
        refeshBtn.setOnClickListener {
            // The page is reloaded by running script inside it rather than by calling
            // WebView.reload. The sheet is then dismissed.
            webView.loadUrl("javascript:window.location.reload(true)")
            bottomSheetDialog.dismiss()
        }
        val shareBtn = Button(this)
        styleFunctionButton(shareBtn, resources.getDrawable(R.drawable.icon_share_black), R.string.TXT_share)
        shareBtn.setOnClickListener {
            bottomSheetDialog.dismiss()
            share()
        }

        bottomSheetContainer.addView(refeshBtn)
        bottomSheetContainer.addView(shareBtn)
    }

    private fun styleFunctionButton(btnView: Button, icon: Drawable, labelResId: Int) {
        btnView.apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The padding, icon size and icon gap are raw pixel values, not dp, so buttons look
            // smaller on denser screens.
            setPadding(55, 30, 55, 30)
            background = resources.getDrawable(R.color.white)
            val drawableSize = 70
            // setCompoundDrawables draws the icon at its current bounds, so the bounds must be set
            // first. Here they give a 70 by 70 pixel icon.
            icon.setBounds(0,0, drawableSize, drawableSize)
            setCompoundDrawables(icon, null, null, null)
            compoundDrawablePadding = 50
            text = getText(labelResId)
            textSize = 18f
            setTextColor(resources.getColor(R.color.black))
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            isAllCaps = false
        }
    }

    private fun share() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        // webView.url is null if no page has loaded yet. The same value is also used as the
        // chooser title.
        val currentUrl: String? = webView.url
        shareIntent.setType("text/plain")
        shareIntent.putExtra(Intent.EXTRA_TEXT, currentUrl)
        startActivity(Intent.createChooser(shareIntent, currentUrl))
    }

    companion object {
        private const val TARGET_URL = "TARGET_URL"
        private const val BACK_URL = "BACK_URL"

        /**
         * Either address may be null. onCreate turns a missing value into an empty string, and
         * finish treats that like having no return address.
         */
        fun getIntent(
            context: Context,
            url: String?,
            backUrl: String?,
        ): Intent {
            return Intent(context, ScoopplusBrowserActivity::class.java).apply {
                putExtra(TARGET_URL, url)
                putExtra(BACK_URL, backUrl)
            }
        }
    }
}
