/*
 * Hosts the referral promotion screen. On creation it builds an MGMApiHelper for the set-top-box
 * platform and the current language, then starts the referral flow. Only when that flow reports
 * back without an error does it bind a background image and build the tabs and pager. The helper
 * has a public getter so the pager's fragments can read the loaded programs from this activity,
 * which is why the pager is created only inside the flow's callback. Tabs and pages are kept in
 * step: one of each when there is no program, two when there is one.
 */
package com.ixletor.tvbmytv.feature.mgm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import api.Platform
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.fragment.MGMTabFragment
import com.ixletor.tvbmytv.fragment.TabFragment
import com.ixletor.tvbmytv.manager.SubscriptionErrorManager
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getImage
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ActivityMgmPromotionBinding
import helper.MGMApiHelper
import java.util.Locale
import model.mgm.MGMProgram

class MGMPromotionActivity : TVBFragmentActivity() {


        /**
         * Nullable binding set in onCreate before init runs; every later use goes through a safe
         * call.
         */
        private var binding: ActivityMgmPromotionBinding? = null
        /**
         * Public getter with a private setter: assigned in getPromotionData and read by
         * MGMPromotionFragment through the hosting activity.
         */
        var mgmHelper: MGMApiHelper? = null
            private set

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            binding = ActivityMgmPromotionBinding.inflate(layoutInflater)

            setContentView(binding?.root)

            init()
        }

        fun init() {
            getPromotionData()

            // Swiping is turned off, so the page changes only through the tab callback set up in
            // setupViewPager.
            binding?.viewPager?.isUserInputEnabled = false
            binding?.buttonClose?.setOnClickListener { finish() }

        }


        private fun getPromotionData() {
            val trackingMap = TrackingHelper.getUTMTrackingMap()
            // The language code is "en" only when the current language equals Locale.ENGLISH,
            // which has no country; any other locale, including English with a country, gives
            // "tc".
            mgmHelper = MGMApiHelper(
                Platform.STB,
                if (UtilLang.getCurLang() == Locale.ENGLISH) {
                    "en"
                } else {
                    "tc"
                },
                trackingMap
            )
            mgmHelper?.startReferralFlow(trackingMap) { errorData ->
                if (errorData != null) {
                    // A missing error code becomes an empty string before the message lookup. The
                    // early return below skips all binding, so after an error the screen gets no
                    // tabs or pages.
                    val errorCode = errorData.errors?.code ?: ""
                    UtilDialog.getInstance().showGeneralDialog(
                        this@MGMPromotionActivity,
                        SubscriptionErrorManager.getGeneralErrorMessage(errorCode),
                        UtilDialog.getInstance().getOptionList(getString(R.string.TXT_OK))
                    ) {}
                    return@startReferralFlow
                }
                // An active referral program wins; otherwise the first expired one is used. For
                // example, with no active program and expired programs [A, B], A is bound. With
                // neither, the no-program image is shown.
                val data = mgmHelper?.firstReferralProgram ?: mgmHelper?.expiredMGMPrograms?.firstOrNull()
                data?.let { bindMgmProgram(it) }?: bindNoProgram()
                setupViewPager()
            }
        }

        /**
         * True in exactly the cases where the lookup in getPromotionData finds a program; it
         * decides both the tab count and the page count.
         */
        fun hasMGMProgram(): Boolean {
            return mgmHelper?.firstReferralProgram != null || mgmHelper?.expiredMGMPrograms?.isNotEmpty() == true
        }

        fun bindMgmProgram(mgmProgram: MGMProgram) {
            binding?.let {
                // A blank image URL leaves the background as it is instead of loading it.
                if (mgmProgram.getImage().isNotBlank()) {
                    Glide.with(this)
                        .load(mgmProgram.getImage())
                        .into(it.imageBackground)

                }
            }

        }

        private fun bindNoProgram() {
            binding?.let {
                it.imageNoResultBackground.setImageResource(R.drawable.ic_no_referral)
            }

        }

        private fun setupViewPager() {

            // Set up Tab
            val list = ArrayList<String>().apply {
                add(SniperManager.getAppString("mgm_offer_details_tab"))
                // The status tab is added only when a program exists, so the list has one or two
                // entries, matching the adapter size set below.
                if (hasMGMProgram()) {
                    add(SniperManager.getAppString("mgm_offer_status_tab"))
                }
            }

            val mgmTabFragment = MGMTabFragment.newInstance(list).apply {
                setCallbacks(object : TabFragment.Callbacks {
                    override fun onTabSelected(pos: Int) {
                        // Switches without animation; since user input is disabled, this is the
                        // only way the page changes.
                        binding?.viewPager?.setCurrentItem(pos, false)
                    }
                })
            }
            // The transaction is committed at once, so the tab fragment is attached before the
            // pager adapter is set below.
            supportFragmentManager.beginTransaction()
                .replace(R.id.tabFragmentContainer, mgmTabFragment).commitNowAllowingStateLoss()

            // The limit is larger than the one or two pages, so every page stays alive once it is
            // built.
            binding?.viewPager?.offscreenPageLimit = 4

            // No program gives 1 page (details only); a program gives 2 (details and progress).
            binding?.viewPager?.adapter = PagerAdapter(this,
                if (!hasMGMProgram()) {
                    1
                } else {
                    2
                }
            )
            if (hasMGMProgram()) {
                binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                    }
                })
            }
            // Always starts on the details page, matching the first tab.
            binding?.viewPager?.currentItem = 0

        }

        /**
         * Each page fragment is built with no arguments and reads its data from the hosting
         * activity's mgmHelper.
         */
        class PagerAdapter(fa: FragmentActivity, val size: Int) :
            FragmentStateAdapter(fa) {


            override fun createFragment(position: Int): Fragment {
                // Position 0, and any position past 1, gives the details fragment; position 1
                // gives the progress fragment.
                when (position) {
                    0 -> return MGMPromotionFragment()
                    1 -> return MGMPromotionProgressFragment()
                    else -> return MGMPromotionFragment()
                }
            }

            override fun getItemCount(): Int {
                return size
            }
        }

}
