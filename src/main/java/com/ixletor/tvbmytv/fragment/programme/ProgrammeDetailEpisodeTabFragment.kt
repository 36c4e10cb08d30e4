/*
 * Shows a programme's episodes as a grid of cells with banner ad rows mixed in, and sends taps on
 * them to purchase, online playback or offline download flows. Episodes come from the
 * activity-scoped view model's LiveData. episodesObserver appends cells only for episodes not yet
 * shown and calls checkAdRow after each one, while the scroll listener asks the view model for
 * more episodes at the bottom of the list. Download progress reaches the cells through local
 * broadcasts, which are registered in onResume and removed in onPause and onDestroyView.
 * recyclerRows, adCount and lastAdPos are shared state, so every rebuild has to reset them
 * together.
 */
package com.ixletor.tvbmytv.fragment.programme

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.OfflinePlayerActivity
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.purchase.PurchaseDownloadListActivity
import com.ixletor.tvbmytv.feature.user.Repository
import com.ixletor.tvbmytv.feature.user.ResponsePurchased
import com.ixletor.tvbmytv.fragment.TVBFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.AdRow
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCellAdapter
import com.ixletor.tvbmytv.listrow.recycler.ProgrammeEpisodeCellNew
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.manager.CasaHelper
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus
import helper.LabellingHelper
import com.ixletor.tvbmytv.manager.FetchVideoCallback
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.OfflineEpisodeData
import com.ixletor.tvbmytv.manager.OfflineErrorManager
import com.ixletor.tvbmytv.manager.ParentalLockManagerNew
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.manager.PurchaseMode
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew
import com.ixletor.tvbmytv.manager.checkPreDownload
import com.ixletor.tvbmytv.manager.extraData
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt
import com.ixletor.tvbmytv.service.VideoDownloadListenser
import com.ixletor.tvbmytv.util.FoldDeviceHelper
import com.ixletor.tvbmytv.util.UtilDialog
import com.ixletor.tvbmytv.util.kmm.model.extension.getAdBundle
import com.ixletor.tvbmytv.util.kmm.model.extension.getAdUnit
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.getSubscriptionTag
import com.ixletor.tvbmytv.view_model.ProgrammeDetailViewModel
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentProgrammeDetailEpisodeTabBinding
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo
import com.cydara.nexdownload.util.ExoUtil
import helper.DisplayEpisodeLabel
import helper.LabelTVOD
import model.episode.Episode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProgrammeDetailEpisodeTabFragment : TVBFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws because of the !! in the getter.
     */
    private var _binding: FragmentProgrammeDetailEpisodeTabBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the host activity, so the episodes, programmeDetail, programmeLabel and
     * purchaseData read here are the same instances the activity and its other fragments use.
     */
    internal val viewModel: ProgrammeDetailViewModel by activityViewModels()
    /**
     * Backing list handed to the adapter and changed in place; it holds both
     * ProgrammeEpisodeCellNew and AdRow items, and every change must be followed by an adapter
     * notify call.
     */
    private val recyclerRows = arrayListOf<BaseRecyclerRow>()
    /**
     * Names of the two row classes this fragment puts into recyclerRows, given to the adapter
     * together with the list.
     */
    private val recyclerRowTypes = arrayListOf("ProgrammeEpisodeCellNew", "AdRow")
    private val adapter = ProgrammeEpisodeCellAdapter(recyclerRows, recyclerRowTypes).apply {
        setAdOffset(1)
    }
    /**
     * Span count is computed once when the fragment is constructed; onConfigurationChanged updates
     * it when the orientation or screen size changes.
     */
    private val gridLayoutManager = GridLayoutManager(context, getSpanCount())
    /**
     * Passed to every AdRow created in checkAdRow; nothing in this class reassigns it.
     */
    private var isShowAd = true
    /**
     * Number of AdRow items currently in recyclerRows. Subtracting it from the list size gives the
     * number of episode cells, which the grid-slot check in episodesObserver needs.
     */
    private var adCount = 0
    /**
     * Highest ad position seen so far. Only an ad at a position beyond it is flagged for refresh,
     * so ads rebuilt at earlier positions are not reloaded.
     */
    private var lastAdPos = 0
    private var isPurchasingTVOD: Boolean = false

    /**
     * Once the parental lock is passed, the download flow restarts for the same episode through
     * handleDownload. A failed unlock does nothing.
     */
    private val parentalLockManagerCallback = object : ParentalLockManagerNew.OnActivityResultCallback {
        override fun resumeParentalProcess(episode: Episode) {
            handleDownload(episode)
        }

        override fun unlockFail() {
        }
    }
    /**
     * Built with the callback above, so a lock raised from the download path in handleDownload
     * returns to handleDownload when it is unlocked.
     */
    internal val parentalLockManager = ParentalLockManagerNew(parentalLockManagerCallback)

    companion object {
        fun newInstance(): ProgrammeDetailEpisodeTabFragment {
            return ProgrammeDetailEpisodeTabFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProgrammeDetailEpisodeTabBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        // The adapter and layout manager are attached before observing. The observer is tied to
        // viewLifecycleOwner, so it stops delivering once the view, and therefore the binding, is
        // gone.
        setupRecyclerView()
        viewModel.episodes.observe(viewLifecycleOwner, ::episodesObserver)

        return binding.root
    }

    override fun onResume() {
        // The same receiver is registered once for each of the four download actions. The single
        // unregisterReceiver call in onPause removes all four filters.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mMessageReceiver,
            IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE)
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mMessageReceiver,
            IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADERROR)
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mMessageReceiver,
            IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS)
        )
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            mMessageReceiver,
            IntentFilter(VideoDownloadListenser.BOARDCAST_DOWNLOADSTART)
        )
        super.onResume()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMessageReceiver)
        // AdRows are paused only when the splash-ad flag is set. updateAdStates later resumes them
        // in that case and refreshes them otherwise.
        if (SplashHelper.isSplashAdShown) {
            // Pause AdRows
            for (row in recyclerRows) {
                if (row is AdRow) {
                    row.setPaused()
                }
            }

            // Rebinds the rows so the paused state reaches the ad views that are on screen.
            adapter.notifyDataSetChangedWithAdRow()
        }
        super.onPause()
    }

    private fun setupRecyclerView() {
        binding.episodeRecyclerView.adapter = adapter
        // Episode cells take one column each, and any other row (the ad rows) spans the full
        // width. For example, on a landscape tablet with 3 columns, three episodes share a line
        // and an ad takes a line of its own.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (recyclerRows[position] is ProgrammeEpisodeCellNew) {
                    1
                } else {
                    getSpanCount()
                }
            }
        }

        binding.episodeRecyclerView.layoutManager = gridLayoutManager
        binding.episodeRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list cannot scroll further down.
                // loadMoreEpisode reports whether it started loading, and only then is the loading
                // indicator shown; episodesObserver hides it when the next list arrives.
                if (!recyclerView.canScrollVertically(1)) {
                    if (viewModel.loadMoreEpisode()) {
                        fragmentActivity.showLoading()
                    }
                }
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The column count changes with orientation, so both the count and the span lookup are
        // replaced before the rows are rebuilt.
        gridLayoutManager.spanCount = getSpanCount()
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (recyclerRows[position] is ProgrammeEpisodeCellNew) {
                    1
                } else {
                    getSpanCount()
                }
            }
        }

        // Rows are rebuilt from scratch because where ads go and how the partial grid line is
        // filled depend on the column count. lastAdPos is kept, so recreated ads at positions no
        // higher than before are not flagged for refresh.
        recyclerRows.clear()
        adCount = 0

        viewModel.episodes.value?.let { episodesObserver(it) }
    }

    /**
     * Phone gives 1. Foldable tablet gives 2. Any other tablet gives 2 in portrait and 3 in
     * landscape.
     */
    private fun getSpanCount(): Int {
        val spanCount: Int
        if (App.getIsTablet()) {
            if (FoldDeviceHelper.isFoldableDevice) {
                spanCount = 2
            } else {
                spanCount = if (App.me.isPortrait()) 2 else 3
            }
        } else {
            spanCount = 1
        }
        return spanCount
    }

    /**
     * Clears the rows and both ad counters without notifying the adapter. The next
     * episodesObserver call finds no existing cells and rebuilds everything, and because lastAdPos
     * is reset, the new ads are flagged for refresh again.
     */
    fun reload() {
        recyclerRows.clear()
        lastAdPos = 0
        adCount = 0
    }

    internal fun episodesObserver(episodes: List<Episode>?) {
        val isPurchased = isPurchased()
        episodes ?: return

        // A list shorter than the current rows (ads included) is treated as a replacement and
        // triggers a full rebuild. For example, 20 rows (18 cells plus 2 ads) and a new list of 10
        // episodes clears everything.
        if (episodes.size < recyclerRows.size) {
            recyclerRows.clear()
            adCount = 0
        }

        // Episodes whose index is below the number of existing cells are taken as already shown.
        // With 12 cells and 24 episodes, only indices 12 to 23 become new cells.
        val currentCount = recyclerRows.count { it is ProgrammeEpisodeCellNew }
        val programmeDetail = viewModel.programmeDetail.value
        // The episode number is displayed unless displayEpiTitleOnly is exactly true; a null
        // programme detail also displays it.
        val displayEpisodeTitle = programmeDetail?.displayEpiTitleOnly != true
        episodes.forEachIndexed { index, episode ->
            if (index < currentCount) {
                return@forEachIndexed
            }
            // The label is worked out against the whole episode list. It falls back to ID 0 and an
            // empty subscription tag list while the programme detail is not loaded.
            val displayEpisodeLabel = LabellingHelper.getCurrentEpisodeLabel(
                programmeDetail?.programmeID ?: 0,
                programmeDetail?.getSubscriptionTag() ?: listOf(),
                episode,
                episodes,
                programmeDetail?.programmeLabels
            )
            val newCell = ProgrammeEpisodeCellNew(
                programmeDetail = programmeDetail,
                isEpisodeNumberDisplay = displayEpisodeTitle,
                displayEpisodeLabel,
                episode = episode,
                cellOnClickListener = { isNeedDownload ->
                    episodeCellOnClickListener(
                        episode,
                        displayEpisodeLabel,
                        isNeedDownload,
                        !displayEpisodeLabel.canProcessCheckout
                    )
                },
                downloadOnClickListener = {
                    episodeCellDownloadOnClickListener(episode)
                },
                needControlPanel = true
            )

            // Fill the free slot before the trailing ad row, otherwise append at the end
            if ((recyclerRows.size - adCount) % getSpanCount() != 0 && (recyclerRows.lastOrNull() is AdRow)) {
                recyclerRows.add(recyclerRows.size - 1, newCell)
            } else {
                recyclerRows.add(newCell)
            }
            // Checked after every single cell so ads are placed at the configured frequency even
            // when many episodes arrive in one batch.
            checkAdRow()
        }

        // One notify for the whole batch; hideLoading pairs with the showLoading triggered from
        // the scroll listener.
        adapter.notifyDataSetChangedWithAdRow()
        fragmentActivity.hideLoading()
    }

    private fun checkAdRow() {
        val programmeDetail = viewModel.programmeDetail.value
        // Ads are added only when callAd is true; a missing programme detail means no ads.
        if (programmeDetail?.callAd == true) {
            // The callback runs only when AdManager decides an ad is due, and receives that ad's
            // position. The row is always appended at the end and counted in adCount.
            AdManager.checkNeedAddAdRow(recyclerRows, 0, 2, 1, AdManager.getAD_FREQUENCY_EPISODE_IN_PROGRAMME_PAGE(), AdManager.getAD_FREQUENCY_EPISODE_IN_PROGRAMME_PAGE()) { adPos ->
                var needRefresh = false
                // Example: with lastAdPos at 8, a rebuilt ad at position 8 is not refreshed; a new
                // ad at 16 is refreshed and raises lastAdPos to 16.
                if (adPos > lastAdPos) {
                    lastAdPos = adPos
                    needRefresh = true
                }
                Log.e("AdRow", "AdRow addAdRow lastAdPos$lastAdPos needRefresh $needRefresh")
                // Built from the "bn" ad unit and bundle of the current programme, with the
                // position passed as text.
                val adRow = AdRow(getAdUnit("bn"), getAdBundle("bn"), "" + adPos).setMarginBottom(
                    App.dpToPx(8)
                ).setNeedRefresh(
                    needRefresh
                )
                adRow.setIsShowAd(isShowAd)
                recyclerRows.add(adRow)
                adCount++
            }
        }
    }

    fun updateAdStates() {
        // Without the splash-ad flag every AdRow reloads its ad; with it, the rows paused in
        // onPause are resumed instead.
        val shouldRefreshAds = !SplashHelper.isSplashAdShown

        for (row in recyclerRows) {
            if (row is AdRow) {
                if (shouldRefreshAds) {
                    row.refreshAd()
                } else {
                    row.resumeAd()
                }
            }
        }

        adapter.notifyDataSetChangedWithAdRow()
    }

    private fun episodeCellOnClickListener(
        episode: Episode,
        displayEpisodeLabel: DisplayEpisodeLabel,
        needDownload: Boolean,
        goPurchase: Boolean
    ) {
        val programmeLabel = viewModel.programmeLabel.value

        // For an unlimited-viewing programme the user has not bought, every tap goes to buying
        // with this episode and label, before any other check.
        if (LabelTVOD.UNLIMITED_VIEWING == programmeLabel?.tvodLabel && !isPurchased()) {
            buyVOD(episode, displayEpisodeLabel)
            return
        }

        // The purchase path is followed only when CasaHelper grants the privilege; otherwise the
        // tap does nothing.
        if (goPurchase) {
            if (CasaHelper.canUserPrivilegeAccessible(fragmentActivity)) {
                buyVOD()
            }
        } else {
            // A tap asking for the download on an already completed download goes through the
            // download handler, which opens the offline player. Any other tap plays online, with 0
            // used when videoID is missing.
            if (needDownload && VideoDownloadManagerNew.getStatusByVideoId(episode.videoID.toString()) == DownloadStatus.COMPLETED) {
                episodeCellDownloadOnClickListener(episode)
            } else {
                goPlayerPage(episode.videoID ?: 0, episode.episodeID)
            }
        }
    }

    /**
     * Returns false when there is no host activity. A host of any other type than
     * ProgrammeDetailActivity makes the cast throw.
     */
    private fun isPurchased() =
        (fragmentActivity as ProgrammeDetailActivity?)?.isPurchased() ?: false

    /**
     * Both arguments default to null, which the plain purchase path in episodeCellOnClickListener
     * relies on.
     */
    private fun buyVOD(episode: Episode? = null, displayEpisodeLabel: DisplayEpisodeLabel? = null) {
        (fragmentActivity as ProgrammeDetailActivity?)?.buyVOD(episode, displayEpisodeLabel)
    }

    private fun startPurchase() {
        val purchaseDataReponse = viewModel.purchaseData.value

        // Without purchase data or a first campaign there is nothing to buy, so a message dialog
        // is shown and the flow stops.
        if (purchaseDataReponse == null || purchaseDataReponse.firstCampaign == null) {
            Common.showMessageDialog(
                activity,
                SniperManager.getAppString("no_available_campapign"),
                null
            )
            return
        }

        val isHasTVODOnly = PaymentManager.isHasTVODSubscriptionOnly(
            purchaseDataReponse.normalOffer,
            purchaseDataReponse.offerGroup
        )

        val firstPurchaseableData = purchaseDataReponse.firstCampaign
        val tvodSubscription = PaymentManager.getTVODSubscription(purchaseDataReponse.normalOffer, false)
        // TVOD-only offers check the ticket quota first. Any other offer goes straight to the SVOD
        // buy action.
        if (isHasTVODOnly) {
            if (tvodSubscription != null && !UserSubscriptionManager.isTVODSubscriptionQuotaEnough(
                    tvodSubscription,
                    firstPurchaseableData
                )
            ) {
                val notEnoughMessage =
                    getString(R.string.TXT_TVOD_Not_Enough_Ticket)
                // Any message delivered to this handler continues with the TVOD purchase, so a
                // short quota is reported to the user without blocking the purchase.
                val handler: Handler = object : Handler(Looper.getMainLooper()) {
                    override fun handleMessage(msg: Message) {
                        purchase(true)
                    }
                }
                Common.showMessageDialog(activity, notEnoughMessage, handler)
            } else {
                isPurchasingTVOD = true

                purchase(true)
            }
        } else {
            PaymentManagerKt.handleBuyAction(
                activity,
                this,
                purchaseDataReponse,
                ArrayList(viewModel.programmeDetail.value?.getSubscriptionTag() ?: listOf()),
                PurchaseHelper.MODE_SVOD,
                viewModel.programmeDetail.value?.programmeID.toString()
            )
        }
    }

    /**
     * purchaseData is read again here and may be null; the mode is TVOD or SVOD depending on the
     * flag.
     */
    private fun purchase(isTVODOnly: Boolean) {
        val purchaseDataReponse = viewModel.purchaseData.value
        PaymentManagerKt.handleBuyAction(
            activity,
            this,
            purchaseDataReponse,
            ArrayList(viewModel.programmeDetail.value?.getSubscriptionTag() ?: listOf()),
            if (isTVODOnly) PurchaseHelper.MODE_TVOD else PurchaseHelper.MODE_SVOD,
            viewModel.programmeDetail.value?.programmeID.toString()
        )
    }

    /**
     * Launched through checkReloadResultLauncher, so the episode page can ask for the programme
     * data to be reloaded when it returns.
     */
    fun goPlayerPage(videoId: Int, episodeId: Int) {
        TrackingManager.startTrackButton(fragmentActivity, "epi", "prog", "", videoId.toString())
        val intent = Intent(fragmentActivity, ProgrammeDetailEpisodeActivity::class.java)
        val programmeDetail = viewModel.programmeDetail.value
        // The host activity's extras are copied first, so the explicit puts below override any
        // keys with the same names.
        intent.putExtras(fragmentActivity.intent)
        intent.putExtra("targetId", videoId.toString())
        intent.putExtra("episodeId", episodeId.toString())
        intent.putExtra("programmeId", programmeDetail?.programmeID?.toString())
        intent.putExtra("progName", programmeDetail?.getName())
        checkReloadResultLauncher.launch(intent)
    }

    private fun episodeCellDownloadOnClickListener(episode: Episode) {
        // The privilege check gates only the download button path. The parental-lock callback
        // calls handleDownload directly.
        if (!CasaHelper.canUserPrivilegeAccessible(fragmentActivity)) return

        handleDownload(episode)
    }

    private fun handleDownload(episode: Episode) {
        // Loading is shown at once and the work runs 100 ms later on the main looper. Refreshing
        // the download list first makes the status reflect the latest state.
        fragmentActivity.showLoading()

        Handler(Looper.getMainLooper()).postDelayed({
            VideoDownloadManagerNew.updateDownloadList()
            val videoId = episode.videoID
            val targetId = videoId.toString()
            val nxbInfo = VideoDownloadManagerNew.getDownloadedInfoByVideoId(targetId)
            val status = VideoDownloadManagerNew.getStatusByVideoId(targetId)
            when (status) {
                // A COMPLETED status still needs the file to be present in the download track for
                // the stored URL. Without it, the re-download error dialog is shown instead of the
                // offline player.
                DownloadStatus.COMPLETED -> {
                    fragmentActivity.hideLoading()
                    val downloadTrack = ExoUtil.getDownloadTrack(App.context)
                    val isDownloaded = downloadTrack.isDownloaded(nxbInfo?.url)

                    if (isDownloaded) {
                        // Open the offline player
                        val intent = Intent(fragmentActivity, OfflinePlayerActivity::class.java)
                        intent.putExtra("targetId", targetId)
                        startActivity(intent)
                    } else {
                        UtilDialog.getInstance().showGeneralDialog(
                            App.curAct as Activity,
                            OfflineErrorManager.getReDownloadErrorMessage(),
                            UtilDialog.getInstance()
                                .getOptionList(App.context.getString(R.string.ok)), null
                        )
                    }
                }

                // A running download offers to pause. No dialog is shown when the stored info or
                // its extra data is missing, but loading is hidden either way.
                DownloadStatus.PROGRESS -> {
                    fragmentActivity.hideLoading()
                    if (nxbInfo != null) {
                        val extraData = nxbInfo.extraData
                        if (extraData != null) {
                            val videoStage = extraData.newVideoPath?.videoStage ?: ""
                            TrackingManager.startTrackButtonDownload(activity, "pause", "vodDownload", targetId, videoStage)
                            UtilDialog.getInstance().showGeneralDialog(
                                App.curAct as Activity,
                                getString(R.string.TXT_Download_Pause),
                                UtilDialog.getInstance()
                                    .getOptionList(getString(R.string.TXT_Cancel), getString(R.string.TXT_OK))
                            ) { option ->
                                if (option == getString(R.string.TXT_OK)) {
                                    // videoStage is read again inside the callback for the
                                    // confirm-pause tracking event.
                                    val videoStage = extraData.newVideoPath?.videoStage ?: ""
                                    TrackingManager.startTrackButtonDownload(activity, "confirmPause", "vodDownload", targetId, videoStage)
                                    VideoDownloadManagerNew.pauseDownload(nxbInfo)

                                    // Wait 100ms before refreshing the download state
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        VideoDownloadManagerNew.updateDownloadList()
                                        adapter.setPauseByEpisodeId(episode.episodeID)
                                    }, 100)
                                }
                            }
                        }
                    }
                }

                // A paused download offers to resume. Choosing Download first asks the server
                // whether this video was bought per download.
                DownloadStatus.PAUSED -> {
                    fragmentActivity.hideLoading()
                    val extraData = nxbInfo?.extraData
                    if (extraData != null) {
                        val hintMessage = String.format(
                            getString(R.string.TXT_Download_Resume),
                            extraData.displayTitle
                        )
                        UtilDialog.getInstance().showGeneralDialog(
                            App.curAct as Activity,
                            hintMessage,
                            UtilDialog.getInstance().getOptionList(
                                getString(R.string.TXT_Cancel),
                                getString(R.string.TXT_Download)
                            )
                        ) { option ->
                            if (option == getString(R.string.TXT_Download)) {
                                // The request carries the user token and the video ID as targetId.
                                val checkPayPerDownloadCall: Call<ResponsePurchased> =
                                    Repository.getBossInstance()
                                        .checkPayPerDownloadStatus(
                                            "YOUR_APP_KEY",
                                            App.getToken(),
                                            targetId
                                        );
                                checkPayPerDownloadCall.enqueue(object :
                                    Callback<ResponsePurchased> {
                                    override fun onResponse(
                                        call: Call<ResponsePurchased>,
                                        response: Response<ResponsePurchased>
                                    ) {
                                        // Only a successful response whose body says purchased
                                        // starts the download directly. A failed response, a null
                                        // body or purchased false all fall through to
                                        // checkPreDownload.
                                        var purchased = response.isSuccessful;
                                        if (purchased) {
                                            response.body()?.let {
                                                if (it.purchased) {
                                                    // START DOWNLOAD
                                                    VideoDownloadManagerNew.startDownload(
                                                        extraData,
                                                        false
                                                    )
                                                    return
                                                }
                                            }
                                        }

                                        checkPreDownload(extraData, false);
                                    }

                                    override fun onFailure(
                                        call: Call<ResponsePurchased>,
                                        t: Throwable
                                    ) {
                                        // A network failure takes the same fallback as a negative
                                        // answer.
                                        checkPreDownload(extraData, false);
                                    }
                                })
                            }
                        }
                    }
                }

                else -> {
                    // Any other status asks the download manager to prepare data and a purchase
                    // mode for this programme and episode. The result arrives in onDataReady or
                    // onFail.
                    VideoDownloadManagerNew.onDownloadPressed(requireActivity(), OfflineEpisodeData(null, null, null, null, viewModel.programmeDetail.value, episode), object : FetchVideoCallback {
                        override fun onDataReady(data: OfflineEpisodeData, mode: PurchaseMode) {
                            // Status is read again inside the callback because it may have changed
                            // while the data was being fetched.
                            if (VideoDownloadManagerNew.getStatusByVideoId(targetId) == DownloadStatus.NOT_STARTED) {
                                if (PurchaseMode.MODE_START_PURCHASE == mode) {
                                    // Purchase-all mode opens the purchase list with
                                    // reloadResultLauncher, so a RESULT_OK return reloads the
                                    // programme data.
                                    targetId.let { videoId ->
                                        val intent =
                                            PurchaseDownloadListActivity.getPurchaseDownloadListActivity(
                                                activity,
                                                videoId,
                                                PurchaseMode.MODE_PURCHASE_ALL.value
                                            )
                                        reloadResultLauncher.launch(intent)
                                    }
                                } else {
                                    // Check the user need parental lock
                                    val programmeDetail = viewModel.programmeDetail.value
                                    // A missing programme ID is passed as -1. When the lock
                                    // intercepts, the download continues later through
                                    // resumeParentalProcess, which calls handleDownload again.
                                    val isIntercept = parentalLockManager.isInterceptByParentalLock(requireActivity(), programmeDetail?.parentalLock == true, programmeDetail?.getName(), programmeDetail?.programmeID ?: -1, episode)

                                    if (isIntercept) {
                                        // Hide loading page before display parental lock
                                        fragmentActivity.hideLoading()
                                    } else {
                                        // The monthly download list is fetched before the
                                        // start-download popup is shown.
                                        UserSubscriptionManager.getMonthlyDownloadList { qualifiedList ->
                                            VideoDownloadManagerNew.showStartDownloadPopup(this@ProgrammeDetailEpisodeTabFragment, data, mode)
                                        }
                                    }
                                }
                            } else if (VideoDownloadManagerNew.getStatusByVideoId(targetId) == DownloadStatus.PAUSED) {
                                // A download that became paused meanwhile gets the same resume
                                // prompt, which proceeds through checkPreDownload.
                                val hintMessage = String.format(
                                    getString(R.string.TXT_Download_Resume),
                                    data.displayTitle
                                )
                                UtilDialog.getInstance().showGeneralDialog(
                                    App.curAct as Activity,
                                    hintMessage,
                                    UtilDialog.getInstance().getOptionList(
                                        getString(R.string.TXT_Cancel),
                                        getString(R.string.TXT_Download)
                                    )
                                ) { option ->
                                    if (option == getString(R.string.TXT_Download)) {
                                        checkPreDownload(data, false);
                                    }
                                }
                            }
                            // Loading is hidden after every branch, including the intercept branch
                            // that already hid it.
                            fragmentActivity.hideLoading()
                        }

                        override fun onFail(error: String) {
                            fragmentActivity.hideLoading()
                            // An empty error only hides the loading indicator; no dialog is shown.
                            if (!TextUtils.isEmpty(error)) {
                                UtilDialog.getInstance().showGeneralDialog(
                                    App.curAct as Activity,
                                    error,
                                    UtilDialog.getInstance()
                                        .getOptionList(getString(R.string.TXT_OK))
                                ) { }
                            }
                        }
                    })
                }
            }
        }, 100)
    }

    /**
     * Returns -1 when episodes are not loaded or no episode has that video ID, and the adapter
     * update calls then receive -1.
     */
    private fun getEpisodeIdByVideoId(videoId: Int): Int {
        viewModel.episodes.value?.find { it.videoID == videoId }?.let {
            return it.episodeID
        }

        return -1
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onReceiveBroadcast(intent)
        }
    }

    private fun onReceiveBroadcast(intent: Intent) {
        // A broadcast without extras throws on the !!; one without the playback info is ignored.
        val mBundle = intent.extras!!
        val nxbOfflinePlaybackInfo = mBundle.getParcelable<NxbOfflinePlaybackInfo>("nxbOfflinePlaybackInfo") ?: return
        val videoId = nxbOfflinePlaybackInfo.videoId
        val episodeId = getEpisodeIdByVideoId(videoId.toInt())

        when (intent.action) {
            VideoDownloadListenser.BOARDCAST_DOWNLOADSTART -> {
                // Start resets the stored progress to 0. The downloading message is shown only
                // when intInfo is 0.
                VideoDownloadManagerNew.addDownloadProgress(videoId, 0)
                adapter.setDownloadingByEpisodeId(episodeId, 0)

                if (intent.extras!!.getInt("intInfo") == 0) {
                    VideoDownloadManagerNew.displayDownloadingMessage(nxbOfflinePlaybackInfo)
                }
            }

            VideoDownloadListenser.BOARDCAST_DOWNLOADPROGRESS -> {
                // For progress broadcasts, intInfo is the progress value, stored in the manager
                // and pushed to the cell.
                val progress = intent.extras!!.getInt("intInfo")
                VideoDownloadManagerNew.addDownloadProgress(videoId, progress)
                adapter.setDownloadingByEpisodeId(episodeId, progress)
            }

            VideoDownloadListenser.BOARDCAST_DOWNLOADERROR -> {
                // The intInfo extra is turned into text and passed to OfflineErrorManager, and the
                // cell is marked with an error.
                val progress = intent.extras!!.getInt("intInfo")
                OfflineErrorManager.displayError("" + progress)
                adapter.setErrorByEpisodeId(episodeId, videoId.toInt())
            }

            VideoDownloadListenser.BOARDCAST_DOWNLOADCOMPLETE -> {
                // The list is refreshed before marking the cell downloaded, so a later status
                // lookup sees COMPLETED.
                VideoDownloadManagerNew.updateDownloadList()
                adapter.setDownloadedByEpisodeId(episodeId)
            }
        }
    }

    /**
     * Empty string while the programme detail is not loaded.
     */
    override fun getAdUnit(type: String): String {
        return viewModel.programmeDetail.value?.getAdUnit(type) ?: ""
    }

    override fun getAdBundle(type: String): Bundle {
        // Filled from a fresh Bundle; an empty Bundle when the programme detail is not loaded.
        return viewModel.programmeDetail.value?.getAdBundle(Bundle()) ?: Bundle()
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. It reloads only on RESULT_OK with needReload set to true.
     */
    private val checkReloadResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    if (it.getBooleanExtra("needReload", false)) {
                        viewModel.loadApiData()
                    }
                }
            }
        }

    /**
     * Reloads on any RESULT_OK, whatever data comes back.
     */
    internal val reloadResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.loadApiData()
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also unregisters here; LocalBroadcastManager ignores a receiver that was already removed
        // in onPause.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mMessageReceiver)
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Legacy results go to the download manager first, so purchase-download results started
        // through the old API are still handled.
        VideoDownloadManagerNew.interceptPurchaseDownloadResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
