/*
 * Wraps one OPRSubtitleModule for a single subtitle session. setParams gives it the render id and
 * subtitle URL, and setFps stores a frame rate that is applied only when start runs. stop both
 * stops and destroys the underlying module, so SubtitlePlugin builds a new SubtitleModule for
 * every start. The init block registers a callback that sends position queries and status messages
 * to the listener. That listener is lateinit, so setListener must run before the library calls
 * back, or the access throws.
 */
package com.youku.youkuplayer.plugin.subtitle

import android.content.Context
import com.youku.android.subtitle.OPRSubtitleCallback
import com.youku.android.subtitle.OPRSubtitleModule
import com.youku.android.subtitle.OPRSubtitleParams

internal class SubtitleModule(private val context: Context) {
    private lateinit var mListener: OnSubtitleModuleListener
    private val mOPRSubtitleModule = OPRSubtitleModule()
    /**
     * Frame rate handed to the library by start; stays 25 unless setFps was called before start.
     */
    private var mFps = 25

    fun enableSubtitle(enable: Boolean) {
        mOPRSubtitleModule.SetEnableSubtitle(enable)
    }

    fun setFontSize(size: Int) {
        // The same size is passed as both arguments.
        mOPRSubtitleModule.SetOPRSubtitleFontSize(size, size)
    }

    fun setFps(fps: Int) {
        this.mFps = fps
    }

    fun setListener(listener: OnSubtitleModuleListener) {
        mListener = listener
    }

    /**
     * The render type and source type values are fixed; only the render id, URL and context vary
     * per call.
     */
    fun setParams(renderId: String, url: String) {
        mOPRSubtitleModule.SetOPRSubtitle(OPRSubtitleParams().apply {
            mRenderType = 2
            mUrl = url
            mVideoRenderId = renderId
            mContext = context
            mSourceType = "0"
            mbParseTextStyle = true
            mbApplyV4Style = true
        })
    }

    fun start() {
        mOPRSubtitleModule.SetFps(mFps)
        mOPRSubtitleModule.StartOPRSubtitle()
    }

    fun stop() {
        mOPRSubtitleModule.StopOPRSubtitle()
        // Runs right after the stop call, so this instance is not started again; callers drop it
        // and create a new one.
        mOPRSubtitleModule.DestroyOPRSubtitle()
    }

    fun switchSubtitle(url: String) {
        mOPRSubtitleModule.SwitchOPRSubtitle(url)
    }

    init {
        mOPRSubtitleModule.SetOPRSubtitleCallback(object : OPRSubtitleCallback {
            override fun GetCurrentPosition(): Int {
                return mListener.getCurrentPosition()
            }

            override fun OnSubtitleMsg(code: Int, detail: Any?) {
                // Code 0 is reported as a start. Any other code goes to onError with the raw
                // detail object.
                if (0 != code) {
                    mListener.onError(code, "OPR报错", detail)
                } else {
                    mListener.onStart()
                }
            }
        })
    }
}
