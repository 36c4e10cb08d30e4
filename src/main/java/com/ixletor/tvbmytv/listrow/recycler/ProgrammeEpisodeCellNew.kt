/*
 * Renders one RecyclerView row for a programme episode or, when no episode is given, for the first
 * flip of an editorial item, into a PartProgrammeEpisodeNewBinding. Each bind runs three steps in
 * order: theme colours, then title, remote button, expiry and duration text, then image, download
 * controls, click handling and the playing badge. Taps reach cellOnClickListener with a checkout
 * flag taken from displayEpisodeLabel. Download taps go either to downloadOnClickListener or back
 * to the cell callback. The owner sets isSelected and can use the shouldSelected overloads, which
 * compare ids against the episode or editorial ref, to decide it.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.VideoDownloadManager.DownloadStatus
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.manager.StbRemoteHelper
import com.ixletor.tvbmytv.manager.VideoDownloadManagerNew
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.DateTimeConverter
import com.ixletor.tvbmytv.util.kmm.model.extension.episodeNumberDisplay
import com.ixletor.tvbmytv.util.kmm.model.extension.name
import com.ixletor.tvbmytv.util.kmm.model.extension.videoDurationInMilliSecond
import com.ixletor.tvbmytv.util.kmm.model.extension.toRemainTimeString
import com.ixletor.tvbmytv.util.kmm.model.extension.canBoardcastToTV
import com.ixletor.tvbmytv.util.kmm.model.extension.isVerticalProgramme
import com.ixletor.tvbmytv.widget.RemoteActionDialog
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartProgrammeEpisodeNewBinding
import helper.DeepLinkHelper
import helper.DeepLinkType
import helper.DisplayEpisodeLabel
import helper.subscription.SubscriptionHelper
import model.clip.clip_detail.ClipDetail
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail

/**
 * Either episode or editorial supplies the row's content, and wherever both are read, episode is
 * checked first.
 */
class ProgrammeEpisodeCellNew(
  private val programmeDetail: ProgrammeDetail?,
  private val isEpisodeNumberDisplay: Boolean,
  private val displayEpisodeLabel: DisplayEpisodeLabel?,
  val episode: Episode?,
  private val cellOnClickListener: (canProcessCheckout: Boolean) -> Unit,
  private val downloadOnClickListener: View.OnClickListener,
  private val needControlPanel: Boolean = false,
  val editorial: ResponseMPM.NewHomeMPMEditorialContent? = null,
  ): BaseRecyclerRow() {

  /**
   * Builds an editorial-only row: episode is passed as null and editorial moves from fourth
   * position to the last argument of the primary constructor.
   */
  constructor(
    programmeDetail: ProgrammeDetail?,
    isEpisodeNumberDisplay: Boolean,
    displayEpisodeLabel: DisplayEpisodeLabel?,
    editorial: ResponseMPM.NewHomeMPMEditorialContent?,
    cellOnClickListener: (canProcessCheckout: Boolean) -> Unit,
    downloadOnClickListener: View.OnClickListener,
    needControlPanel: Boolean = false,
  ) : this(programmeDetail, isEpisodeNumberDisplay, displayEpisodeLabel, null, cellOnClickListener, downloadOnClickListener, needControlPanel,editorial)

  /**
   * Only read during bind, so a change shows the playing label only after the row is bound again.
   */
  var isSelected: Boolean = false

  class ViewHolder(val binding: PartProgrammeEpisodeNewBinding): RecyclerView.ViewHolder(binding.root)

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(
      PartProgrammeEpisodeNewBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
    )
  }

  /**
   * The cast requires the holder created by onCreateViewHolder. bindCommonItem must run before
   * fillCommonVideoData, because the latter builds the content description from the title and
   * description text set here.
   */
  override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, callbackEvent: BaseRecyclerEvent?) {
    val holder = viewHolder as ViewHolder

    setDisplayColorByMenuBar(holder.binding)

    bindCommonItem(holder.binding)
    fillCommonVideoData(holder.binding)
  }

  /**
   * Colours are reapplied on every bind, so a recycled view never keeps a colour from another row.
   */
  private fun setDisplayColorByMenuBar(binding: PartProgrammeEpisodeNewBinding) {
    //set background color
    binding.layoutEpisodeCell.setBackgroundColor(ColorHelper.getDefaultEpisodeCellColor())

    val defaultTextColorCode = ColorHelper.getDefaultTextColorCode()
    binding.txtTitle.setTextColor(defaultTextColorCode)
    binding.txtDesc.setTextColor(defaultTextColorCode)
    binding.imgDownload.setColorFilter(defaultTextColorCode)
    binding.buttonRemote.setColorFilter(defaultTextColorCode)
    binding.txtExpireDay.setTextColor(defaultTextColorCode)

    // If the text view has no leading drawable, element 0 is null and the resulting exception is
    // caught and printed, leaving the text colour already set.
    try{
      //tint the leading compound drawable
      binding.txtExpireDay.compoundDrawables[0].colorFilter = PorterDuffColorFilter(defaultTextColorCode, PorterDuff.Mode.SRC_IN)
    }catch (e: Exception){
      e.printStackTrace()
    }
  }

  private fun bindCommonItem(binding: PartProgrammeEpisodeNewBinding) {
    // The remote button appears only when all four checks pass; otherwise it is hidden and keeps
    // any earlier listener.
    if (programmeDetail != null && programmeDetail.canBoardcastToTV() && needControlPanel && StbRemoteHelper.hasRemoteFeature()) {
      binding.buttonRemote.visibility = View.VISIBLE
      binding.buttonRemote.setOnClickListener {
        // The link's second id is the episode ID, else the editorial flip ref, else an empty
        // string.
        val deeplink: String = DeepLinkHelper.constructUniversaLink(
          DeepLinkType.KEY_PROGRAMME,
          programmeDetail?.programmeID?.toString() ?: "",
          episode?.episodeID?.toString() ?: editorial?.flips?.firstOrNull()?.ref ?: "",
        )
        RemoteActionDialog.showDialog(
          act = App.curAct,
          deepLink = deeplink,
          quitActivityAfterDismiss = false,
          trackingHashMap = TrackingManager.getTrackingHashMap(
            "event", "btnClick",
            "type", "programmeDetail",
            "label", "remotePlay",
            "resID", "remotePlay",
          )
        )
      }
    } else {
      binding.buttonRemote.visibility = View.GONE
    }
    // With an episode number and numbering enabled, the title shows the number label and the
    // description the name; in every other episode case the name goes in the title and the
    // description is cleared.
    episode?.let { episode ->
      if (episode.episodeNo != null) {
        if (isEpisodeNumberDisplay == false) {
          binding.txtTitle.text = episode.name
          binding.txtDesc.text = ""
        } else {
          binding.txtTitle.text = episode.episodeNumberDisplay
          binding.txtDesc.text = episode.name
        }
      } else {
        binding.txtTitle.text = episode.name
        binding.txtDesc.text = ""
      }
    } ?: editorial?.let{ mpmContent ->
      binding.txtDesc.text = ""
      // When flips is empty or null, the description is cleared but the title is left as it was.
      mpmContent.flips?.firstOrNull()?.let { item ->
        binding.txtTitle.text = item.caption
      }
    }

    //Update preview for episode
    FreePreviewManager.updateLayout(binding.layoutEpisodeTagCover, displayEpisodeLabel)

    // The subscription is looked up only when both the programme and the label exist; otherwise
    // the contract end is null.
    val subscription = if (programmeDetail != null && displayEpisodeLabel != null) {
      SubscriptionHelper.getSubscriptionForEpisodeDisplayRemainTime(programmeDetail, displayEpisodeLabel)
    } else {
      null
    }
    val formattedEndTime = DateTimeConverter.format(subscription?.contractEnd, DateTimeConverter.DATE_TIME_FORMAT)
    val freeRemainTime = displayEpisodeLabel?.freeRemainTime?.toRemainTimeString() ?: ""
    // Free preview time takes precedence over the subscription expiry; when both strings are blank
    // the line is hidden and cleared.
    if (freeRemainTime.isNotBlank()) {
      binding.txtExpireDay.visibility = View.VISIBLE
      binding.txtExpireDay.text = freeRemainTime
    } else if(formattedEndTime.isNotBlank()) {
      binding.txtExpireDay.visibility = View.VISIBLE
      binding.txtExpireDay.text = binding.txtExpireDay.context.getString(R.string.TXT_SUBSCRIPTION_Expiry_Time, formattedEndTime)
    } else {
      binding.txtExpireDay.visibility = View.GONE
      binding.txtExpireDay.text = ""
    }

    // Vertical programmes never show a duration, even when the episode has one.
    if (programmeDetail != null && programmeDetail.isVerticalProgramme()) {
      binding.txtTime.visibility = View.GONE
      binding.txtTime.text = ""
    } else {
      // Without an episode the duration is an empty string, so the time view is hidden.
      val time = episode?.let { Common.longToDurationMin(it.videoDurationInMilliSecond) } ?: ""
      if (time.isNotEmpty()) {
        binding.txtTime.visibility = View.VISIBLE
        binding.txtTime.text = time
      } else {
        binding.txtTime.visibility = View.GONE
        binding.txtTime.text = ""
      }
    }
  }

  /**
   * The unread marker is always hidden at the start of this step.
   */
  private fun fillCommonVideoData(holder: PartProgrammeEpisodeNewBinding) {
    holder.imgUnread.visibility = View.GONE

    val mpmContent = editorial?.flips?.firstOrNull()
    val image = episode?.image
    // Image priority: the episode's large image, then the editorial flip's horizontal image, then
    // the bundled default picture.
    if (episode != null && !TextUtils.isEmpty(image?.large)) {
      Glide.with(holder.imgEpisode.context)
        .load(image?.large)
        .into(holder.imgEpisode)
    } else if (mpmContent != null && !TextUtils.isEmpty(mpmContent.getHorizontalImage())) {
      Glide.with(holder.imgEpisode.context)
        .load(mpmContent.getHorizontalImage())
        .into(holder.imgEpisode)
    } else {
      holder.imgEpisode.setImageResource(R.drawable.default_vdo)
    }

    // The download area applies only to rows with a control panel and an episode whose
    // allowDownload is exactly true.
    if (needControlPanel && episode != null && episode.allowDownload == true) {
      // The remote button's bottom margin is 8dp while the download area is visible and 0 while it
      // is hidden. This applies only when its layout params are LinearLayout ones.
      if (displayEpisodeLabel?.canProcessCheckout == true) {
        holder.layoutDownload.visibility = View.VISIBLE
        (holder.buttonRemote.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = App.dpToPx(8)
      } else {
        holder.layoutDownload.visibility = View.GONE
        (holder.buttonRemote.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = 0
      }
      val downloadStatus: DownloadStatus? = VideoDownloadManagerNew.getStatusByVideoId(episode.videoID.toString())
      // In progress shows a pause icon with the progress bar; paused shows the download icon with
      // the same bar.
      if (downloadStatus == DownloadStatus.PROGRESS) {
        holder.imgDownload.setImageResource(R.drawable.btn_pause)
        holder.imgDownloadProgress.visibility = View.VISIBLE
        holder.textDownloaded.visibility = View.GONE
        holder.imgDownloadProgress.progress = VideoDownloadManagerNew.getDownloadProgress(episode.videoID.toString())
      } else if (downloadStatus == DownloadStatus.PAUSED) {
        holder.imgDownload.setImageResource(R.drawable.btn_download)
        holder.imgDownloadProgress.visibility = View.VISIBLE
        holder.textDownloaded.visibility = View.GONE
        holder.imgDownloadProgress.progress = VideoDownloadManagerNew.getDownloadProgress(episode.videoID.toString())
      } else if (downloadStatus == DownloadStatus.COMPLETED) {
        holder.imgDownload.setImageResource(R.drawable.btn_play)
        holder.imgDownloadProgress.visibility = View.GONE
        holder.layoutDownload.visibility = View.GONE
        (holder.buttonRemote.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = 0
        holder.textDownloaded.text = App.me.getAppString(R.string.TXT_Downloaded)
        holder.textDownloaded.visibility = View.VISIBLE
      } else {
        holder.imgDownload.setImageResource(R.drawable.btn_download)
        holder.imgDownloadProgress.visibility = View.GONE
        // A null video ID is checked as 0.
        if (VideoDownloadManagerNew.isVideoPurchasedByPayPerDownload(episode.videoID ?: 0)) {
          holder.textDownloaded.visibility = View.VISIBLE
          holder.textDownloaded.text = SniperManager.getAppString("smart_download_purchased_download")
        } else {
          holder.textDownloaded.visibility = View.GONE
        }
      }

      // Only an explicit false takes this branch; a null label or null flag uses
      // downloadOnClickListener.
      if (displayEpisodeLabel?.canProcessCheckout == false) {
        //Checkout not allowed: act as a cell click without checkout
        holder.layoutDownload.setOnClickListener {
          cellOnClickListener.invoke(false)
        }
      } else {
        //Download handled by the given listener
        holder.layoutDownload.setOnClickListener(downloadOnClickListener)
      }
    } else {
      holder.layoutDownload.visibility = View.GONE
      holder.textDownloaded.visibility = View.GONE
      (holder.buttonRemote.layoutParams as? LinearLayout.LayoutParams)?.bottomMargin = 0
    }

    // Describe the whole cell for accessibility
    holder.root.contentDescription = "${holder.txtTitle.text} ${holder.txtDesc.text}"
    // The cell listener is replaced on every bind, so it always uses this row's label.
    holder.root.setOnClickListener {
      // When the free preview manager reports a limited platform, the tap is consumed and the cell
      // callback is not called.
      if (FreePreviewManager.onLimitedPlatformClicked(displayEpisodeLabel)) {
        return@setOnClickListener
      }
      // With no label the callback receives true, so checkout is allowed by default.
      cellOnClickListener.invoke(displayEpisodeLabel?.canProcessCheckout ?: true)
    }

    if (isSelected) {
      holder.textPlaying.visibility = View.VISIBLE
    } else {
      holder.textPlaying.visibility = View.GONE
    }
  }

  /**
   * Falls back from episode ID to the editorial ref parsed as an integer; a missing or non-numeric
   * ref gives 0.
   */
  fun getEpisodeId() = episode?.episodeID ?: editorial?.flips?.firstOrNull()?.ref?.toIntOrNull() ?: 0

  fun shouldSelected(curEpisode: Episode?): Boolean {
    // A null current episode compares as an empty string. A row with neither an episode nor an
    // editorial ref gives null on the right, so it never matches.
    return (curEpisode?.episodeID?.toString() ?: "") == (episode?.episodeID?.toString() ?: editorial?.flips?.firstOrNull()?.ref)
  }

  fun shouldSelected(curClip: ClipDetail?): Boolean {
    // The clip ID is turned into a string even when null, so clip 42 matches episode 42 through
    // the comparison "42" == "42".
    return (curClip?.clipID).toString() == (episode?.episodeID?.toString() ?: editorial?.flips?.firstOrNull()?.ref)
  }
}
