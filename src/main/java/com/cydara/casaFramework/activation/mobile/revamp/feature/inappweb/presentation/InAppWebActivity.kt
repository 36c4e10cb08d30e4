/*
 * Shows a web page inside the app below a top bar that has a close button and a caption. A caller
 * starts it through startActivityForInAppWeb, which puts the address and caption into the intent.
 * onCreate reads both lazily, sets up the bar and hands the address to an InAppWebFragment placed
 * in the fragment container.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.inappweb.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ActivityInAppWebBinding
import com.cydara.casaFramework.activation.mobile.revamp.common.extension.replaceFragment
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.presentation.BaseActivity

class InAppWebActivity : BaseActivity() {

    private lateinit var binding: ActivityInAppWebBinding

    /**
     * If the intent or the extra is missing, the caption is empty instead of causing a crash.
     */
    val pageTitle: String by lazy {
        intent?.getStringExtra(
            EXTRAS_TITLE
        ) ?: ""
    }

    val url: String by lazy {
        intent?.getStringExtra(
            EXTRAS_URL
        ) ?: ""
    }

    /**
     * The fragment manager is searched by TAG first, so a fragment it restored after recreation is
     * reused; a new one is built from url only when none is found.
     */
    val fragment: InAppWebFragment by lazy {
        supportFragmentManager.findFragmentByTag(InAppWebFragment.TAG) as? InAppWebFragment
            ?: InAppWebFragment.newInstance(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInAppWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.layoutNavTop.imgLogo.visibility = View.GONE
        binding.layoutNavTop.imgBack.visibility = View.VISIBLE
        binding.layoutNavTop.textTitle.visibility = View.VISIBLE
        binding.layoutNavTop.textTitle.text = pageTitle
        // The back image is turned into a close icon, and tapping it goes through the normal back
        // handling.
        binding.layoutNavTop.imgBack.setImageResource(R.drawable.btn_nav_close)
        binding.layoutNavTop.imgBack.setOnClickListener { onBackPressed() }

        // This must run after setContentView, because the container id belongs to the inflated
        // layout.
        replaceFragment(fragment, R.id.mobile_fragment_container, InAppWebFragment.TAG)
    }

    companion object {

        const val EXTRAS_URL = "extras_url"
        const val EXTRAS_TITLE = "extras_title"

        fun startActivityForInAppWeb(currentActivity: Activity, url: String, title: String) {
            val options = Intent(currentActivity, InAppWebActivity::class.java)
            options.putExtra(EXTRAS_URL, url)
            options.putExtra(EXTRAS_TITLE, title)
            currentActivity.startActivity(options)
        }
    }
}
