/*
 * Shows a single PageFragment for a given page id, with the given title in the top bar. Callers
 * build the launch intent with getIntentToActivity, which stores both values as extras. onCreate
 * inflates the view binding and sets up the bar from those extras. It adds the fragment only on
 * first creation.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.PageFragment
import com.ixletor.tvbmytv.manager.ColorHelper
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ActivityPageBinding
import kotlin.jvm.JvmStatic

class PageActivity : TVBFragmentActivity() {

    private lateinit var binding: ActivityPageBinding

    companion object {
        private const val PAGE_ID_KEY = "pageId"
        private const val TITLE_KEY = "title"
        @JvmStatic
        fun getIntentToActivity(
            pageId: String,
            title: String
        ): Intent {
            // The keys here must match the ones onCreate and initTopMenu read back, namely
            // PAGE_ID_KEY and TITLE_KEY.
            val bundle = Bundle()
            bundle.putString(PAGE_ID_KEY, pageId)
            bundle.putString(TITLE_KEY, title)
            val intent = Intent(App.me, PageActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initTopMenu()
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(
                    binding.fragmentContainer.id,
                    PageFragment.newInstance(
                        intent.getStringExtra(
                            PAGE_ID_KEY
                        ) ?: ""
                    )
                )
            }
        }
    }

    private fun initTopMenu() {
        binding.layoutNavTop.root.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())
        binding.layoutNavTop.textTitle.apply {
            // A missing title extra leaves the title blank rather than null.
            text = intent.getStringExtra(TITLE_KEY) ?: ""
            setTextColor(ColorHelper.getDefaultTitleColorCode())
        }
        binding.layoutNavTop.imgBack.apply {
            setOnClickListener(View.OnClickListener {
                // Back pops the fragment back stack first and finishes the activity only when the
                // stack is empty.
                if (supportFragmentManager.backStackEntryCount != 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            })
            contentDescription = getString(R.string.TXT_Back)
            visibility = View.VISIBLE
            setImageResource(R.drawable.btn_nav_back)
            setColorFilter(ColorHelper.getDefaultTitleColorCode())
        }
        // The menu and logo are hidden, leaving only the back button and the title in the bar.
        binding.layoutNavTop.imgMenu.visibility = View.GONE

        binding.layoutNavTop.imgLogo.visibility = View.GONE
    }
}
