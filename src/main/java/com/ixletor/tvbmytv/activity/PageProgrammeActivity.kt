/*
 * Hosts a PageProgrammeFragment under a top bar that shows a title taken from the intent, with an
 * IShowMoreViewModel built from the intent extras. Callers build the launch Intent through one of
 * three companion factories: tags with a free-episode flag, tags alone, or injected row data. The
 * injected list does not travel in the Intent but in the companion's injectData field, which the
 * view model factory reads and finish() resets to empty. So getIntentToActivityInject must run
 * before the activity creates its view model, and calling it again before then replaces the
 * earlier list.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.PageProgrammeFragment
import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.view_model.IShowMoreViewModel
import com.ixletor.tvbmytv.view_model.PageProgrammeViewModelFactory
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ActivityPageProgrammeBinding

class PageProgrammeActivity : TVBFragmentActivity() {
    private lateinit var binding: ActivityPageProgrammeBinding

    /**
     * Created on first access, which is the fetchApiData call in onCreate. ViewModelProvider
     * reuses a stored instance across configuration changes, so the extras are read only when a
     * new instance has to be created; which extras are present picks the branch.
     */
    private val viewModel: IShowMoreViewModel by lazy {
        val viewModelFactoryListener = {
            val title = intent.getStringExtra(titleKey) ?: ""
            val callAd = intent.getBooleanExtra(callAdKey, true)
            val adTrackingPath = intent.getStringExtra(adTrackingPathKey) ?: ""
            val trackingPath = intent.getStringExtra(trackingPathKey) ?: ""
            val isPortraitImage = intent.getBooleanExtra(isPortraitImageKey, true)

            when {
                // This check must come before the tags check: only the first getIntentToActivity
                // overload writes isFreeEpisode, and it also writes tags, so swapping the order
                // would silently drop the flag.
                intent.hasExtra(isFreeEpisodeKey) -> {
                    // A missing tag array gives an empty list instead of failing.
                    val tags = intent.getIntArrayExtra(tagsKey)?.toList() ?: emptyList()

                    PageProgrammeViewModelFactory.createViewModel(
                        tags,
                        intent.getBooleanExtra(isFreeEpisodeKey, false),
                        title,
                        callAd,
                        adTrackingPath,
                        trackingPath,
                    ).apply {
                        this.isPortraitImage = isPortraitImage
                    }
                } //Free Episode
                // Tags without the flag means the second overload built the intent.
                intent.hasExtra(tagsKey) -> {
                    val tags = intent.getIntArrayExtra(tagsKey)?.toList() ?: emptyList()

                    PageProgrammeViewModelFactory.createViewModel(
                        tags,
                        title,
                        callAd,
                        adTrackingPath,
                        trackingPath,
                    ).apply {
                        this.isPortraitImage = isPortraitImage
                    }
                } else -> {
                    // Neither key means getIntentToActivityInject built the intent, and the rows
                    // come from the static injectData. That list is empty if nothing set it or if
                    // a finish() has already cleared it.
                    PageProgrammeViewModelFactory.createViewModelInject(
                        injectData,
                        title,
                        callAd,
                        adTrackingPath,
                        trackingPath,
                    ).apply {
                        this.isPortraitImage = isPortraitImage
                    }
                }
            }
        }

        ViewModelProvider(this, BaseViewModelFactory(viewModelFactoryListener))
            .get(IShowMoreViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPageProgrammeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initTopMenu()
        // Requested on every onCreate, including after recreation when the view model itself is
        // reused.
        viewModel.fetchApiData()

        // On recreation the fragment manager restores the existing fragment, and a new replace
        // would throw that fragment and its state away.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                replace(
                    binding.fragmentContainer.id,
                    PageProgrammeFragment.newInstance(),
                )
            }
        }
    }

    /**
     * Header colours come from ColorHelper, and a missing title extra shows as empty text.
     */
    private fun initTopMenu() {
        binding.layoutNavTop.root.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())

        //set title
        binding.layoutNavTop.textTitle.apply {

            visibility = View.VISIBLE
            text = intent.getStringExtra(titleKey).orEmpty()
            setTextColor(ColorHelper.getDefaultTitleColorCode())
        }

        //set top divider
        binding.layoutNavTop.topNavDividerView.setBackgroundColor(ColorHelper.getNavSeparatorColorCode())

        // hide menu and logo
        binding.layoutNavTop.imgMenu.visibility = View.GONE
        binding.layoutNavTop.imgLogo.visibility = View.GONE

        binding.layoutNavTop.imgBack.apply {
            setOnClickListener {
                // Back first pops any fragment pushed onto this activity's back stack and closes
                // the activity only when the stack is empty.
                if(supportFragmentManager.backStackEntryCount != 0) supportFragmentManager.popBackStack()
                else finish()
            }

            contentDescription = getString(R.string.TXT_Back)
            visibility = View.VISIBLE
            setImageResource(R.drawable.btn_nav_back)
            setColorFilter(ColorHelper.getDefaultTitleColorCode())
        }
    }

    override fun finish() {
        // Clears the shared rows once this screen closes. Because the field is static, this also
        // empties them for any other instance that has not yet built its view model.
        injectData = emptyList()
        super.finish()
    }

    companion object {
        private const val titleKey = "title"
        private const val callAdKey = "callAd"
        private const val adTrackingPathKey = "adTrackingPath"
        private const val trackingPathKey = "trackingPath"
        private const val isFreeEpisodeKey = "isFreeEpisode"
        private const val isPortraitImageKey = "isPortraitImage"
        private const val tagsKey = "tags"

        /**
         * Written by getIntentToActivityInject and read by the view model factory. As a static
         * field it is not saved with the Intent, so it does not survive the process being
         * recreated.
         */
        var injectData: List<IPageProgrammeRowCellParams> = listOf()

        /**
         * Tags are stored as an int array, for example listOf(3, 7) becomes intArrayOf(3, 7). The
         * presence of isFreeEpisode sends the factory to its first branch.
         */
        fun getIntentToActivity(
            tags: List<Int>,
            isFreeEpisode: Boolean,
            title: String,
            callAd: Boolean = true,
            adTrackingPath: String = "",
            trackingPath: String = "",
            isPortraitImage: Boolean = true,
        ): Intent {
            val bundle = Bundle()
            bundle.putIntArray(tagsKey, tags.toIntArray())
            bundle.putString(titleKey, title)
            bundle.putBoolean(callAdKey, callAd)
            bundle.putString(adTrackingPathKey, adTrackingPath)
            bundle.putString(trackingPathKey, trackingPath)
            bundle.putBoolean(isFreeEpisodeKey, isFreeEpisode)
            bundle.putBoolean(isPortraitImageKey, isPortraitImage)

            val intent = Intent(App.me, PageProgrammeActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * Writes the same extras minus isFreeEpisode, so the view model factory takes the
         * tags-only branch.
         */
        fun getIntentToActivity(
            tags: List<Int>,
            title: String,
            callAd: Boolean = true,
            adTrackingPath: String = "",
            trackingPath: String = "",
            isPortraitImage: Boolean = true,
        ): Intent {
            val bundle = Bundle()
            bundle.putIntArray(tagsKey, tags.toIntArray())
            bundle.putString(titleKey, title)
            bundle.putBoolean(callAdKey, callAd)
            bundle.putString(adTrackingPathKey, adTrackingPath)
            bundle.putString(trackingPathKey, trackingPath)
            bundle.putBoolean(isPortraitImageKey, isPortraitImage)

            val intent = Intent(App.me, PageProgrammeActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * Writes no tags extra, which routes the view model factory to createViewModelInject.
         */
        fun getIntentToActivityInject(
            injectData: List<IPageProgrammeRowCellParams>,
            title: String,
            callAd: Boolean = true,
            adTrackingPath: String = "",
            trackingPath: String = "",
            isPortraitImage: Boolean = true,
        ): Intent {
            // The list is handed over through the companion rather than the Bundle, so this must
            // run before the activity is started.
            PageProgrammeActivity.injectData = injectData

            val bundle = Bundle()
            bundle.putString(titleKey, title)
            bundle.putBoolean(callAdKey, callAd)
            bundle.putString(adTrackingPathKey, adTrackingPath)
            bundle.putString(trackingPathKey, trackingPath)
            bundle.putBoolean(isPortraitImageKey, isPortraitImage)

            val intent = Intent(App.me, PageProgrammeActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }
}
