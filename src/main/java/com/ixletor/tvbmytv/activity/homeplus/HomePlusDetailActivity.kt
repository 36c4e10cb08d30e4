/*
 * Shows one home-shopping item: it loads the item by clip and library id, then fills a video/image
 * pager, one or two list fragments and a buy button from it. Control runs from onCreate through
 * getHomePlusDetail to setViews, and attachFragments commits the fragment transaction that
 * setViews builds. The hasVideo setter keeps the pager adapter's page count and the list
 * fragment's page indicator in step with whether the item has a video. A page-change listener
 * pauses, stops or resumes the player as the user swipes. onSwitch reloads the screen for another
 * item picked from the list.
 */
package com.ixletor.tvbmytv.activity.homeplus

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.ClipPlayerActivity
import com.ixletor.tvbmytv.activity.HomeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.Repository
import com.ixletor.tvbmytv.fragment.ImageFragment
import com.ixletor.tvbmytv.fragment.episode.ProgrammeDetailEpisodePlayerFragment
import com.ixletor.tvbmytv.fragment.homeplus.HomePlusDetailPhoneListFragment
import com.ixletor.tvbmytv.fragment.homeplus.HomePlusTabSubListFragment
import com.ixletor.tvbmytv.fragment.template.TemplateClipPlayerFragment
import com.ixletor.tvbmytv.manager.HomePlusHelper
import com.ixletor.tvbmytv.manager.MenuMode
import com.ixletor.tvbmytv.manager.PlayerConcurrentHelper
import com.ixletor.tvbmytv.manager.SideMenuManagerNew
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.Theme
import com.ixletor.tvbmytv.model.VideoWatchedStatus
import com.ixletor.tvbmytv.model.recipe.Recipe
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.media.enums.DisplayStatus
import com.cydara.media.enums.VideoPlayerUIComponent
import com.cydara.media.fragment.BaseVideoPlayerFragment
import com.cydara.media.view.controller.impl.NexStreamingPlayerUIController
import com.cydara.mytvsuper.R

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Besides being the screen, the activity is the list fragment's switch callback, the
 * concurrent-viewing listener and the player's video-end callback, so these events all land here.
 */
class HomePlusDetailActivity : ClipPlayerActivity(), OnSwitchItemListener, PlayerConcurrentHelper.ConcurrentListener, OnVideoEndListener {

    /**
     * The setter reads viewPager, so it must not be assigned before findViews has run; assigning
     * earlier throws for the uninitialised lateinit property.
     */
    var hasVideo = false
        set(value) {
            field = value
            (viewPager.adapter as? PagerAdapter)?.apply {
                containVideo = value
                // Without this call the ViewPager keeps its old page count, for example 2 pages
                // after the item turned out to have no video.
                notifyDataSetChanged()
            }
            // The tablet and phone layouts use different list fragment fields, so the indicator is
            // updated on whichever one this device uses.
            val tabListFragment = if (App.getIsTablet()) programmeDetailEpisodeTabListFragment else programmeDetailEpisodeTabPhoneListFragment
            (tabListFragment as? HomePlusDetailPhoneListFragment<*, *>)?.setPagerIndicator(value)
        }

    private lateinit var videoBackgroundImage: ImageView

    private lateinit var guideline: Guideline

    private lateinit var fragmentContainerSub: FrameLayout

    private lateinit var fullscreenBuyNowButton : Button

    //VideoPagerScrollListener
    private var videoPagerScrollListener :VideoPagerScrollListener? = null

    /**
     * Kept so a reload can remove the old listener before adding a new one; otherwise every
     * onSwitch would stack one more listener on the same pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    private lateinit var largeImage: String

    /**
     * Default theme applied
     */
    val defaultThemeMap = mapOf(
            "homeplus" to Theme(
                    backgroundColor = "#e2e2e2",
                    modeStandardCardColor = "#ffffff",
                    textColor = "#79675d",
                    modeStandardTextColor = "#7a7a7a",
                    btnMainColor = "#087f57",
                    btnMainHoverColor = "#8bcfaa",
                    imageBackground = "#79675d",
                    wishlistCount = ""
            ),

            "mytvshops" to Theme(
                    backgroundColor = "#e2e2e2",
                    modeStandardCardColor = "#ffffff",
                    textColor = "#79675d",
                    modeStandardTextColor = "#7a7a7a",
                    btnMainColor = "#087f57",
                    btnMainHoverColor = "#8bcfaa",
                    imageBackground = "#79675d",
                    wishlistCount = ""
            )
    )

    /**
     * KEY_TARGET_ID is also rewritten in setViews with the loaded item's video id.
     */
    companion object {
        private const val KEY_CLIP_ID = "KEY_CLIP_ID"
        private const val KEY_LIB_ID = "KEY_LIB_ID"
        private const val KEY_TARGET_ID = "targetId"

        // Only clipId and libId drive the load. videoId is stored under the target id key and is
        // replaced once the item arrives.
        @JvmStatic
        fun getIntentToActivity(clipId: String, videoId : String, libId:String): Intent {
            return Intent(App.me, HomePlusDetailActivity::class.java).apply {
                putExtra(KEY_CLIP_ID, clipId)
                putExtra(KEY_LIB_ID,libId)
                putExtra(KEY_TARGET_ID, videoId)
            }
        }
    }

    /**
     * Set only when a load succeeds. The error handler checks isInitialized on it to choose
     * between the dialog and keeping the current screen.
     */
    private lateinit var homePlus: HomePlus

    /**
     * Holds only the most recent load subscription and is disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    private lateinit var viewPager: ViewPager

    /**
     * findViews must run before initViews, because setLayout reads the lateinit views. If either
     * id extra is missing, no request is made and the expired dialog is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_home_plus_detail)
        findViews()
        initViews()

        val clipId = intent.getStringExtra(KEY_CLIP_ID)
        val libId = intent.getStringExtra(KEY_LIB_ID)
        if (clipId != null && libId != null) {
            getHomePlusDetail(clipId,libId)
        } else {
            showNoData()
        }

        playerActionLayoutManager = PlayerActionLayoutManager(findViewById(R.id.layout_player_action_background))
    }

    override fun onResume() {
        super.onResume()
        // With no video the pager has only the image page, so there is no player to pause.
        if(hasVideo) {
            if (viewPager.getCurrentItem() != 0) {
                // The pause is posted rather than called directly, so it runs on a later pass of
                // the main looper, after onResume and anything it queued have finished. It applies
                // only when the user has left the player page.
                Handler().postDelayed(Runnable {
                    programmeDetailEpisodePlayerFragment?.playerFragment?.player?.pause()
                },0)
            }
        }
    }

    private fun findViews() {
        guideline = findViewById(R.id.guideline)
        fullscreenBuyNowButton = findViewById(R.id.fullscreenBuyNowButton)
        videoBackgroundImage = findViewById(R.id.videoBackgroundImage)
        fragmentContainerSub = findViewById(R.id.fragment_container_sub)
        viewPager = findViewById(R.id.fragment_container_player)
    }

    private fun initViews() {
        setLayout()
    }

    /**
     * Recomputes the guideline and player sizes for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        setLayout()
        super.onConfigurationChanged(newConfig)
    }

    private fun setLayout() {

        // The player column takes 65% of the width only on a tablet in landscape outside immersive
        // mode; in every other case the guideline sits at 100%.
        val ratio = if (App.getIsTablet() && !App.me.isPortrait() && !isImmersiveModeEnabled) {
            0.65f
        } else {
            1f
        }
        guideline.setGuidelinePercent(ratio)

        // The full-screen buy button shows only in immersive mode.
        fullscreenBuyNowButton.visibility = if (isImmersiveModeEnabled) View.VISIBLE else View.GONE

        val playerWH = getPlayerContainerWidthAndHeight()
        // Fresh ConstraintLayout params carry only width and height, with no constraints.
        viewPager.layoutParams = ConstraintLayout.LayoutParams(playerWH.first, playerWH.second)
        videoBackgroundImage.layoutParams = ConstraintLayout.LayoutParams(playerWH.first, playerWH.second)
    }

    /**
     * Returns (width, height) in pixels. On a phone 1080 px wide this gives (1080, 607), because
     * 1080 * 9 / 16 truncates to 607. On a landscape tablet 2000 px wide it gives (1300, 731): 65%
     * of the width, then 16:9. In immersive mode it fills the real screen, and in portrait height
     * and width are swapped.
     */
    private fun getPlayerContainerWidthAndHeight(): Pair<Int, Int> {
        return if (isImmersiveModeEnabled) {
            if (App.me.isPortrait()) {
                App.screenHeightReal() to App.screenWidthReal()
            } else {
                App.screenWidthReal() to App.screenHeightReal()
            }
        } else {
            if (App.getIsTablet() && !App.me.isPortrait()) {
                (App.screenWidthReal() * 0.65f).toInt() to (App.screenWidthReal() * 0.65f * 9 / 16).toInt()
            } else {
                App.screenWidthReal() to App.screenWidthReal() * 9 / 16
            }
        }
    }

    //////////////////////////////////////////////////////
    // API
    fun getHomePlusDetail(clipId:String,libId:String) {
        // The request runs on the IO scheduler and its callbacks on the main thread, so views are
        // touched only from the main thread.
        showLoading()
        disposable = Repository.getJacksonInstance().getHomePlusDetailObservable(clipId,libId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({//next
                    hideLoading()

                    // Only the first entry of the list is used. An empty list or an invalid first
                    // item counts as no data.
                    if (it.homePlusDetailList.isNotEmpty() && !it.homePlusDetailList.first().isInvalidHomePlusItem) {
                        homePlus = it.homePlusDetailList.first()
                        // The inherited recipe list is reset so it holds just the item now shown.
                        recipeListFromServer.clear()
                        recipeListFromServer.add(homePlus)
                        // setViews derives hasVideo from video_id, so the check below reads the
                        // value for this item.
                        setViews(homePlus)
                        if (hasVideo) {
                            setVideoWatchStatus(homePlus)
                            playVideo()
                        } else {
                            stopVideo()
                            // Assigning again runs the setter once more, which updates the adapter
                            // and the list indicator.
                            hasVideo = false
                            // A page view is still tracked through the player fragment when the
                            // item has no video.
                            programmeDetailEpisodePlayerFragment.trackPV()
                        }
                    } else {
                        showNoData()
                    }
                }, {//onError
                    // On error the loading view is hidden. If nothing has loaded yet, the expired
                    // dialog is shown; otherwise the screen keeps its previous content.
                    hideLoading()
                    if (!::homePlus.isInitialized) showNoData()
                })
    }

    /**
     * Builds a pending watch status from the item's video id and its tc and en names, and stores
     * it on PlayerConcurrentHelper. Registering this activity makes onKickedOutUser the handler
     * for the helper's listener callback.
     */
    private fun setVideoWatchStatus(recipe: Recipe) {
        val videoWatchedStatus = VideoWatchedStatus(UserSubscriptionManager.getBossId(),
                App.getAppId(),
                "android",
                UserSubscriptionManager.getMaxConcurrentCountForNonStb(),
                "pending",
                recipe.video_id,
                "product",
                recipe.getRecipeDetail("tc").name,
                recipe.getRecipeDetail("en").name,
                null,
                null,
                null)
        PlayerConcurrentHelper.videoWatchedStatus = videoWatchedStatus
        PlayerConcurrentHelper.setConcurrentListener(this)
    }

    private fun setViews(homePlus: HomePlus) {

        // The intent extra is rewritten so that the intent carries the loaded item's id, not the
        // id it was started with.
        targetId = homePlus.video_id.toString()
        intent.putExtra(KEY_TARGET_ID, targetId)


        fullscreenBuyNowButton.setBackgroundResource(getOkToBuyRes(homePlus.type))
        // The URL is computed when the button is clicked, from the homePlus captured here for this
        // load.
        fullscreenBuyNowButton.setOnClickListener {
            handleBuyNowClicked(homePlus.mapOKBuyURL(true))
        }

        val supportFragmentManager = supportFragmentManager
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // A tablet puts the list in the sub container and a sub-list in the side container, while
        // a phone gets only the list. The fragment objects are created once and reused. On later
        // loads the list gets new arguments under the same key and reruns setupVariable.
        if (App.getIsTablet()) {
            if(programmeDetailEpisodeTabListFragment == null) {
                programmeDetailEpisodeTabListFragment = HomePlusDetailPhoneListFragment.newInstance<HomePlusDetailActivity, com.ixletor.tvbmytv.fragment.TVBPlayerFragment>(homePlus).apply {
                    setSwitchItemListener(this@HomePlusDetailActivity)
                }
            } else {
                val fragment = programmeDetailEpisodeTabListFragment.fragment as HomePlusDetailPhoneListFragment<*, *>
                fragment.arguments = Bundle().apply {
                    putSerializable("KEY_HOME_PLUS_DETAIL", homePlus)
                }
                fragment.setupVariable()
            }
            if(programmeDetailEpisodeTabSubListFragment == null) {
                programmeDetailEpisodeTabSubListFragment = HomePlusTabSubListFragment.newInstance(homePlus)
            }
            fragmentTransaction.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabListFragment.fragment)
            fragmentTransaction.replace(R.id.fragment_container_side, programmeDetailEpisodeTabSubListFragment.fragment)
        } else {
            if(programmeDetailEpisodeTabPhoneListFragment == null) {
                programmeDetailEpisodeTabPhoneListFragment = HomePlusDetailPhoneListFragment.newInstance<HomePlusDetailActivity, com.ixletor.tvbmytv.fragment.TVBPlayerFragment>(homePlus).apply {
                    setSwitchItemListener(this@HomePlusDetailActivity)
                }
            } else {
                val fragment = programmeDetailEpisodeTabPhoneListFragment.fragment as HomePlusDetailPhoneListFragment<*, *>
                fragment.arguments = Bundle().apply {
                    putSerializable("KEY_HOME_PLUS_DETAIL", homePlus)
                }
                fragment.setupVariable()
            }
            fragmentTransaction.replace(R.id.fragment_container_sub, programmeDetailEpisodeTabPhoneListFragment.fragment)
        }

        // A new player fragment is made on every load, and the new adapter below wraps it.
        programmeDetailEpisodePlayerFragment = TemplateClipPlayerFragment()
        largeImage = homePlus.getImageRes("large")
        // A video_id of 0 means the item has no video. This assignment runs the setter against the
        // previous adapter, if any, so containVideo is set on the new adapter as well.
        hasVideo = (homePlus.video_id != 0)
        PagerAdapter(supportFragmentManager, largeImage, programmeDetailEpisodePlayerFragment).apply {
            containVideo = hasVideo
        }.let {
            viewPager.adapter = it
        }
        // Removes the previous load's listener before adding this one.
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With no video the only page is the image, so page changes need no player
                // handling.
                if (!hasVideo) return
                videoPagerScrollListener?.onPageScrollTo(position)
                // when scroll to player, replay if the video has ended, otherwise resume it
                if (position == 0) {
                    if (programmeDetailEpisodePlayerFragment.playerStatus == BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_END) {
                        (programmeDetailEpisodePlayerFragment as TemplateClipPlayerFragment).apply {
                            hideVideoEndLayout()
                            onReplay()
                        }
                    } else {
                        programmeDetailEpisodePlayerFragment.playerFragment?.player?.resume()
                    }
                }
                // when scroll from player, stop player if main video not started yet, else pause it
                else if (programmeDetailEpisodePlayerFragment.playerStatus == null || programmeDetailEpisodePlayerFragment.playerStatus == BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_START) {
                    // forceStop goes through the player fragment itself, whereas the pause and
                    // resume calls go through its player object.
                    programmeDetailEpisodePlayerFragment.playerFragment?.forceStop()
                } else {
                    programmeDetailEpisodePlayerFragment.playerFragment?.player?.pause()
                }
            }
        }.also { pageChangeListener = it })
        // The player is set up with this activity as callback, no ad call, gestures disabled, the
        // full-screen control invisible and no history.
        programmeDetailEpisodePlayerFragment.apply {
            setCallback(this@HomePlusDetailActivity)
            setIsCallAd(false)
            addPlayerUiConfigPair(androidx.core.util.Pair(VideoPlayerUIComponent.GESTURE, DisplayStatus.DISABLE_GESTURE))
            addPlayerViewVisibilityPairs(androidx.core.util.Pair(NexStreamingPlayerUIController.PlayerUIControllerViewEvent.FULL_SCREEN, View.INVISIBLE))
            needHistory = false
        }

        if(App.getIsTablet()) {
            setPlayerFragment(programmeDetailEpisodePlayerFragment)
        }

        // A phone with a video follows the orientation sensor; without a video the sensor is
        // turned off and the screen is locked to portrait.
        if (hasVideo) {
            hideNoVideoLayout()
            if(!App.getIsTablet()) {
                needOrientation = true
                initialiseSensor(needOrientation)
            }
        } else {
            if(!App.getIsTablet()) {
                needOrientation = false
                initialiseSensor(needOrientation)

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Commits the transaction built above, with the list replacements, in one step.
        attachFragments(fragmentTransaction)

        updatePlayerLayout(resources.configuration)
    }

    /**
     * The side container shows only on a tablet in landscape. commitNowAllowingStateLoss commits
     * at once and does not throw if state was already saved, which can happen when a load finishes
     * while the activity is stopping.
     */
    override fun attachFragments(fragmentTransaction: FragmentTransaction) {
        if(App.getIsTablet()) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<View>(R.id.fragment_container_side).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.fragment_container_side).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.fragment_container_side).visibility = View.GONE
        }
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    /**
     * With a video there are two pages: page 0 is the player and page 1 the item's large image.
     * Without one there is a single image page. Each image page request builds a new
     * ImageFragment.
     */
    class PagerAdapter(supportFragmentManager: FragmentManager,
                       private val imageRes: String,
                       private val programmeDetailEpisodePlayerFragment: ProgrammeDetailEpisodePlayerFragment) : FragmentStatePagerAdapter(supportFragmentManager) {

        var containVideo = true

        override fun getCount(): Int {
            return if (containVideo) 2 else 1
        }

        override fun getItem(position: Int): Fragment {
            return if (containVideo && position == 0) {
                programmeDetailEpisodePlayerFragment
            } else {
                ImageFragment.newInstance(imageRes)
            }
        }
    }

    private fun playVideo() {
        programmeDetailEpisodePlayerFragment.checkAndGetVideoPath()
    }

    /**
     * Resets the underlying player when one exists; the safe calls make it do nothing before a
     * player is created.
     */
    private fun stopVideo() {
        programmeDetailEpisodePlayerFragment.player?.getPlayer()?.reset()
    }

    /**
     * This dialog is shown both for missing ids and for an empty or invalid result. Its OK button
     * leaves the screen.
     */
    private fun showNoData() {
        AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setMessage(SniperManager.getAppString("error_expired_shop"))
                .setPositiveButton(R.string.TXT_OK) { _, _ ->
                    handleNoDataPositiveCheck()
                }
                .show()
    }

    /**
     * Marks Home in the side menu, brings HomeActivity forward with CLEAR_TOP from the current
     * activity, and finishes this screen.
     */
    private fun handleNoDataPositiveCheck() {
        SideMenuManagerNew.selectItem(MenuMode.HOME)
        val intent = Intent(App.curAct as Activity, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * INVISIBLE rather than GONE keeps the pager's space in the layout while the background image
     * covers it. Nothing is loaded for a null or empty image.
     */
    private fun showNoVideoLayout(sourceImage: String?) {
        findViewById<View>(R.id.fragment_container_player).visibility = View.INVISIBLE
        videoBackgroundImage.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(sourceImage)) {
            Glide.with(videoBackgroundImage).load(sourceImage).into(videoBackgroundImage)
        }
    }

    private fun hideNoVideoLayout() {
        findViewById<View>(R.id.fragment_container_player).visibility = View.VISIBLE
        videoBackgroundImage.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The snapshot listener is paused before the next item loads; setVideoWatchStatus registers
     * again if the new item has a video.
     */
    override fun onSwitch(clipId: String, libId: String) {
        PlayerConcurrentHelper.pauseSnapshotListener()
        getHomePlusDetail(clipId,libId)
    }

    /**
     * Recomputes the guideline, buy button visibility and player size whenever full screen
     * toggles.
     */
    override fun updateFullScreen(isFullScreen: Boolean) {
        setLayout()
        super.updateFullScreen(isFullScreen)
    }


    /**
     * The click is tracked with the item's clip id before the URL is checked, so a null URL still
     * records the click and then does nothing.
     */
    fun handleBuyNowClicked(uri: String?) {
        val checkScreenName = StateManager.getScreenName()
        TrackingManager.startTrackEvent(
                App.curAct, "btnClick", TrackingManager.getTrackingHashMap(
                "resID",
                "addToCart",
                "type",
                "OKBuy",
                "ID",
                homePlus.clip_id.toString(),
                "scnName",
                checkScreenName
        )
        )
        if(uri == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        startActivity(intent)
    }

    /**
     * A null type gives the tc homeplus drawable. Otherwise the language picks tc or en, and any
     * type other than "homeplus" gets the other shop's drawable; for example type "abc" in en
     * gives btn_ok_to_buy_mytvshops_en.
     */
    fun  getOkToBuyRes(type: String?): Int {
        var res = R.drawable.btn_ok_to_buy_homeplus_tc
        if (type == null) {
            return res
        }

        if (HomePlusHelper.getCurrentLang() == "tc") {
            res = if (type == "homeplus") {
                R.drawable.btn_ok_to_buy_homeplus_tc

            } else {
                R.drawable.btn_ok_to_buy_mytvshops_tc
            }

        } else {
            res = if (type == "homeplus") {
                R.drawable.btn_ok_to_buy_homeplus_en
            } else {
                R.drawable.btn_ok_to_buy_mytvshops_en
            }
        }
        return res
    }

    /**
     * Stops playback, then shows the status's popup hint, or the concurrent-quota text when the
     * hint is null. Any message the dialog sends to the handler triggers a back press.
     */
    override fun onKickedOutUser(videoWatchedStatus: VideoWatchedStatus?) {
        playerFragment.player.forceStop()
        val activity = App.curAct as Activity
        var message = videoWatchedStatus?.popupHint
        if (message == null) {
            message = getString(R.string.TXT_Exceed_Concurrent_Quota)
        }
        Common.showMessageDialog(activity, message, object : Handler() {
            override fun handleMessage(msg: Message) {
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    /**
     * After the video ends the pager scrolls to the image page. That scroll fires
     * onPageSelected(1), which pauses or stops the player.
     */
    override fun onVideoEnd() {
        if(!hasVideo) return
        (programmeDetailEpisodePlayerFragment as TemplateClipPlayerFragment).hideVideoEndLayout()
        viewPager.setCurrentItem(1,true)
    }

    fun setFavImageContentDescription(view: View, isFavorite: Boolean) {
        view.contentDescription = if(isFavorite) App.me.getAppString(R.string.TXT_FAV_Shopping_Cart_Remove) else App.me.getAppString(R.string.TXT_FAV_Shopping_Cart_Add)
    }

    /**
     * A favourite clears the tint. A non-favourite is tinted by type, and any other type leaves
     * the current filter unchanged.
     */
    fun setFavButtonColor(target: ImageView, isFav:Boolean, type: String) {
        if (isFav) {
            target.colorFilter = null
        } else {
            if (type == "mytvshops") {
                target.setColorFilter(Color.parseColor("#922A2B"), PorterDuff.Mode.SRC_ATOP)
            }
            if (type == "homeplus") {
                target.setColorFilter(Color.parseColor("#098f57"), PorterDuff.Mode.SRC_ATOP)
            }
        }

    }

    fun setVideoPagerScrollListener(listener: VideoPagerScrollListener) {
        this.videoPagerScrollListener = listener
    }

    /**
     * Dropping the listener and disposing the load stops late callbacks from touching this
     * destroyed activity's views.
     */
    override fun onDestroy() {
        videoPagerScrollListener = null
        disposable?.dispose()
        super.onDestroy()
    }
}
