/*
 * Drives the programme detail screen. The top of the screen is a sticky header with poster, title,
 * cast, description, banner ad, upsell, purchase status and survey button, and below it is a pager
 * whose tabs are episodes, short clips and recommendations. Data arrives as LiveData from the
 * activity-scoped view model. programmeDetailObserver is the hub: the detail, recommendation,
 * resume and splash paths all lead into it, and it waits for the recommendation response before
 * building tabs. mFragments and mTitles are parallel lists, changed together and followed by
 * setTabTitles and an adapter notify.
 */
package com.ixletor.tvbmytv.fragment.programme

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.listrow.base.BasePagerAdapter
import com.ixletor.tvbmytv.listrow.recycler.AdRow
import com.ixletor.tvbmytv.manager.CasaHelper
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.DropDownResumeBarManager
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.HistoryManager
import com.ixletor.tvbmytv.manager.MGMHelper
import com.ixletor.tvbmytv.manager.NotificationPromptHelper
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.RemoteConfigKey
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.manager.SurveyManager
import com.ixletor.tvbmytv.manager.TVBNotificationManager
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.manager.TransparentAdHelper
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.util.DateTimeConverter
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.getAdBundle
import com.ixletor.tvbmytv.util.kmm.model.extension.getAdUnit
import com.ixletor.tvbmytv.util.kmm.model.extension.getEndTimeDisplay
import com.ixletor.tvbmytv.util.kmm.model.extension.getLatestEpisodeNumDisplay
import com.ixletor.tvbmytv.util.kmm.model.extension.getLongDescription
import com.ixletor.tvbmytv.util.kmm.model.extension.getShortDescription
import com.ixletor.tvbmytv.util.kmm.model.extension.getTrackingBundle
import com.ixletor.tvbmytv.util.kmm.model.extension.getTrackingPVLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.isProfileClassMatchedContent
import com.ixletor.tvbmytv.util.kmm.model.extension.isVerticalProgramme
import com.ixletor.tvbmytv.view_model.ProgrammeDetailViewModel
import com.ixletor.tvbmytv.widget.SimpleViewPagerIndicator
import com.ixletor.tvbmytv.widget.StickyNavLayout
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.casaFramework.activation.mobile.memberZone.activity.MovieMonthlyTicketPackActivity
import com.cydara.media.fragment.AlphaVideoFragment
import com.cydara.media.fragment.BaseVideoPlayerFragment
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailBinding
import com.cydara.mytvsuper.databinding.ProgrammeDetailBottomSheetBinding
import helper.BossUpsellHelper
import helper.ConfigHelper
import helper.LabelTVOD
import helper.subscription.SubscriptionHelper
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Job
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.VersionType
import model.programme.recommendation_list.ResponseProgrammeRecommendation

class ProgrammeDetailFragment : ProgrammeDetailBaseFragmentTemp() {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so it is non-null only while the fragment has a view.
     */
    private var _binding: FragmentProgrammeDetailBinding? = null

    /**
     * Throws a NullPointerException if read outside the view's lifetime, for example from a
     * callback that fires after onDestroyView. showLoading and hideLoading catch exactly that
     * case.
     */
    private val binding get() = _binding!!

    /**
     * Shortcut to the nav bar inside the sticky header, used for the share icon, the upgrade
     * button and the resume and description labels.
     */
    private val navTopBinding get() = binding.idStickyNavLayoutTopView.layoutNavTop

    /**
     * Holds the transparent video ad placed by playTransparentAd. It is reset to null when the
     * player reports MAIN_VIDEO_END.
     */
    var alphaVideoFragment: AlphaVideoFragment? = null

    /**
     * Scoped to the host activity, so this fragment and any other fragment of the same activity
     * read the same LiveData for detail, purchase data, label, favourite state and
     * recommendations.
     */
    private val viewModel: ProgrammeDetailViewModel by activityViewModels()

    // UI
    private var mViewPager: ViewPager2? = null
    private var mIndicator: SimpleViewPagerIndicator? = null

    /**
     * True while the sticky layout reports the top header hidden. Together with the resume label,
     * it decides whether the description text in the nav bar is shown.
     */
    private var isBarPinned = false

    /**
     * Header banner ad row. It is created once in setTopView on the first detail with callAd true,
     * then reused, and refreshed again after the splash ad.
     */
    private var adRow: AdRow? = null

    /**
     * Becomes true only when DropDownResumeBarManager reports a successful bind. Until then,
     * bindResumeBar retries on each detail update.
     */
    private var isResumeBarBound = false

    /**
     * Whether the splash ad step is finished for the current visit. It is set in the splash
     * callbacks and cleared in onPause, so each return to the screen may request a splash again.
     */
    private var splashShown = false

    // Tab
    private val mTitles = ArrayList<String>()
    /**
     * Tab pages in display order, parallel to mTitles: index i of both lists is the same tab.
     * Every add or remove touches both lists at the same index, then setTabTitles refreshes the
     * indicator. Order is episodes at 0, short clips next, recommendations last.
     */
    private val mFragments: MutableList<Fragment> = mutableListOf()

    // Data
    private var job: Job? = null
    /**
     * Set from the first campaign of the purchase data, and switches tracking labels between TVOD
     * and SVOD. Stays false until purchase data arrives.
     */
    var isTVODOnly = false

    // Logic
    private val goldMemberBookmarks =
        intArrayOf(R.drawable.btn_title_bookmark_gold_on, R.drawable.btn_title_bookmark_gold)
    /**
     * Both bookmark arrays hold the filled (favourite) drawable at index 0 and the outline
     * drawable at index 1. getFavImageResource relies on that order and picks the gold pair for
     * display level 1.
     */
    private val normalMemberBookmarks =
        intArrayOf(R.drawable.btn_title_bookmark_on, R.drawable.btn_title_bookmark)

    /**
     * Passed to the error dialogs in programmeDetailObserver. Any message it receives closes the
     * host activity on the main thread, so a failed load leaves the screen.
     */
    private val serverErrorHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            activity?.finish()
        }
    }
    /**
     * Stays true from reload until the first favourite value is observed. hideLoadingIfFinish
     * keeps the spinner running until both this and isRecommendationLoading are false.
     */
    private var isResponseFavouriteLoading = true
    /**
     * Gates programmeDetailObserver: the detail is not rendered until recommendationObserver has
     * run once, so tabs are built with both responses known. Starts true and is cleared only
     * there.
     */
    private var isRecommendationLoading = true
    /**
     * Set by toggleIsFavourite so that the next favourite value shows an added or removed message
     * and sets the activity result. Cleared after that one use and on reload.
     */
    private var isFavouriteDialogShow = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentProgrammeDetailBinding.inflate(inflater, container, false)
        retainInstance = true

        // initViews assigns rootView and the pager fields before the base onCreateView runs and
        // before setupTab uses mIndicator and mViewPager.
        initViews()

        super.onCreateView(inflater, container, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again for a new view. Each receives the latest value once the owner is
        // active, which may re-enter programmeDetailObserver several times per load.
        viewModel.programmeDetail.observe(viewLifecycleOwner, Observer { programmeDetail ->
            programmeDetailObserver(programmeDetail)
        })
        viewModel.purchaseData.observe(viewLifecycleOwner, Observer { purchaseData ->
            purchaseDataObserver(purchaseData)
        })
        viewModel.responseProgrammeRecommendation.observe(
            viewLifecycleOwner,
            Observer { programmeRecommendation ->
                recommendationObserver(programmeRecommendation)
            })
        // height!! throws if a null height is posted.
        viewModel.fragmentHeight.observe(viewLifecycleOwner) { height ->
            binding.stickyNavLayout.setDisplayHeight(height!!)
        }

        // Colours and the tab adapter are set up before pull-to-refresh and the sticky callback,
        // all after the observers are attached.
        setupHeaderTextColor()
        setupTab()
        setupPullToRefresh()

        // hideTop and showTop fire as the header scrolls out of view and back. They flag the
        // header ad for a size update, track the pinned state and refresh the nav description
        // label.
        binding.stickyNavLayout.setCallback(object : StickyNavLayout.StickyNavLayoutCallback {
            override fun hideTop() {
                adRow?.setIsUpdateAdSizePending(true)
                isBarPinned = true
                updateBarLabelVisibility()
            }

            override fun showTop() {
                if (adRow?.getIsUpdateAdSizePending() == true) {
                    adRow?.setIsUpdateAdSizePending(false)
                }
                isBarPinned = false
                updateBarLabelVisibility()
            }
        })

        setBack(true)

        // Marks history as changed. programmeDetailObserver also adds this programme to history
        // once the detail loads.
        HistoryManager.setHistoryUpdated(true)

        ColorHelper.setupUserThemeBackgroundColor(binding.root)

        return binding.root
    }


    override fun onResume() {
        super.onResume()
        var splashRequested = false
        // The splash runs at most once per visible period. It is skipped when already shown, when
        // the activity returns from background, or before the detail is loaded. A programme with a
        // downloaded transparent ad, or with callAd not true, skips the splash and goes straight
        // to the notification prompt.
        if (!splashShown && !fragmentActivity.isFromBg) {
            viewModel.programmeDetail.value?.let {
                val programmeId = it.programmeID.toString()
                val hasTransparentAd =
                    TransparentAdHelper.getTransparentAdsByProgrammeId(programmeId) != null
                if (it.callAd == true && !hasTransparentAd) {
                    splashRequested = true
                    // Both outcomes end the same way: mark the splash done, refresh the header
                    // banner and the episode tab ad states, then maybe show the notification
                    // prompt.
                    SplashHelper.requestSplashAd(getAdUnit("splash"), getAdBundle("splash"), false, object : SplashHelper.SplashCallback {
                        override fun onSplashClosed() {
                            splashShown = true
                            requestFragmentUpdateAdStates()
                            NotificationPromptHelper.maybePrompt(activity)
                        }

                        override fun onNoSplash() {
                            splashShown = true
                            requestFragmentUpdateAdStates()
                            NotificationPromptHelper.maybePrompt(activity)
                        }
                    })
                } else {
                    NotificationPromptHelper.maybePrompt(activity)
                }
                // Screen tracking is sent on every resume that reaches this block, whatever the
                // splash outcome.
                doTracking()
            }
        }

        // An empty title means the header has not been filled for this view yet. If nothing is
        // cached the data is loaded; otherwise the cached detail is rendered.
        if (binding.idStickyNavLayoutTopView.txtTitle.text.isNullOrEmpty()) {
            if (viewModel.programmeDetail.value == null) {
                reload()
            } else {
                // Marking the splash as shown here stops programmeDetailObserver from requesting a
                // second splash while the one just requested is pending.
                if (splashRequested) splashShown = true
                programmeDetailObserver(viewModel.programmeDetail.value)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Resetting lets the next onResume request a splash ad again.
        splashShown = false
    }

    override fun availableUpsellsUpdated() {
        // Upsell data can arrive before the fragment is attached and its views exist, so the
        // banner is only redrawn once the fragment is added.
        if (!isAdded) {
            // not initialized yet
        } else {
            setUpsell()
        }
        super.availableUpsellsUpdated()
    }

    private fun bindResumeBar() {
        if (!isResumeBarBound) {
            // bindInlineResume returns whether it bound, and the result is stored so later calls
            // skip rebinding. The trailing lambda is its callback for recalculating the nav bar
            // labels.
            isResumeBarBound = DropDownResumeBarManager.bindInlineResume(
                binding.idStickyNavLayoutTopView.layoutNavTop.layoutResumeGroup,
                viewModel.programmeDetail.value,
                viewModel.programmeDetail.value?.getName()
            ) {
                updateBarLabelVisibility()
            }
        }
    }

    private fun updateBarLabelVisibility() {
        // Example: with the bar not pinned and the resume label gone, the description is hidden.
        // Pinning the bar or showing the resume label shows it.
        val resumeVisible = binding.idStickyNavLayoutTopView.layoutNavTop.textHeaderResume.visibility == View.VISIBLE
        binding.idStickyNavLayoutTopView.layoutNavTop.textHeaderDesc.visibility = if (resumeVisible || isBarPinned) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun playTransparentAd(programmeId: String) {
        // Returns silently at each step: fragment detached, no transparent ad for this programme,
        // unreadable directory, or no file with extension mp4. The first mp4 in the listing is
        // used.
        if (!isAdded || activity == null) return
        val transparentAdsChannel = TransparentAdHelper.getTransparentAdsByProgrammeId(programmeId) ?: return
        val listFiles = File(transparentAdsChannel.directory).listFiles() ?: return
        val videoFile = listFiles.firstOrNull { it.extension == "mp4" } ?: return
        // Only the end status does work, by dropping the fragment reference. The other listener
        // and tracking methods do nothing.
        alphaVideoFragment = AlphaVideoFragment.newInstance(
            object : BaseVideoPlayerFragment.TvbPlayerLifeCycleListener {
                fun onVideoStart() {
                }

                fun onVideoProgress(timestampString: String?) {
                }

                fun onVideoEnd() {
                    alphaVideoFragment = null
                }

                // The player reports start and end through its status changes.
                override fun onTvbPlayerChangeStatus(playStatus: BaseVideoPlayerFragment.PlayerStatus?, vararg args: Any?) {
                    if (playStatus == BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_START) onVideoStart()
                    if (playStatus == BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_END) onVideoEnd()
                }
                override fun onTvbPlayerAction(action: BaseVideoPlayerFragment.PlayerAction?, vararg args: Any?) {}
                override fun onTvbPlayerError(errorStatus: BaseVideoPlayerFragment.PlayerStatus?, vararg args: Any?) {}
                override fun onTvbPlayerShareToSocialNetwork(vararg args: Any?) {}
            }, object : BaseVideoPlayerFragment.TvbPlayerTrackingController {
                override fun doTvbPlayerPageImpressionTracking(vararg args: Any?) {}
                override fun doTvbPlayerClickEventTracking(vararg args: Any?) {}
                override fun doTvbPlayerVideoTracking(vararg args: Any?) {}
                override fun doTvbInStreamAdTracking(trackType: BaseVideoPlayerFragment.TrackingType?, vararg args: Any?) {}
            }
        )
        // The player gets the file URI under video_path and, when the ad has a timeout, that value
        // under transparent_ad_timeout.
        val bundle = Bundle()
        bundle.putString("video_path", "file://" + videoFile.absolutePath)
        transparentAdsChannel.timeout?.let {
            bundle.putInt("transparent_ad_timeout", it)
        }
        alphaVideoFragment?.let {
            it.arguments = bundle
            // Placed in the activity's container rather than this fragment's, replacing whatever
            // is there. commitAllowingStateLoss avoids an exception when the activity has already
            // saved its state.
            activity?.supportFragmentManager?.beginTransaction()?.apply {
                replace(R.id.alpha_video_container, it)
            }?.commitAllowingStateLoss()
        }
    }

    private fun setupHeaderTextColor() {
        // The title uses the default title colour. Cast, episode, off-shelf, 4K, description and
        // nav description use the default text colour.
        val titleTextColor = ColorHelper.getDefaultTitleColorCode()
        val lightTextColor = ColorHelper.getDefaultTextColorCode()
        binding.idStickyNavLayoutTopView.txtTitle.setTextColor(titleTextColor)
        binding.idStickyNavLayoutTopView.txtLatestEpisode.setTextColor(lightTextColor)
        binding.idStickyNavLayoutTopView.txtCast.setTextColor(lightTextColor)
        binding.idStickyNavLayoutTopView.txt4k.setTextColor(lightTextColor)
        binding.idStickyNavLayoutTopView.txtOffShelf.setTextColor(lightTextColor)
        binding.idStickyNavLayoutTopView.txtDesc.setTextColor(lightTextColor)
        binding.idStickyNavLayoutTopView.layoutNavTop.textHeaderDesc.setTextColor(lightTextColor)
    }

    /**
     * Sets the full text first so the TextView can lay it out. Then, in a one-shot pre-draw pass,
     * it shortens the last visible line to leave room for the chip and lines the chip up with that
     * line's baseline.
     */
    private fun setDescriptionClearOfChip(desc: TextView, chip: View, fullText: String?) {
        val text = fullText.orEmpty()
        desc.text = text

        desc.doOnPreDraw {
            clipLastLineForChip(desc, chip, text)
            alignChipToLastLine(desc, chip)
        }
    }

    private fun clipLastLineForChip(desc: TextView, chip: View, text: String) {
        val layout = desc.layout ?: return
        // Works on the last allowed line, maxLines minus 1. A negative result (no line limit) or
        // text that ends above that line leaves the text unchanged.
        val lastLine = desc.maxLines - 1
        if (lastLine < 0 || layout.lineCount <= lastLine) return

        val chipWidth = chip.width
        // A chip not yet measured has width 0, which would give a wrong budget, so nothing is
        // clipped.
        if (chipWidth == 0) return

        // The budget is the text area minus the chip and an 8dp gap. Example: width 1000, no
        // padding, chip 200, density 3 gives 1000 - 200 - 24 = 776 pixels.
        val gapPx = 8 * resources.displayMetrics.density
        val allowedWidth = (desc.width - desc.paddingLeft - desc.paddingRight - chipWidth - gapPx)
        if (allowedWidth <= 0f) return

        val lastLineStart = layout.getLineStart(lastLine)
        if (lastLineStart >= text.length) return
        // Everything from the last line's start to the end of the text, including what overflowed
        // past maxLines, is ellipsized into the budget and joined back to the earlier lines.
        val lastLineText = text.substring(lastLineStart)

        val ellipsized = TextUtils.ellipsize(
            lastLineText,
            desc.paint,
            allowedWidth,
            TextUtils.TruncateAt.END
        )

        val newText = text.substring(0, lastLineStart) + ellipsized
        // Assigning text triggers another layout, so it is set only when the result differs.
        if (newText != desc.text.toString()) desc.text = newText
    }

    /**
     * Moves the chip vertically so its baseline sits on the baseline of the last visible line.
     * Both positions are measured from top edges in the parent, so the chip and text are expected
     * to share a parent.
     */
    private fun alignChipToLastLine(desc: TextView, chip: View) {
        val layout = desc.layout ?: return
        if (chip.height == 0) return
        // A baseline of -1 means the chip reports none, so it is left where it is.
        val chipBaseline = chip.baseline
        if (chipBaseline < 0) return

        // The last visible line is the lower of the last laid-out line and maxLines minus 1.
        val lastLine = (layout.lineCount - 1).coerceAtMost(desc.maxLines - 1)
        if (lastLine < 0) return

        // Example: text top 100, total top padding 0 and line baseline 150 give 250. Chip top 220
        // with baseline 20 gives 240, so the chip moves down by 10.
        val textBaselineY = desc.top + desc.totalPaddingTop + layout.getLineBaseline(lastLine)
        chip.translationY = (textBaselineY - (chip.top + chipBaseline)).toFloat()
    }

    private fun initViews() {
        rootView = binding.root
        mIndicator = binding.idStickyNavLayoutIndicator
        mViewPager = binding.idStickyNavLayoutViewpager
    }

    private fun setupTab() {
        // The indicator is linked to the pager before the adapter exists.
        mIndicator?.setViewPager(mViewPager)

        // The adapter is built on mFragments. Later tab changes edit that list and call
        // notifyDataSetChanged. The first page is selected at start.
        mViewPager?.adapter = BasePagerAdapter(this, mFragments)
        mViewPager?.currentItem = 0
        addTabScrollEvents()
    }

    private fun setTabTitles() {
        // Called after every change to mTitles so the indicator matches the pager pages.
        mIndicator?.setTitles(mTitles)
        setTabColor()
    }

    private fun setTabColor() {
        // background color, selected color, unselected color
        mIndicator?.setTabColors(ColorHelper.getProgrammeDetailTabBackgroundColorCode(),
            ColorHelper.getDefaultTabTitleColorCode(true),
            ColorHelper.getDefaultTabTitleColorCode(false))
    }


    private fun addTabScrollEvents() {
        mViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) { }

            // Selecting the recommendation page sends an impression. All indicator tabs are reset
            // to the unselected colour, then the selected one is recoloured. Each indicator child
            // is cast to TextView, and get(position) throws if the indicator has fewer children
            // than the pager has pages.
            override fun onPageSelected(position: Int) {
                if (mFragments.getOrNull(position) is ProgrammeDetailRecommendationTabFragment) {
                    trackRecommendationImpression()
                }

                mIndicator?.let { indicator ->
                    for (i in indicator.children) {
                        (i as TextView).setTextColor(ColorHelper.getDefaultTabTitleColorCode(false))
                    }
                }
                val selectedTextView = mIndicator?.get(position) as TextView?
                selectedTextView?.setTextColor(ColorHelper.getDefaultTabTitleColorCode(true))
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * modelType is empty before the recommendation response arrives, and programID is null when no
     * detail is loaded.
     */
    private fun trackRecommendationImpression() {
        val modelType = viewModel.responseProgrammeRecommendation.value?.modelName.orEmpty()
        val programmeId = viewModel.programmeDetail.value?.programmeID?.toString()
        TrackingManager.startTracking(
            activity,
            TrackingManager.getTrackingHashMap(
                "event",
                "impression",
                "distinguisher",
                "NEW_IN_PROGRAM_RECOMMENDATION_SFM2.0",
                "modelType",
                modelType,
                "programID",
                programmeId
            )
        )
    }

    private fun setupPullToRefresh() {
        val swipeContainer = binding.swipeContainer
        swipeContainer.setAnimation(TranslateAnimation(0.0f, 100.0f, 9.0f, 100.0f))
        swipeContainer.isEnabled = true

        binding.stickyNavLayout.setSwipeRefreshLayout(swipeContainer)

        // Pulling down reloads the whole screen through reload.
        swipeContainer.setOnRefreshListener {
            reload()
        }
    }

    private fun setFav() {
        // Vertical programmes have no second or third header icon. Otherwise, the second header
        // icon shows the bookmark state and toggles it on tap.
        if (viewModel.programmeDetail.value?.isVerticalProgramme() == true) {
            hideRight2()
            hideRight3()
        } else {

            val isFavourite = viewModel.isFavourite.value ?: false
            val drawableResId = getFavImageResource(isFavourite)
            this.setRight2(drawableResId) {
                toggleIsFavourite()
            }
            // nav top
            updateFavIcon(isFavourite)

            // setFav runs on each reload, so earlier observers from this view owner are removed
            // first, keeping a single isFavourite observer.
            viewModel.isFavourite.removeObservers(viewLifecycleOwner)
            viewModel.isFavourite.observe(viewLifecycleOwner, isFavouriteObserver(this))
        }
    }

    private fun setShare() {
        // The colour filter is cleared and reapplied in the title colour each time, so the icon
        // follows the current theme.
        with(navTopBinding.imgShare) {
            // Reset color filter
            this.clearColorFilter()
            visibility = View.VISIBLE
            this.setOnClickListener { shareBtnOnClick() }
            this.setColorFilter(ColorHelper.getDefaultTitleColorCode())
        }
    }

    private fun setUpsell() {
        // The nav bar upgrade button stays hidden; the upsell appears only as the banner in the
        // header.
        navTopBinding.upgradeButton.visibility = View.GONE

        val upsellBinding = binding.idStickyNavLayoutTopView.upgradeView
        val upsellType = BossUpsellHelper.UpgradeViewType.PROGRAMME_DETAIL_SCROLL_CELL

        val availableUpsells = BossUpsellHelper.getAvailableUpsell(upsellType)
        // Only the first available upsell is shown. A null or empty list hides the banner.
        val upsell = availableUpsells?.firstOrNull() // Get first element or null if list is empty
        upsell?.let {
            upsellBinding.root.visibility = View.VISIBLE
            // Each colour comes from the upsell, with a fixed default when the field is null.
            // Color.parseColor throws on text that is not a colour.
            upsellBinding.root.setBackgroundColor(Color.parseColor(upsell.promoTextBgColor ?: "#FFDA85"))

            val isEn = UtilLang.getCurLang() == Locale.ENGLISH

            // Setup button
            upsellBinding.root.findViewById<Button>(R.id.rightButton)?.let { button ->
                button.setOnClickListener {
                    // Tapping the banner button starts a purchase in the programme page banner
                    // mode.
                    goPurchaseFromAvailableUpsell(upsell, PurchaseHelper.MODE_UPSELL_PROGRAM_PAGE_BANNER)
                }
                val buttonText = BossUpsellHelper.getUpgradeButtonText(upsellType, isEn) ?: "Upgrade"
                button.setTextColor(Color.parseColor(upsell.promoTextButtonTextColor ?: "#FFFFFF"))
                button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(upsell.promoTextButtonColor ?: "#FF6633")))
                button.text = buttonText
            }

            // Setup text views
            upsellBinding.root.findViewById<TextView>(R.id.upTextView)?.let { textView ->
                val mainText = BossUpsellHelper.getUpgradeBannerTitle(upsellType, isEn)
                textView.setTextColor(Color.parseColor(upsell.promoTextColor ?: "#000000"))
                textView.text = mainText
            }

            upsellBinding.root.findViewById<TextView>(R.id.downTextView)?.let { textView ->
                val subDescription = BossUpsellHelper.getUpgradeBannerDesc(upsellType, isEn)
                textView.setTextColor(Color.parseColor(upsell.promoTextColor ?: "#000000"))
                textView.text = subDescription
            }
        } ?: run {
            // Hide the entire upsell view if no upsells are available
            upsellBinding.root.visibility = View.GONE
        }
    }

    private fun shareBtnOnClick() {
        // An empty id is sent to the share helper when no detail is loaded.
        val programmeId = viewModel.programmeDetail.value?.programmeID?.toString() ?: ""
        MGMHelper.startShare(programmeId)
        TrackingManager.startTrack(
            activity,
            TrackingManager.getTrackingHashMap(
                "event",
                "btnClick",
                "resID",
                "share",
                "type",
                "programme",
                "programID",
                viewModel.programmeDetail.value?.programmeID?.toString() ?: ""
            ))
        val shareTemplate = SniperManager.getAppString(RemoteConfigKey.KEY_SHARE_PROGRAMME_TEXT.value)
        // The remote template's [[title]] token is replaced with the programme name, or removed
        // when there is no detail.
        val shareTitle = shareTemplate.replace("[[title]]", viewModel.programmeDetail.value?.getName() ?: "")
        val campaignPath = viewModel.programmeDetail.value?.path ?: ""
        // The link is the site base, short language code and programme path, with the path reused
        // as the campaign. Example: path abc gives
        // .../programme/abc?utm_source=shareinappaos&utm_medium=program_share&utm_campaign=abc.
        val shareUrl = String.format(
            "%s/%s/programme/%s?utm_source=shareinappaos&utm_medium=program_share&utm_campaign=%s",
            ConfigHelper.SITE_MYTV_SUPER,
            App.me.langStrShort,
            viewModel.programmeDetail.value?.path ?: "",
            campaignPath
        )
        // Title and link are joined on two lines and offered as plain text through the system
        // share chooser.
        val shareText = String.format("%s\n%s", shareTitle, shareUrl)
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.putExtra("android.intent.extra.TEXT", shareText)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Central render step, reached from the detail LiveData, recommendationObserver, onResume and
     * the splash callbacks. Each pass fills the header, syncs the three tabs with the data, binds
     * the resume bar and may play the transparent ad. Repeated calls with the same detail are
     * expected.
     */
    private fun programmeDetailObserver(programmeDetail: ProgrammeDetail?) {
        // Vertical programmes hide the header icons even before the recommendation gate.
        if (programmeDetail?.isVerticalProgramme() == true) {
            hideRight2()
            hideRight3()
        }

        // Nothing else runs until recommendations have arrived; recommendationObserver then
        // replays this method.
        if (isRecommendationLoading) return

        val hasTransparentAd = programmeDetail?.programmeID?.toString()
            ?.let { TransparentAdHelper.getTransparentAdsByProgrammeId(it) } != null

        // The splash step blocks rendering. Its callbacks mark it shown and re-enter with the same
        // detail, which then passes this check. A transparent ad for the programme suppresses the
        // splash.
        if (!splashShown && programmeDetail?.callAd == true && !hasTransparentAd) {
            SplashHelper.requestSplashAd(getAdUnit("splash"), getAdBundle("splash"), false, object : SplashHelper.SplashCallback {
                override fun onSplashClosed() {
                    splashShown = true
                    programmeDetailObserver(programmeDetail)
                }

                override fun onNoSplash() {
                    splashShown = true
                    programmeDetailObserver(programmeDetail)
                }
            })
            return
        }

        // A null detail here is treated as a failure. A pending notification route is consumed and
        // gets its own message. Either dialog closes the activity through serverErrorHandler.
        if (programmeDetail == null) {
            if (TVBNotificationManager.hasNotificationRoutePending()) {
                TVBNotificationManager.consumeNotificationRoute()
                Common.showMessageDialog(
                    activity,
                    App.me.getAppString(R.string.TXT_Push_Err_Cannot_Find_Programme),
                    serverErrorHandler
                )
            } else {
                Common.showMessageDialog(
                    activity,
                    App.me.getAppString(R.string.TXT_MSG_SERVER_ERROR),
                    serverErrorHandler
                )
            }
            return
        }

        // History and header are filled before the profile check, so content blocked for the
        // profile is still recorded and drawn behind the dialog.
        HistoryManager.addProgrammeHistory(programmeDetail)
        setTopView(programmeDetail)

        // Content outside the current profile's class shows a message and closes the activity; no
        // tabs are built.
        if (!programmeDetail.isProfileClassMatchedContent()) {
            Common.showMessageDialog(
                activity,
                SniperManager.getAppString("profile_kids_content_not_available"),
                object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        activity?.finish()
                    }
                })
            return
        }

        // setup tab
        if(programmeDetail.episodeGroups.isEmpty()) {
            // With no episode groups, the episode tab and its title are removed at the same index.
            // Otherwise the tab is added once, at position 0.
            val index = mFragments.indexOfFirst { it is ProgrammeDetailEpisodeTabFragment }
            if (index != -1) {
                mFragments.removeAt(index)
                mTitles.removeAt(index)
                setTabTitles()
            }
        } else if(mFragments.none { it is ProgrammeDetailEpisodeTabFragment }) {
            addEpisodeTabFragment(programmeDetail)
        }

        // The short clip tab exists only if at least one short clip has videos. When added, it
        // goes after the episode tab, or at 0 when there is none.
        val hasShortClips = programmeDetail.shortClips.any { it.videosInfos.isNotEmpty() }
        if (!hasShortClips) {
            val index = mFragments.indexOfFirst { it is ProgrammeDetailShortClipTabFragment }
            if (index != -1) {
                mFragments.removeAt(index)
                mTitles.removeAt(index)
                setTabTitles()
            }
        } else if(mFragments.none { it is ProgrammeDetailShortClipTabFragment }) {
            addShortClipTabFragment()
        }

        // The recommendation tab needs a non-kids profile, the detail's needRecommendation flag
        // and a non-empty item list. These are read from the view model, not from the argument.
        val isRecommendationVisible = !UserAccountProfileHelper.isKidsProfile() &&
                viewModel.programmeDetail.value?.needRecommendation == true &&
                !viewModel.responseProgrammeRecommendation.value?.items.isNullOrEmpty()

        if (isRecommendationVisible) {
            addRecommendTabFragment()
        } else {
            val index = mFragments.indexOfFirst { it is ProgrammeDetailRecommendationTabFragment }
            if (index != -1) {
                mFragments.removeAt(index)
                mTitles.removeAt(index)
                setTabTitles()
            }
        }
        bindResumeBar()

        // update tab fragment
        mViewPager?.adapter?.notifyDataSetChanged()

        // The spinner stops here only if the favourite value has also been observed.
        hideLoadingIfFinish()

        checkSurvey()

        // The transparent ad is tried on every pass, and playTransparentAd replaces any ad
        // fragment already in the container.
        val programmeId = programmeDetail.programmeID.toString()
        playTransparentAd(programmeId)
    }

    /**
     * A survey configured for this programme shows the header survey button with its image and
     * consumes the survey on tap; otherwise the button is hidden. A pending survey for the
     * programme is then consumed right away while the fragment has an activity.
     */
    private fun checkSurvey() {
        val surveyList =
            SurveyManager.getSurveyForProgPage(viewModel.programmeDetail.value?.programmeID.toString())
        val surveyButton = binding.idStickyNavLayoutTopView.surveyButton
        surveyList?.let { survey ->
            surveyButton.visibility = View.VISIBLE
            Glide.with(surveyButton)
                .load(
                    survey.surveyButton.image
                )
                .into(surveyButton)
            surveyButton.setOnClickListener {
                SurveyManager.consumePendingSurvey(
                    survey,
                    activity,
                    null
                )
            }
        } ?: run {
            surveyButton.visibility = View.GONE
        }
        if (activity != null) {
            SurveyManager.getPendingSurveyProg(viewModel.programmeDetail.value?.programmeID.toString()).let { surveys ->
                surveys?.let { survey ->
                    SurveyManager.consumePendingSurvey(
                        survey,
                        activity,
                        null
                    )
                }
            }
        }
    }

    /**
     * The response itself is not used here. Its arrival clears the gate and re-renders with the
     * current detail, whose recommendation check reads the response from the view model.
     */
    private fun recommendationObserver(programmeRecommendation: ResponseProgrammeRecommendation?) {
        isRecommendationLoading = false
        programmeDetailObserver(viewModel.programmeDetail.value)
    }

    /**
     * Runs on each purchase data value. It refreshes the TVOD flag and tracking, reports a
     * purchasable screen when purchases exist, redraws the status row with its tap handlers, and
     * shows or hides the TVOD quota panel.
     */
    private fun purchaseDataObserver(purchaseData: ResponsePurchaseableData?) {
        isTVODOnly = purchaseData?.firstCampaign?.isTVOD() == true
        // doTracking runs again because its labels depend on isTVODOnly.
        doTracking()
        viewModel.programmeDetail.value?.let { programmeDetail ->
            if (SubscriptionHelper.checkIfProgrammeHasAvailablePurchases(programmeDetail)) {
                TrackingManager.startTrack(
                    activity,
                    TrackingManager.getTrackingHashMap(
                        "event",
                        "scnPurchasable",
                        "type",
                        if (isTVODOnly) "TVOD" else "SVOD",
                        "programID",
                        programmeDetail.programmeID.toString()
                    ))
            }
        }
        // onChanges, purchase bar
        setStatusRow(true)


        val binding = binding.idStickyNavLayoutTopView
            val programmeLabel = viewModel.programmeLabel.value
            val tvodSubscription =
                PaymentManager.getTVODSubscription(
                    viewModel.purchaseData.value?.normalOffer,
                    false
                )
            // The quota panel shows when a TVOD subscription exists in the normal offer and the
            // programme is not labelled unlimited viewing. setTopView hides it, so a later header
            // render hides it again until the next purchase data value.
            if (tvodSubscription != null && LabelTVOD.UNLIMITED_VIEWING != programmeLabel?.tvodLabel) {
                binding.layoutTvodSubscription.visibility = View.VISIBLE
                val txtTvodTitle = binding.txtTvodTitle
                val txtTvodDetail = binding.txtTvodDetail
                // The title format takes the remaining quota first, then the subscription name.
                txtTvodTitle.text = String.format(
                    App.me.getAppString(R.string.TXT_TVOD_Remain_Quota),
                    "${tvodSubscription.tvod_category_remaining_quota}",
                    tvodSubscription.name
                )
                txtTvodDetail.setOnClickListener {
                    val intent =
                        Intent(activity, MovieMonthlyTicketPackActivity::class.java)
                    val bundle = Bundle()
                    // env is prod unless App.ENV_DEV or App.ENV_QA equals prod, in which case qa
                    // is passed.
                    when("prod" != App.ENV_DEV && "prod" != App.ENV_QA) {
                        true -> {
                            bundle.putString("env", "prod")
                        }
                        false -> {
                            bundle.putString("env", "qa")
                        }
                    }
                    intent.putExtras(bundle)
                    requireActivity().startActivity(intent)
                }
            } else {
                binding.layoutTvodSubscription.visibility = View.GONE
            }
    }


    /**
     * Guarded, so a second call does nothing. The tab and its title go to index 0, titled as VOD
     * or as free catch-up for every other version type.
     */
    private fun addEpisodeTabFragment(programmeDetail: ProgrammeDetail) {
        if (mFragments.any { it is ProgrammeDetailEpisodeTabFragment }) {
            return
        }
        mFragments.add(
            0,
            ProgrammeDetailEpisodeTabFragment.newInstance()
        )
        if (programmeDetail.versionType.equals(VersionType.VOD)) {
            mTitles.add(0, App.me.getString(R.string.TXT_Vod))
        } else {
            mTitles.add(
                0,
                App.me.getString(R.string.TXT_Free_Catch_up)
            )
        }
        setTabTitles()
    }

    private fun addShortClipTabFragment() {
        if (mFragments.any { it is ProgrammeDetailShortClipTabFragment }) {
            return
        }
        // Placed after the episode tab when that tab is at 0, otherwise placed first. Example:
        // tabs [Episodes, Recommendation] become [Episodes, Short clips, Recommendation].
        if (!mFragments.isEmpty() && mFragments[0] is ProgrammeDetailEpisodeTabFragment) {
            mFragments.add(
                1,
                ProgrammeDetailShortClipTabFragment.newInstance()
            )
            mTitles.add(1, App.me.getString(R.string.TXT_Short_Clip))
        } else {
            mFragments.add(
                0,
                ProgrammeDetailShortClipTabFragment.newInstance()
            )
            mTitles.add(0, App.me.getString(R.string.TXT_Short_Clip))
        }
        setTabTitles()
    }

    private fun addRecommendTabFragment() {
        if (mFragments.any { it is ProgrammeDetailRecommendationTabFragment }) {
            return
        }
        // Appended at the end. The other tabs insert at 0 or 1, so this tab stays last.
        mFragments.add(ProgrammeDetailRecommendationTabFragment.newInstance())
        mTitles.add(SniperManager.getAppString("recommendation_title"))
        setTabTitles()
    }

    /**
     * Removes the first tab of type T together with its title and refreshes the indicator. The
     * loop stops after one removal, so the indices it walks stay valid.
     */
    private inline fun <reified T : TVBFragment> deleteTabFragment() {
        for (i in mFragments.indices) {
            if (mFragments[i] is T) {
                mFragments.removeAt(i)
                mTitles.removeAt(i)
                setTabTitles()
                break
            }
        }
    }

    /**
     * Runs on each favourite value. It updates the icon. After a user toggle, it also shows the
     * added or removed message and returns RESULT_OK with EXTRA_IS_DELETE_FAV (false when added,
     * true when removed). It then ends the favourite loading on both the activity and the
     * fragment.
     */
    private fun isFavouriteObserver(fragment: ProgrammeDetailFragment) =
        Observer<Boolean?> { isFavourite: Boolean? ->
            fragment.updateFavIcon(isFavourite ?: false)

            if (isFavouriteDialogShow) {
                isFavouriteDialogShow = false
                if (isFavourite == true) {
                    Common.showMessageDialog(activity,
                        App.me.getAppString(R.string.TXT_FAV_Favorite_Add),
                        null)
                    val intent = Intent().apply {
                        putExtra("EXTRA_IS_DELETE_FAV", false)
                    }
                    fragmentActivity.setResult(Activity.RESULT_OK, intent)
                } else {
                    Common.showMessageDialog(activity,
                        App.me.getAppString(R.string.TXT_FAV_Favorite_Del),
                        null)
                    val intent = Intent().apply {
                        putExtra("EXTRA_IS_DELETE_FAV", true)
                    }
                    fragmentActivity.setResult(Activity.RESULT_OK, intent)
                }
            }
            isResponseFavouriteLoading = false
            fragmentActivity.hideLoading()
            hideLoadingIfFinish()
        }

    /**
     * Both loads must be done; either one alone leaves the pull-to-refresh spinner running.
     */
    private fun hideLoadingIfFinish() {
        if (!isResponseFavouriteLoading && !isRecommendationLoading) {
            hideLoading()
        }
    }

    private fun toggleIsFavourite() {
        // Returns without change when the privilege check fails. Otherwise, the loading indicator
        // stays until isFavouriteObserver sees the new value.
        if (!CasaHelper.canUserPrivilegeAccessible(fragmentActivity)) {
            return
        } else {
            isFavouriteDialogShow = true
            fragmentActivity.showLoading()
            viewModel.toggleIsFavourite()
        }
    }

    /**
     * Fills the header from the detail, and every field handles a null detail with empty text or a
     * hidden view. The closing setStatusRow call passes false, so it attaches no purchase tap
     * handlers.
     */
    private fun setTopView(programmeDetail: ProgrammeDetail?) {
        val binding = binding.idStickyNavLayoutTopView

        // The poster is loaded only while a context exists; with no portrait URL, the default
        // poster is used.
        context?.let { ctx ->
            val imgThumbnail = binding.imgThumbnail
            val imgUrl = programmeDetail?.image?.portraitMedium
            if (imgUrl != null) {
                Glide.with(ctx).load(imgUrl).into(imgThumbnail)
            } else {
                imgThumbnail.setImageResource(R.drawable.default_poster)
            }
        }

        binding.txtTitle.text = programmeDetail?.getName() ?: ""
        // While the resume label is visible it owns the nav bar text, so the name is not written
        // over it.
        if (binding.layoutNavTop.textHeaderResume.visibility != View.VISIBLE) {
            binding.layoutNavTop.textHeaderDesc.text = programmeDetail?.getName() ?: ""
        }
        updateBarLabelVisibility()
        val episodeDisplay: String = getEpisodeDisplay(programmeDetail)
        binding.txtLatestEpisode.visibility =
            if (episodeDisplay.isNotEmpty()) View.VISIBLE else View.GONE
        binding.txtLatestEpisode.text = episodeDisplay

        // programme tag
        viewModel.programmeLabel.value.let { programmeLabel ->
            FreePreviewManager.updateProgrammeTagLayout(
                binding.layoutProgrammeTag,
                binding.textProgrammeTagTopLeft,
                binding.textProgrammeTagTopLeft2,
                programmeLabel,
                false,
                true
            )
        }

        // cast
        val formattedValue =
            programmeDetail?.artists?.joinToString("，") { artist ->
                artist.getName()
            }
        // Artist names are joined with a full-width comma; a null or blank result hides the cast
        // line.
        binding.txtCast.text = formattedValue
        binding.txtCast.visibility = if (formattedValue.isNullOrBlank()) View.GONE else View.VISIBLE

        // Subscription
        val displaySub =
            programmeDetail?.let { SubscriptionHelper.getSubscriptionForProgrammeDisplayRemainTime(it) }
        // Off-shelf text from the detail wins. Otherwise a subscription end date is shown as
        // expiry time when its formatted value is not blank; otherwise the line is hidden and
        // emptied.
        val contractEnd: String =
            DateTimeConverter.format(
                displaySub?.contractEnd,
                DateTimeConverter.DATE_TIME_FORMAT
            )
        val txtOffShelf = binding.txtOffShelf
        if (programmeDetail?.showOffShelf == true) {
            txtOffShelf.visibility = View.VISIBLE
            txtOffShelf.text =
                programmeDetail.getEndTimeDisplay()
        } else if (contractEnd.isNotBlank()) {
            txtOffShelf.visibility = View.VISIBLE
            txtOffShelf.text = txtOffShelf.resources.getString(
                R.string.TXT_SUBSCRIPTION_Expiry_Time,
                contractEnd
            )
        } else {
            txtOffShelf.visibility = View.GONE
            txtOffShelf.text = ""
        }

        // The short description is shown next to the details button, clipped so the button fits on
        // its last line.
        setDescriptionClearOfChip(
            binding.txtDesc,
            binding.detailTextButton,
            programmeDetail?.getShortDescription()
        )

        // The button opens a bottom sheet with cast and long description, hiding the cast views
        // and the long description header when their text is blank. The sheet opens expanded,
        // skips the collapsed state, cannot be dragged and is capped at half the screen height.
        binding.detailTextButton.setOnClickListener {
            val layoutInflater = layoutInflater
            val detailBinding = ProgrammeDetailBottomSheetBinding.inflate(layoutInflater, null, false)
            val dialog = BottomSheetDialog(requireContext())

            // Set text
            val contentView = detailBinding.root
            detailBinding.castHeaderTextView.visibility = if (formattedValue.isNullOrBlank()) View.GONE else View.VISIBLE
            detailBinding.castTextView.visibility = if (formattedValue.isNullOrBlank()) View.GONE else View.VISIBLE
            detailBinding.castTextView.text = formattedValue
            val desc: String? = programmeDetail?.getLongDescription()
            detailBinding.longDescHeaderTextView.visibility = if (desc.isNullOrBlank()) View.GONE else View.VISIBLE
            detailBinding.longDescTextView.text = desc

            // Button click listener
            detailBinding.backButton.setOnClickListener { dialog.dismiss() }

            dialog.setContentView(contentView)
            dialog.behavior.skipCollapsed = true          // used to skip collapsed state
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.maxHeight = App.screenHeight() / 2
            dialog.behavior.isDraggable = false    // used to disable sliding or hiding
            dialog.show()
        }

        // 4k Tag
        binding.txt4k.visibility = View.GONE

        // TVOD Subscription View

        binding.layoutTvodSubscription.visibility = View.GONE

        // When callAd is true, the ad row is created once and refreshed and rebound on every
        // render. When callAd is false or null, the header ad view is hidden.
        programmeDetail?.callAd?.let { callAd ->
            if (callAd) {
                if (adRow == null) adRow = AdRow(
                    getAdUnit("bn"),
                    getAdBundle("bn"),
                    "1"
                ).setIsProgrammeDetailHeader(true)
                val viewHolder =
                    AdRow.Holder(binding.idHeaderAdRow.root)
                adRow?.refreshAd()
                adRow?.bindViewHolderData(viewHolder, 0, null)
            } else {
                binding.idHeaderAdRow.root.visibility = View.GONE
            }
        } ?: run {
            binding.idHeaderAdRow.root.visibility = View.GONE
        }

        setStatusRow()
    }

    /**
     * isPurchaseDataReady is true only when called from purchaseDataObserver, and only then are
     * tap handlers attached to the row. Nothing changes until both detail and label are loaded.
     */
    private fun setStatusRow(isPurchaseDataReady: Boolean = false) {
        binding.idStickyNavLayoutTopView.let { topViewBinding ->
            val statusRowBinding = topViewBinding.episodePooledStatusRow

            val programmeDetail = viewModel.programmeDetail.value
            val programmeLabel = viewModel.programmeLabel.value

            if (programmeDetail == null || programmeLabel == null) return

            // Logged-out users never see the row.
            if (!ConfigHelper.isLoggedIn(false)) {
                statusRowBinding.root.visibility = View.GONE
                statusRowBinding.textLogin.visibility = View.GONE
            } else {
                statusRowBinding.textLogin.visibility = View.GONE
                // Order of cases: an unlimited viewing label hides the row, and no available
                // purchases hides it. An active subscription shows its expiry, and a TVOD
                // subscription shows Redeem. Otherwise the free preview override runs, and if it
                // returns false, Buy is shown.
                var isSubExisted = SubscriptionHelper.checkIfProgrammeHasAvailablePurchases(programmeDetail)
                try {
                    if (LabelTVOD.UNLIMITED_VIEWING == viewModel.programmeLabel.value?.tvodLabel
                    ) {
                        statusRowBinding.root.visibility = View.GONE
                    } else {

                        val bossModel =
                            SubscriptionHelper.getSubscriptionForProgrammeDisplayRemainTime(
                                programmeDetail
                            )

                        if (isSubExisted) {
                            statusRowBinding.root.visibility = View.VISIBLE

                            // A non-null bossModel means a subscription with remaining time covers
                            // this programme, so the purchase views give way to its expiry date.
                            if (bossModel != null) {
                                statusRowBinding.textAvailable.visibility = View.VISIBLE
                                statusRowBinding.imgPurchase.visibility = View.GONE
                                statusRowBinding.textPurchaseOption1.visibility = View.GONE
                                statusRowBinding.textPurchaseOption2.visibility = View.GONE
                                val tempText = DateTimeConverter.format(
                                    bossModel.contractEnd,
                                    DateTimeConverter.DATE_TIME_FORMAT
                                )
                                statusRowBinding.textAvailable.setTextColor(ColorHelper.getDefaultTextColorCode())
                                statusRowBinding.textAvailable.text =
                                    resources.getString(R.string.TXT_SUBSCRIPTION_Expiry_Time, tempText)
                            } else {
                                statusRowBinding.textAvailable.visibility = View.GONE

                                val tvodSubscription =
                                    PaymentManager.getTVODSubscription(
                                        viewModel.purchaseData.value?.normalOffer,
                                        false
                                    )
                                if (tvodSubscription != null) {
                                    statusRowBinding.viewPurchaseSpacing.visibility = View.VISIBLE
                                    statusRowBinding.imgPurchase.visibility = View.VISIBLE
                                    statusRowBinding.imgPurchase.text =
                                        App.me.getAppString(R.string.TXT_Redeem)
                                    if (isPurchaseDataReady) {
                                        statusRowBinding.root.setOnClickListener {
                                            val activity =
                                                fragmentActivity as ProgrammeDetailActivity?
                                            activity?.buyVOD()
                                        }
                                    }
                                } else if (!FreePreviewManager.overrideNormalProgrammePurchaseRowLayout(
                                        statusRowBinding,
                                        programmeLabel,
                                        {
                                            // The first two callbacks open the episode picker,
                                            // which either buys the chosen episode with the
                                            // select-episode label or plays it. The third buys
                                            // without an episode. A true result from the override
                                            // skips the Buy setup below.
                                            ProgrammeDetailEpisodeSelectDialog(
                                                requireActivity(),
                                                programmeDetail,
                                                { episode, programmeLabel ->
                                                    val activity =
                                                        fragmentActivity as ProgrammeDetailActivity?
                                                    activity?.buyVOD(
                                                        episode,
                                                        programmeLabel,
                                                        PurchaseHelper.LABEL_SELECT_EP
                                                    )
                                                },
                                                { episode -> goPlayerPage(episode) }
                                            ).showEpisodeSelectBottomSheet()
                                        },
                                        {
                                            ProgrammeDetailEpisodeSelectDialog(
                                                requireActivity(),
                                                programmeDetail,
                                                { episode, programmeLabel ->
                                                    val activity =
                                                        fragmentActivity as ProgrammeDetailActivity?
                                                    activity?.buyVOD(
                                                        episode,
                                                        programmeLabel,
                                                        PurchaseHelper.LABEL_SELECT_EP
                                                    )
                                                },
                                                { episode -> goPlayerPage(episode) }
                                            ).showEpisodeSelectBottomSheet()
                                        },
                                        {
                                            val activity =
                                                fragmentActivity as ProgrammeDetailActivity?
                                            activity?.buyVOD()
                                        }
                                    )
                                ) {
                                    statusRowBinding.viewPurchaseSpacing.visibility = View.VISIBLE
                                    statusRowBinding.imgPurchase.visibility = View.VISIBLE
                                    statusRowBinding.imgPurchase.text =
                                        App.me.getAppString(R.string.TXT_Buy)
                                    if (isPurchaseDataReady) {
                                        statusRowBinding.root.setOnClickListener {
                                            val activity =
                                                fragmentActivity as ProgrammeDetailActivity?
                                            activity?.buyVOD()
                                        }
                                    }
                                }
                            }
                        } else {
                            statusRowBinding.root.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while building the row is printed, and the row stays as far as
                    // it got.
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (job != null) job!!.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped once the view is gone; later binding reads throw.
        _binding = null
    }

    /**
     * Reapplies every themed colour on the existing views, so it is valid only while the view
     * exists.
     */
    fun updateTheme() {
        setHeaderBackground()
        updateHeaderIcon()
        setNavTopImageViewColorFilter()
        setupHeaderTextColor()
        setTabColor()
        ColorHelper.setupUserThemeBackgroundColor(binding.root)
    }

    /**
     * Used on first load and for pull-to-refresh. It rebuilds the header icons and upsell, jumps
     * to the first tab, marks the favourite as loading so the spinner waits for it, and drops any
     * pending favourite dialog. It then reloads the episode tab and asks the view model to fetch
     * again; results come back through the observers.
     */
    fun reload() {
        setFav()
        setShare()
        setUpsell()
        mViewPager?.currentItem = 0
        isResponseFavouriteLoading = true
        isFavouriteDialogShow = false
        mFragments.filterIsInstance<ProgrammeDetailEpisodeTabFragment>().firstOrNull()?.reload()
        viewModel.loadApiData()
    }

    /**
     * Delegates to the episode tab. A missing video id becomes 0, and without an episode tab
     * nothing happens.
     */
    fun goPlayerPage(episode: Episode) {
        mFragments.filterIsInstance<ProgrammeDetailEpisodeTabFragment>().firstOrNull()
            ?.apply {
                goPlayerPage(episode.videoID ?: 0, episode.episodeID)
            }
    }

    override fun showLoading() {
        // Posted to run later on the container's thread. The try absorbs the NullPointerException
        // if the binding was cleared before the post runs.
        binding.swipeContainer.post {
            try {
                binding.swipeContainer.isRefreshing = true
            } catch (e: Exception) {
            }
        }
    }

    override fun hideLoading() {
        // The outer try covers a cleared binding at call time, the inner try the same case when
        // the posted block runs.
        try {
            binding.swipeContainer.post {
                try {
                    binding.swipeContainer.isRefreshing = false
                } catch (ignored: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun setNavTopImageViewColorFilter() {
        super.setNavTopImageViewColorFilter()
        // Base recolouring would tint the bookmark, so the favourite icon is redrawn with the
        // correct filter afterwards.
        updateFavIcon(viewModel.isFavourite.value ?: false)
    }

    private fun updateFavIcon(isFavourite: Boolean) {
        // img_right2 comes from the base class; without it nothing is drawn.
        val icon = img_right2 ?: return
        icon.setImageResource(getFavImageResource(isFavourite))
        // The favourite icon keeps its own drawable colours; the outline icon is tinted with the
        // header icon colour using SRC_ATOP.
        if (isFavourite) {
            icon.colorFilter = null
        } else {
            icon.setColorFilter(
                ColorHelper.getHeaderIconTileColorCode(),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    private fun getFavImageResource(isFavorite: Boolean): Int {
        // Display level 1 uses the gold pair. Index 0 is the filled icon, index 1 the outline.
        val imageResources =
            if (UserSubscriptionManager.getUserUiDisplayLevel() == 1) goldMemberBookmarks else normalMemberBookmarks
        return if (isFavorite) imageResources[0] else imageResources[1]
    }

    private fun getEpisodeDisplay(programmeDetail: ProgrammeDetail?): String {
        var episodeDisplay = ""
        // Returns an empty string unless showEpisodeInfo is set. VOD shows the total episode count
        // (0 if unknown), catch-up shows the latest episode, and other types show nothing.
        if (programmeDetail != null && programmeDetail.showEpisodeInfo) {
            when (programmeDetail.versionType) {
                VersionType.VOD -> {
                    episodeDisplay = App.me.getString(
                        R.string.TXT_All_Episode,
                        "${programmeDetail.numOfEpisodes ?: 0}"
                    )
                }
                VersionType.CATCHUP -> {
                    val resId =
                        if (programmeDetail.getLatestEpisodeNumDisplay().length >= 8)
                            R.string.TXT_Updated_To
                        else R.string.TXT_Updated_Episode
                    episodeDisplay = App.me.getString(resId, programmeDetail.getLatestEpisodeNumDisplay())
                }
                else -> {
                }
            }
        }
        return episodeDisplay
    }

    /**
     * Called once the splash ends. It refreshes and rebinds the header banner if the ad row
     * exists, and tells the episode tab to update its ads.
     */
    private fun requestFragmentUpdateAdStates() {
        val binding = binding.idStickyNavLayoutTopView
        adRow?.refreshAd()
        val viewHolder =
            AdRow.Holder(binding.idHeaderAdRow.root)
        adRow?.bindViewHolderData(viewHolder, 0, null)
        mFragments.filterIsInstance<ProgrammeDetailEpisodeTabFragment>().firstOrNull()?.updateAdStates()
    }
    /**
     * Sends the screen open event, or returns when no detail is loaded. Runs from onResume and
     * again whenever purchase data may change the TVOD flag.
     */
    private fun doTracking() {
        val data = viewModel.programmeDetail.value ?: return
        // Update state manager path
        if (App.me.isProgrammePathInSpecialList(data.path.orEmpty()))
            StateManager.setPath("sprog", data.path.orEmpty())
        else
            StateManager.setPath("prog", data.path.orEmpty())

        StateManager.setExtraAdParams("programmeId", data.programmeID.toString())

        // Extra tracking values from the launching intent's trackingMap bundle, if present, are
        // laid over the event below.
        val viewAll = if (requireActivity().intent.hasExtra("trackingMap")) {
            requireActivity().intent.getBundleExtra("trackingMap")!!
        } else {
            Bundle()
        }
        var svod = "SVOD"
        if (isTVODOnly) {
            svod = "TVOD"
        }

        // Example: TVOD only, English name Foo and path foo give scnID Programme/TVOD/Foo,
        // scnLabel programme/tvod/foo and scnName foo.
        val scnID = "Programme/" + svod + "/" + data.nameEn.orEmpty()
        val type = if (isTVODOnly) "tvod" else "svod"
        val scnName = "programme/${type}/${data.path.orEmpty()}"
        val scnNamePath = data.path
        val label = viewModel.programmeLabel.value?.getTrackingPVLabel() ?: "view"
        val hashMap = TrackingManager.getTrackingHashMap(
            "event",
            "scnOpen",
            "scnID",
            scnID,
            "scnLabel",
            scnName,
            "scnName",
            scnNamePath,
            "type",
            "programme",
            "label",
            label,
            "programID",
            data.programmeID.toString()
        )
        val bundle = data.getTrackingBundle(hashMap)
        // Keys from the intent replace same-named event keys. Values are read with getString, so
        // non-text values come through as null.
        for (k in viewAll.keySet()) {
            bundle[k] = viewAll.getString(k)
        }
        // The screen open event reuses the same name and class strings as scnID and scnLabel.
        val screenBundle = Bundle()
        screenBundle.putString("screen_name", "Programme/" + svod + "/" + data.nameEn.orEmpty())
        screenBundle.putString("screen_class", "programme/" + type + "/" + data.path.orEmpty())
        TrackingHelper.trackFireBaseScreenOpen(screenBundle)
        TrackingManager.startTracking(activity, bundle)
    }

    /**
     * Returns an empty ad unit while no detail is loaded.
     */
    override fun getAdUnit(type: String): String {
        return viewModel.programmeDetail.value?.let { data ->
            data.getAdUnit(type)
        } ?: ""
    }

    /**
     * Ad targeting comes from the detail; a blank Bundle is returned when none is loaded.
     */
    override fun getAdBundle(type: String): Bundle {
        return viewModel.programmeDetail.value?.let { data ->
            data.getAdBundle(Bundle())
        } ?: Bundle()
    }
}
