/*
 * Runs external subtitles for the current playback. On real video start, quality change and
 * language change it tears down any running SubtitleModule. It then starts a new one only for
 * video playback whose stream has no embedded subtitles, using a track taken from PlayInfo. The
 * chosen track, its language and URL, and a user-switch flag are stored as PlayInfo properties,
 * which onSubtitleSuccess reads when the module reports code 0. Failures record an error code on
 * PlayInfo and notify the plugin listener. Lifecycle callbacks run under mLock; switchSubtitle,
 * enableSubtitle and setFontSize do not take it.
 */
package com.youku.youkuplayer.plugin.subtitle

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.youku.playerservice.axp.axpinterface.IPlayerService
import com.youku.playerservice.axp.item.StreamItem
import com.youku.playerservice.axp.item.VodItem
import com.youku.playerservice.axp.playinfo.PlayInfo
import com.youku.playerservice.axp.utils.NumberUtils
import com.youku.upsplayer.module.Subtitle
import com.youku.youkuplayer.plugin.AbsPlugin
import com.youku.youkuplayer.plugin.subtitle.exts.getCurSubtitleLangCode
import com.youku.youkuplayer.plugin.subtitle.exts.getReqSubtitleLangCode
import com.youku.youkuplayer.plugin.subtitle.exts.setCurSubtitleLangCode
import com.youku.youkuplayer.plugin.subtitle.exts.setCurSubtitleUrl
import com.youku.youkuplayer.plugin.subtitle.exts.setSubtitleCode
import com.youku.youkuplayer.util.DensityUtils

class SubtitlePlugin(private val mContext: Context, private val mPlayerService: IPlayerService) : AbsPlugin() {
    /**
     * Serialises the lifecycle callbacks that create or drop mSubtitleModule.
     */
    private val mLock = Any()
    /**
     * Kept so a module created later gets the same enabled state.
     */
    private var mEnableSubtitle = true
    private var mOnSubtitlePluginListener: OnSubtitlePluginListener? = null
    private var mSubtitleModule: SubtitleModule? = null
    /**
     * Size in dp; it is converted to pixels each time it is applied and reapplied to every new
     * module.
     */
    private var mFontSize = 18.0f
    /**
     * Bridges module callbacks into this plugin's success and failure handling.
     */
    private val mOnSubtitleModuleListener: OnSubtitleModuleListener = object : OnSubtitleModuleListener {
        override fun getCurrentPosition(): Int {
            // Returns 0 when the player has no PlayInfo.
            return mPlayerService.playInfo?.currentPosition ?: 0
        }

        override fun onError(errorCode: Int, errorMsg: String, obj: Any?) {
            onSubtitleFail(errorCode, errorMsg, obj)
        }

        override fun onStart() {
            onSubtitleSuccess()
        }
    }

    /**
     * fromUser is read once and cleared by onSubtitleSuccess, which reports the switch only when
     * it is true.
     */
    private fun fillCurSubtitle(subtitle: Subtitle, playInfo: PlayInfo, fromUser: Boolean = false) {
        playInfo.putProperty("subtitle", subtitle)
        setCurSubtitleLangCode(playInfo, subtitle.subtitle_lang)
        setCurSubtitleUrl(playInfo, subtitle.url)
        playInfo.putProperty("isSwitchSubtitleFromUser", fromUser)
    }

    private fun getRenderID(): String? {
        // Reads string parameter 2031 from the player as the render id; a null or non-String
        // result gives null.
        return mPlayerService.doAction("getParameterString", hashMapOf("key" to 2031)) as? String
    }

    /**
     * Picks the track whose subtitle_lang equals langCode, otherwise the first track. It returns
     * null only when the list is null or empty. Example: tracks [en, fr] with langCode "de" give
     * en.
     */
    private fun getSubtitle(playInfo: PlayInfo, langCode: String?): Subtitle? {
        val subtitles = playInfo.subtitles
        return subtitles?.find {
            it.subtitle_lang == langCode
        } ?: subtitles?.firstOrNull()
    }

    private fun logWithSessionId(message: String) {
        Log.d("SubtitlePlugin", message)
    }

    /**
     * Runs for every failure, not only user switches, and sends errorCode, errorMsg and obj to the
     * listener as a failed switch.
     */
    private fun onSubtitleFail(errorCode: Int, errorMsg: String, obj: Any? = null) {
        logWithSessionId("onSubtitleError errorCode=$errorCode errorMsg=$errorMsg obj=$obj")
        val params = mapOf("errorCode" to errorCode, "errorMsg" to errorMsg, "obj" to obj)
        mPlayerService.playInfo?.apply {
            setSubtitleCode(this, errorCode)
        }
        mOnSubtitlePluginListener?.onSubtitleSwitchFinish(false, params)
    }

    private fun onSubtitleSuccess() {
        logWithSessionId("onSubtitleSuccess")
        val playInfo = mPlayerService.playInfo ?: return
        // Returns quietly when fillCurSubtitle stored no subtitle.
        val subtitle = playInfo.getProperty("subtitle") as? Subtitle ?: return
        setSubtitleCode(playInfo, 0)

        val fromUser = (playInfo.getProperty("isSwitchSubtitleFromUser") as Boolean?) == true
        // Cleared so the flag applies to a single start report.
        playInfo.putProperty("isSwitchSubtitleFromUser", null)

        if (fromUser) {
            val params = HashMap<String, Any>().apply {
                this["url"] = subtitle.url
                this["langCode"] = subtitle.subtitle_lang
            }
            mOnSubtitlePluginListener?.onSubtitleSwitchFinish(true, params)
        }
    }

    /**
     * Always stops and drops the current module first; every early return below leaves no module
     * running.
     */
    private fun startOrStopSubtitle() {
        mSubtitleModule?.stop()
        mSubtitleModule = null

        val playInfo = mPlayerService.playInfo ?: run {
            logWithSessionId("playInfo is null")
            return
        }

        if (playInfo.isAudioOnly) {
            logWithSessionId("音频模式不开启外挂字幕")
            return
        }

        val bitStream = playInfo.vodItem?.streamItem ?: run {
            logWithSessionId("bitStream is null")
            return
        }

        // Embedded subtitles need no external track, so isSupportSubtitle is set to null and
        // nothing starts.
        if (bitStream.hasSubtitle()) {
            playInfo.putProperty("isSupportSubtitle", null)
            return
        }

        val langCode = playInfo.getCurSubtitleLangCode()
        // An empty current language falls back to the requested language. getSubtitle then falls
        // back to the first track.
        val subtitle = getSubtitle(playInfo, if (TextUtils.isEmpty(langCode)) {
            playInfo.getReqSubtitleLangCode()
        } else langCode) ?: run {
            onSubtitleFail(4, "字幕对象为空")
            return
        }

        val videoUrl = subtitle.url?.takeIf { it.isNotEmpty() } ?: run {
            onSubtitleFail(1, "字幕地址为空")
            return
        }

        val renderId = getRenderID() ?: run {
            onSubtitleFail(5, "renderId为空")
            return
        }

        // Stored before start with fromUser false, so onSubtitleSuccess finds the track but does
        // not report it.
        fillCurSubtitle(subtitle, playInfo)
        SubtitleModule(mContext).apply {
            // Must come first, because the module's callback reads this lateinit listener.
            setListener(mOnSubtitleModuleListener)
            mSubtitleModule = this
            setParams(renderId, videoUrl)
            // Uses the stream's "fps" value, defaulting to "25", with 25 as the parse fallback.
            setFps(NumberUtils.parseIntOrDefault(bitStream.getStringOrDefault("fps", "25"), 25))
            start()
        }
        // Reapplies the stored font size and enabled state, which only the plugin keeps across
        // module restarts.
        setFontSize()
        enableSubtitle(mEnableSubtitle)

        logWithSessionId("StartOPRSubtitle url=$videoUrl")
        playInfo.putProperty("startSubtitleModuleTs", System.currentTimeMillis())
    }

    /**
     * Stored even with no module, so it applies at the next start.
     */
    fun enableSubtitle(enable: Boolean) {
        mEnableSubtitle = enable
        mSubtitleModule?.enableSubtitle(enable)
    }

    override fun onLanguageChangeFinish(success: Boolean, result: Map<String, Any>?) {
        synchronized(mLock) {
            startOrStopSubtitle()
        }
    }

    override fun onQualityChangeFinish(success: Boolean, result: Map<String, Any>?) {
        synchronized(mLock) {
            startOrStopSubtitle()
        }
    }

    override fun onRealVideoStart() {
        synchronized(mLock) {
            startOrStopSubtitle()
        }
    }

    override fun onRelease() {
        synchronized(mLock) {
            mSubtitleModule?.stop()
            mSubtitleModule = null
        }
    }

    override fun onStop() {
        synchronized(mLock) {
            mSubtitleModule?.stop()
            mSubtitleModule = null
        }
    }

    /**
     * With no argument, the current size is reapplied. A new size is stored even without a module
     * and takes effect at the next start.
     */
    fun setFontSize(fontSize: Float = mFontSize) {
        mSubtitleModule?.setFontSize(DensityUtils.dpToPx(mContext, fontSize))
        mFontSize = fontSize
    }

    fun setSubtitlePluginListener(listener: OnSubtitlePluginListener) {
        mOnSubtitlePluginListener = listener
    }

    /**
     * Does nothing without a running module or PlayInfo. An unknown langCode falls back to the
     * first track. The track is recorded with fromUser true, so if the module then reports code 0,
     * the listener gets the url and langCode.
     */
    fun switchSubtitle(langCode: String) {
        val subtitleModule = mSubtitleModule ?: return
        val playInfo = mPlayerService.playInfo ?: return
        val subtitle = getSubtitle(playInfo, langCode) ?: run {
            onSubtitleFail(4, "字幕对象为空")
            return
        }

        val videoUrl = subtitle.url?.takeIf { it.isNotEmpty() } ?: run {
            onSubtitleFail(1, "字幕地址为空")
            return
        }

        fillCurSubtitle(subtitle, playInfo, true)
        subtitleModule.switchSubtitle(videoUrl)
    }
}
