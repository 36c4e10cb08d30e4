package com.ixletor.tvbmytv.fragment.programme

import com.cydara.media.fragment.BaseVideoPlayerFragment

/**
 * This class provides a tracking controller for the programme detail fragment's transparent ads.
 * It doesn't perform any tracking operations.
 */
class ProgrammeDetailFragmentTransparentAdTracking : BaseVideoPlayerFragment.TvbPlayerTrackingController {

    /**
     * Executes any necessary actions for video tracking.
     *
     * @param order Optional list of objects to provide context to the tracking operation.
     */
    override fun doTvbPlayerVideoTracking(vararg order: Any?) {
        // No tracking is done here.
    }

    /**
     * Executes any necessary actions for in-stream ad tracking.
     *
     * @param type The type of tracking being executed.
     * @param order Optional list of objects to provide context to the tracking operation.
     */
    override fun doTvbInStreamAdTracking(type: BaseVideoPlayerFragment.TrackingType?, vararg order: Any?) {
        // No tracking is done here.
    }

    /**
     * Executes any necessary actions for page impression tracking.
     *
     * @param order Optional list of objects to provide context to the tracking operation.
     */
    override fun doTvbPlayerPageImpressionTracking(vararg order: Any?) {
        // No tracking is done here.
    }

    /**
     * Executes any necessary actions for click event tracking.
     *
     * @param order Optional list of objects to provide context to the tracking operation.
     */
    override fun doTvbPlayerClickEventTracking(vararg order: Any?) {
        // No tracking is done here.
    }
}
