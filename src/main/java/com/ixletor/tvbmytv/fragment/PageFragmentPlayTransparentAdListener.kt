/*
 * Listens to the player of a transparent overlay ad shown in PageFragment's alphaVideoFragment.
 * When the main video starts, it records a play for the ad id under the page's tracking path. When
 * the video ends or fails, it removes the overlay fragment. All other player callbacks do nothing.
 */
package com.ixletor.tvbmytv.fragment

import com.ixletor.tvbmytv.manager.TransparentAdHelper
import com.cydara.media.fragment.BaseVideoPlayerFragment

class PageFragmentPlayTransparentAdListener(private val adResult: TransparentAdHelper.AdResult, private val fragment: PageFragment) : BaseVideoPlayerFragment.TvbPlayerLifeCycleListener {

    override fun onTvbPlayerChangeStatus(status: BaseVideoPlayerFragment.PlayerStatus?, vararg p1: Any?) {
        when (status) {
            BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_START -> {
                // If the page response or its tracking path is missing, the play is recorded under
                // "x".
                TransparentAdHelper.recordPlay(adResult.adId, fragment.viewModel.responsePageV2.value?.adTrackingPath ?: "x")
            }
            BaseVideoPlayerFragment.PlayerStatus.MAIN_VIDEO_END -> {
                fragment.alphaVideoFragment?.let { alphaVideoFragment ->
                    fragment.activity?.supportFragmentManager?.beginTransaction()?.remove(alphaVideoFragment)?.commitNow()
                }
            }
            else -> {}
        }
    }

    override fun onTvbPlayerError(status: BaseVideoPlayerFragment.PlayerStatus?, vararg p1: Any?) {
        // The downloaded ad is deleted unless the first extra argument is the Int 99. With no
        // arguments, getOrNull gives null, which is not 99, so the ad is deleted.
        if (p1.getOrNull(0) as? Int != 99) {
            TransparentAdHelper.deleteDownloadedAd(adResult.adId)
        }
        fragment.alphaVideoFragment?.let { alphaVideoFragment ->
            fragment.activity?.runOnUiThread {
                fragment.activity?.supportFragmentManager?.beginTransaction()?.remove(alphaVideoFragment)?.commitNow()
            }
        }
    }

    override fun onTvbPlayerAction(action: BaseVideoPlayerFragment.PlayerAction?, vararg p1: Any?) = Unit
    override fun onTvbPlayerShareToSocialNetwork(vararg p0: Any?) = Unit
}
