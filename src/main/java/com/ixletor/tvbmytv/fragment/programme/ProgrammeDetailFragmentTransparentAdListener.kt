package com.ixletor.tvbmytv.fragment.programme

import android.util.Log
import com.ixletor.tvbmytv.manager.TransparentAdHelper
import com.cydara.media.fragment.BaseVideoPlayerFragment

/**
 * Listener class for handling the transparent ads.
 * This class responds to various video player life cycle events such as the video start,
 * video end, and any errors that may occur during playback.
 *
 * @param adResult The result object containing the ad details.
 * @param fragment The [ProgrammeDetailFragment] reference for interacting with its properties and functions.
 */
class ProgrammeDetailFragmentTransparentAdListener(
    private val adResult: TransparentAdHelper.AdResult,
    private val fragment: ProgrammeDetailFragment
) : BaseVideoPlayerFragment.TvbPlayerLifeCycleListener {

    /**
     * Method to handle player status changes.
     * It logs the player status and if the status is MAIN_VIDEO_START, it records the ad play.
     * If the status is MAIN_VIDEO_END, it removes the alphaVideoFragment from the activity.
     *
     * @param status The current status of the player.
     * @param objects Optional arguments.
     */
    override fun onTvbPlayerChangeStatus(status: BaseVideoPlayerFragment.PlayerStatus?, vararg objects: Any?) {
        Log.d("ProgrammeDetailFragment", "onTvbPlayerChangeStatus: status=$status, objects=$objects")
        // Statuses other than these two are only logged. If the programme detail has not loaded
        // yet, the play is recorded with a null path.
        if (status == BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_START) {
            // Record the start of the ad playback
            TransparentAdHelper.recordPlay(adResult.adId, fragment.viewModel.programmeDetail.value?.path)
        } else if (status == BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_END) {
            // Remove the alphaVideoFragment from the activity when the video ends
            fragment.alphaVideoFragment?.let { videoFragment ->
                fragment.activity?.supportFragmentManager?.beginTransaction()?.remove(videoFragment)?.commitNow()
            }
        }
    }

    /**
     * Method to handle player action events.
     * Currently, no specific actions are set up for this event.
     *
     * @param action The player action triggered.
     * @param objects Optional arguments.
     */
    override fun onTvbPlayerAction(action: BaseVideoPlayerFragment.PlayerAction?, vararg objects: Any?) {
        // Currently, no specific actions are set up for this event.
    }

    /**
     * Method to handle player errors.
     * Unless the error code is 99, it deletes the downloaded ad; it then removes the
     * alphaVideoFragment from the activity on the UI thread.
     *
     * @param status The current status of the player.
     * @param objects Arguments containing error details.
     */
    override fun onTvbPlayerError(status: BaseVideoPlayerFragment.PlayerStatus?, vararg objects: Any?) {
        // Any first argument other than the Int 99 deletes the downloaded ad, including a missing
        // or non-Int argument. Only error code 99 keeps the file.
        if (objects.getOrNull(0) as? Int != 99) {
            TransparentAdHelper.deleteDownloadedAd(adResult.adId);
        }
        // Nothing is removed when no alpha video fragment is set. The reference captured here is
        // the one removed, even if the field changes before the posted block runs.
        fragment.alphaVideoFragment?.let { videoFragment ->
            fragment.activity?.runOnUiThread {
                // commitNow runs the transaction synchronously and must run on the main thread,
                // which is why it is posted to the UI thread. If the activity is gone by then, the
                // call is skipped.
                fragment.activity?.supportFragmentManager?.beginTransaction()?.remove(videoFragment)?.commitNow()
            }
        }
    }

    /**
     * Method to handle shares to social network events.
     * Currently, no specific actions are set up for this event.
     *
     * @param objects Optional arguments.
     */
    override fun onTvbPlayerShareToSocialNetwork(vararg objects: Any?) {
        // Currently, no specific actions are set up for this event.
    }
}
