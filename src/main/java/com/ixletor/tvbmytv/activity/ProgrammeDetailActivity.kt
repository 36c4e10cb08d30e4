/*
 * Hosts the programme detail screen in a single fragment and drives what happens around it:
 * playback resume, purchase and reload after results. The view model is built lazily from the
 * string target id extra, and the container height is published to it after layout. When the
 * intent carries an episode id, the last watch history for the programme is fetched and the player
 * opens at the saved position. Purchase requests take one of two routes: unlimited-viewing TVOD
 * through PurchaseHelper, or everything else through PaymentManagerKt. Payment and player results
 * trigger a fragment theme update and reload.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData
import com.ixletor.tvbmytv.fragment.programme.ProgrammeDetailFragment
import com.ixletor.tvbmytv.manager.HistoryHelper
import com.ixletor.tvbmytv.manager.OnEpisodeTaskListener
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt
import com.ixletor.tvbmytv.model.ServerHistory
import com.ixletor.tvbmytv.model.server.PurchaseableDataParams
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.util.kmm.model.extension.getPurchasableItem
import com.ixletor.tvbmytv.util.kmm.model.extension.getPurchaseLeadIn
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.getSubscriptionTag
import com.ixletor.tvbmytv.util.kmm.model.extension.trackSpecialPurchaseBtnClick
import com.ixletor.tvbmytv.view_model.ProgrammeDetailViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import extension.isSuccess
import helper.DisplayEpisodeLabel
import helper.LabelTVOD
import helper.subscription.SubscriptionHelper
import model.episode.Episode

/**
 * The fragment it hosts is created in onCreate and then reused by every reload, back-press and
 * purchase path, which reach it through targetFragment.
 */
class ProgrammeDetailActivity : TVBFragmentActivity() {

    private var targetFragment: ProgrammeDetailFragment? = null
    /**
     * The factory lambda runs only when the provider has no stored instance, so the id is read
     * from the intent on first creation only. A missing extra becomes "0", and a non-numeric id
     * falls back to 0.
     */
    internal val viewModel: ProgrammeDetailViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory({
            // The target id may carry a fractional part; only the part before '.' is used
            var targetId = intent.getStringExtra(KEY_TARGET_ID) ?: "0"
            // Keeps only the integer part, so "12.0" becomes "12" and "7.3.1" becomes "7".
            if (targetId.contains('.')) targetId = targetId.split('.').get(0)
            ProgrammeDetailViewModel(targetId.toIntOrNull() ?: 0)
        }))
            .get(ProgrammeDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_base)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        // finish() only schedules the activity to close, so the rest of onCreate still runs after
        // it.
        if (!verifyCorrectTargetId()) {
            finish()
        }
        // Reading the lazy property forces the view model to be created here, before the layout
        // listener and history callback use it.
        viewModel

        val fragmentContainerView = findViewById<View>(R.id.fragment_container_home)
        // Height is known only after layout, so it is read in a one-shot global layout listener
        // rather than straight away.
        fragmentContainerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the height is pushed once per registration,
                // not on every later layout pass.
                fragmentContainerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                viewModel.fragmentHeight.value = fragmentContainerView.height
            }
        })
        targetFragment = ProgrammeDetailFragment()
        updateFragment()
        // The builder stores the episode id as an Int, so the default -1 and any id of 0 or less
        // skip the resume lookup. The episode id itself only acts as a gate here; the player
        // receives the episode id from the history record.
        val currentEpisodeId = intent.getIntExtra(KEY_EPISODE_ID, -1)
        if (currentEpisodeId > 0) {
            val programmeID = intent.getIntExtra(KEY_PROGRAMME_ID, -1)
            val progName = intent.getStringExtra(KEY_PROGRAMME_NAME) ?: ""
            HistoryHelper.getLastHistory(
                "",
                programmeID,
                object : OnEpisodeTaskListener {
                    override fun onEpisodeHistoryTaskComplete(history: ServerHistory?) {
                        if (history != null) {
                            // The player opens only when the history exists and the episode
                            // request succeeds. A null or failed response leaves the user on the
                            // detail page.
                            viewModel.getEpisode(history.episode_id) { response, _ ->
                                if (response == null || !response.isSuccess()) {
                                    return@getEpisode
                                }
                                goPlayerPage(
                                    history.episode_id.toInt(),
                                    programmeID,
                                    progName,
                                    history.playBackTimeInLong
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * A rotation or resize changes the container height, so it is measured again after the next
     * layout in the same one-shot way.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragmentContainerView = findViewById<View>(R.id.fragment_container_home)
        fragmentContainerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fragmentContainerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                viewModel.fragmentHeight.value = fragmentContainerView.height
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PaymentManager decides from the request code, result code and data whether a payment
        // finished in a way that needs a refresh.
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            targetFragment?.updateTheme()
            targetFragment?.reload()

            // purchasingEpisode is cleared before navigating, so a later result cannot open the
            // same episode a second time.
            viewModel.purchasingEpisode?.also {
                viewModel.purchasingEpisode = null
                targetFragment?.goPlayerPage(it)
            }
        }
    }

    /**
     * Receives the result from the episode player page. The fragment reloads only on RESULT_OK
     * with a true "needReload" extra.
     */
    private val checkReloadResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK && it.data?.getBooleanExtra(
                "needReload",
                false
            ) == true
        ) {
            targetFragment?.updateTheme()
            targetFragment?.reload()
        }
    }

    /**
     * Applies the same parsing as the view model factory, but reports failure only for non-numeric
     * ids. A missing extra becomes "0" and passes, and "5.3" passes as "5".
     */
    private fun verifyCorrectTargetId(): Boolean {
        var targetId = intent.getStringExtra(KEY_TARGET_ID) ?: "0"
        if(targetId.contains('.')) targetId = targetId.split('.').get(0)
        return targetId.toIntOrNull() != null
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the state has been saved, at
     * the cost of the change possibly being lost on restore.
     */
    private fun updateFragment() {
        if (targetFragment == null) targetFragment = ProgrammeDetailFragment()
        supportFragmentManager.beginTransaction().also {
            it.replace(R.id.fragment_container_home, targetFragment!!)
            it.commitAllowingStateLoss()
        }
    }

    private fun handleBackPressed() {
        // PurchaseHelper returns true when it consumed the back press for a purchase page. Its
        // reload callback refreshes the fragment, and the default back handling runs only when it
        // returns false.
        if (PurchaseHelper.handleBackPressedWithLaunchPage(supportFragmentManager, object :
                PurchaseHelper.ReloadCallback {
                override fun onReload() {
                    targetFragment!!.updateTheme()
                    targetFragment!!.reload()
                }
            })) {
            return
        }
        handleBackPressedDefault()
    }

    /**
     * Returns without calling back if the programme detail or label has not loaded yet. The
     * callback fires only for non-null data, and failures are silent.
     */
    fun getEpisodePurchaseableData(
        episode: Episode,
        displayEpisodeLabel: DisplayEpisodeLabel,
        callback: (data: ResponsePurchaseableData) -> Unit
    ) {
        val programmeDetail = (viewModel.programmeDetail.value ?: return)
        val programmeLabel = (viewModel.programmeLabel.value ?: return)
        displayEpisodeLabel.getPurchasableItem(
            programmeDetail,
            programmeLabel,
            object : UserSubscriptionManager.GetPurchaseDataCallback {
                override fun onPurchaseItemReady(purchaseableData: ResponsePurchaseableData?) {
                    if (purchaseableData != null) callback(purchaseableData)
                }

                override fun onPurchaseItemFail() {
                }
            })
        val purchaseableDataParams = PurchaseableDataParams()
            .setSubscriptionTags(programmeDetail.getSubscriptionTag())
        if (programmeLabel.isPayPerProgramme) {
            purchaseableDataParams.setProgrammeId(
                arrayListOf(programmeDetail.programmeID.toString())
            )
        }
    }

    /**
     * Starts a purchase for an episode when both the episode and its label are given, otherwise
     * for the programme's own purchase data.
     */
    fun buyVOD(
        episode: Episode? = null,
        displayEpisodeLabel: DisplayEpisodeLabel? = null,
        trackingLabel: String = PurchaseHelper.LABEL_PROGRAMME_DETAIL
    ) {
        // Purchases are offered only to users UserSubscriptionManager reports as being in HK.
        if (!UserSubscriptionManager.isUserInHk()) {
            return
        }
        // Remembering the episode for premium or pay-per-episode labels lets onActivityResult open
        // the player once payment succeeds.
        if (displayEpisodeLabel?.let { it.isEpisodePremium || it.isPayPerEpisodes } ?: run { false }) {
            viewModel.purchasingEpisode = episode
        }

        if (episode != null && displayEpisodeLabel != null) {
            getEpisodePurchaseableData(episode, displayEpisodeLabel) { data ->
                if (data?.hasAvailableCampaign() == true) {
                    trackPurchaseBtnClick(data)
                    startPurchaseItem(trackingLabel, data, episode, displayEpisodeLabel)
                } else
                    Common.showMessageDialog(
                        App.curAct,
                        SniperManager.getAppString("no_available_campapign"),
                        null
                    )
            }
        } else {
            val data = viewModel.purchaseData.value
            if (data?.hasAvailableCampaign() == true) {
                trackPurchaseBtnClick(data)
                startPurchaseItem(trackingLabel, data)
            } else
                Common.showMessageDialog(
                    App.curAct,
                    SniperManager.getAppString("no_available_campapign"),
                    null
                )
        }
    }

    /**
     * Only the first campaign is tracked. A null response or one without a first campaign sends no
     * event, and the action is "TVOD/purchase" for TVOD campaigns and "SVOD/purchase" otherwise.
     */
    private fun trackPurchaseBtnClick(purchaseableData: ResponsePurchaseableData?) {
        val data = purchaseableData?.firstCampaign ?: return
        val action = if (data.isTVOD()) {
            "TVOD/purchase"
        } else {
            "SVOD/purchase"
        }
        TrackingManager.startTrackEvent(
            App.curAct,
            "btnClick",
            TrackingManager.getTrackingHashMap(
                "resID",
                "purchase",
                "type",
                action,
                "",
                data.code,
                "programID",
                viewModel.programmeDetail.value?.programmeID?.toString()
            )
        )
    }

    private fun startPurchaseItem(
        src: String,
        purchaseData: ResponsePurchaseableData? = null,
        episode: Episode? = null,
        episodeLabel: DisplayEpisodeLabel? = null
    ) {
        // hasTvod is derived from the view model's programme purchase data, not from the
        // purchaseData argument.
        val hasTvod = PaymentManager.isHasTVODSubscriptionOnly(
            viewModel.purchaseData.value?.normalOffer,
            viewModel.purchaseData.value?.offerGroup
        )
        // The unlimited-viewing branch needs a TVOD campaign, the programme detail and an episode.
        // If any is missing it returns without feedback.
        if (viewModel.programmeLabel.value?.tvodLabel == LabelTVOD.UNLIMITED_VIEWING) {
            val campaign = viewModel.purchaseData.value?.tvodCampaign ?: return
            val programme = viewModel.programmeDetail.value ?: return
            if (episode == null) return
            targetFragment?.also { fragment ->
                PurchaseHelper.purchase(
                    fragment,
                    "PAYMENT_FREE_TVOD",
                    campaign,
                    null,
                    null,
                    false,
                    {
                        // The boolean callback toggles the loading indicator while the purchase
                        // request runs.
                        if (it) showLoading()
                        else hideLoading()
                    },
                    { isSuccess, purchaseMode, contentIDs ->
                        if (!isSuccess) {
                            PurchaseHelper.displayPurchaseError(
                                purchaseMode,
                                contentIDs,
                                false
                            )
                        } else {
                            // After a successful free TVOD purchase the episode plays from
                            // position 0.
                            this.goPlayerPage(
                                episode.episodeID,
                                programme.programmeID,
                                programme.getName().orEmpty(),
                                0
                            )
                        }
                    }
                )
            }
        } else {
            val programmeLabel = viewModel.programmeLabel.value
            // Track on the episode label when there is one, otherwise on the programme label
            episode?.let { ep ->
                episodeLabel?.trackSpecialPurchaseBtnClick(
                    this,
                    ep,
                    programmeLabel,
                    src,
                    false
                )
            } ?: programmeLabel?.trackSpecialPurchaseBtnClick(
                this,
                src
            )
            // Lead-in text falls back in order: episode label, then programme label, then
            // MODE_SVOD.
            val giftLeadInText =
                episodeLabel?.getPurchaseLeadIn(programmeLabel, false)
                    ?: programmeLabel?.getPurchaseLeadIn(false)
                    ?: PurchaseHelper.MODE_SVOD

            val subscriptionTags =
                viewModel.programmeDetail.value?.getSubscriptionTag()
            // The mode is MODE_TVOD whenever the offers hold only a TVOD subscription, overriding
            // the lead-in. A missing programme id is sent as the literal string "null".
            PaymentManagerKt.handleBuyAction(
                this,
                null,
                purchaseData,
                subscriptionTags,
                if (hasTvod) PurchaseHelper.MODE_TVOD else giftLeadInText,
                src,
                viewModel.programmeDetail.value?.programmeID?.toString() ?: "null",
                episode?.videoID?.toString()
            )
        }
    }

    /**
     * Reports true while the programme detail has not loaded, so callers treat an unloaded
     * programme as purchased.
     */
    fun isPurchased(): Boolean {
        viewModel.programmeDetail.value?.run {
            return SubscriptionHelper.checkIsSubscribedByProgramme(this)
        } ?: run {
            return true
        }
    }

    private fun goPlayerPage(
        episodeId: Int,
        programmeId: Int,
        progName: String,
        startTime: Long
    ) {
        // All of this activity's extras are copied first, then episode and programme ids are
        // overwritten as Strings, replacing the Int values under the same keys. Start time is
        // passed as a String under "starttime".
        val intent = Intent(this, ProgrammeDetailEpisodeActivity::class.java)
        intent.putExtras(getIntent())
        intent.putExtra(KEY_EPISODE_ID, episodeId.toString())
        intent.putExtra(KEY_PROGRAMME_ID, programmeId.toString())
        intent.putExtra("progName", progName)
        intent.putExtra("starttime", startTime.toString())
        checkReloadResultLauncher.launch(intent)
    }

    /**
     * The fragment is refreshed before the base class performs its own reload.
     */
    override fun forceReload() {
        targetFragment?.updateTheme()
        targetFragment?.reload()
        super.forceReload()
    }

    companion object {
        private const val KEY_TARGET_ID = "targetId"
        private const val KEY_PROGRAMME_ID = "programmeId"
        private const val KEY_PROGRAMME_NAME = "programmeName"
        private const val KEY_EPISODE_ID = "episodeId"
        private const val KEY_START_TIME = "startTime"
        private const val KEY_LIB_SHOW_RECOMMENDATION = "libShowRecommendation"

        /**
         *  Get programme detail activity intent
         */
        fun getIntentToActivity(
            programmeId: Int,
            isLibShowRecommendation: Boolean = false,
            episodeId: Int = -1,
            programmeName: String = "",
            startTime: Long = 0
        ): Intent {
            val b = Bundle()
            b.putInt(KEY_PROGRAMME_ID, programmeId)
            // The programme id is stored twice: as an Int under programmeId and as a String under
            // targetId. The view model and verifyCorrectTargetId read the String form.
            b.putString(KEY_TARGET_ID, programmeId.toString())
            b.putBoolean(KEY_LIB_SHOW_RECOMMENDATION, isLibShowRecommendation)
            // The default -1 keeps onCreate from running the history-based resume.
            b.putInt(KEY_EPISODE_ID, episodeId)
            b.putString(KEY_PROGRAMME_NAME, programmeName)
            b.putLong(KEY_START_TIME, startTime)

            val intent = Intent(App.me, ProgrammeDetailActivity::class.java)
            intent.putExtras(b)
            return intent
        }
    }
}
