package com.ixletor.tvbmytv.manager

import android.app.Activity
import android.content.Intent
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import helper.user.UserAccountHelper
import java.lang.ref.WeakReference
import model.episode.Episode

/**
 * Holds a one-shot unlock flag that lets exactly one later check pass without prompting.
 */
class ParentalLockManagerNew(val callback: OnActivityResultCallback) {

    interface OnActivityResultCallback {
        fun resumeParentalProcess(episode: Episode)
        fun unlockFail()
    }

    companion object {
        /** The manager whose password prompt is open; its answer comes back to the activity. */
        private var prompting: WeakReference<ParentalLockManagerNew>? = null

        /**
         * Hands the password screen's answer (App.CODE_PIN) to the manager that asked: on success
         * the next check passes once and the interrupted episode resumes; otherwise unlockFail.
         * TVBFragmentActivity passes every result here. Returns true when the lock was opened.
         */
        @JvmStatic
        fun interceptActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            if (requestCode != App.CODE_PIN) return false
            val manager = prompting?.get() ?: return false
            prompting = null
            return manager.onPasswordResult(resultCode, data)
        }
    }

    private var unLocked = false
    private var pendingEpisode: Episode? = null

    /**
     * @param context target activity
     * @param isParentalLock whether the content has parental lock
     * @param title title of the content, display on the top of the popup
     * @return is the content login and parental lock check intercepted by parental popup
     */
    fun isInterceptByParentalLock(context : Activity, isParentalLock : Boolean, title: String?, id: Int, episode: Episode? = null): Boolean {
        // A pending unlock is cleared here, so only the next check is skipped and the following
        // one prompts again.
        if (consumeUnLockState()) {
            return false
        }
        if (isParentalLock) {
            pendingEpisode = episode
            prompting = WeakReference(this)
            showInputPassword(context, title)
            // Two events are sent for the same prompt: a stateChange and a popUp, both carrying
            // the content id.
            TrackingManager.startTracking(
                App.curAct, TrackingManager.getTrackingHashMap(
                    "event", "stateChange",
                    "resID", "lock",
                    "type", "native",
                    "label", "parental_text_2",
                    "ID", id.toString()))

            TrackingManager.startTracking(
                App.curAct, TrackingManager.getTrackingHashMap(
                    "event", "popUp",
                    "resID", "lock",
                    "type", "native",
                    "label", "parental_text_2",
                    "ID", id.toString()))

            return true
        }
        return false
    }


    private fun onPasswordResult(resultCode: Int, data: Intent?): Boolean {
        val episode = pendingEpisode
        pendingEpisode = null
        if (resultCode == Activity.RESULT_OK && data?.getBooleanExtra("checkPasswordSuccess", false) == true) {
            unLocked = true
            episode?.let { callback.resumeParentalProcess(it) }
            return true
        }
        callback.unlockFail()
        return false
    }

    /**
     * This returns true at most once per unlock, then resets the flag.
     */
    private fun consumeUnLockState() : Boolean {
        if (unLocked) {
            unLocked = false
            return true
        }
        return false
    }

    private fun showInputPassword(activity: Activity, title: String?) {
        CasaHelper.showCheckPasswordActivity(
            activity,
            true,
            CasaHelper.ACTION_PARENTAL,
            getMessage(),
            title,
            null,
            false
        )
    }

    private fun getMessage() : String {
        val currentAccount = UserAccountHelper.currentBossAccount
        // Email-login accounts get the "_tvbid" message key. A null account uses the plain key.
        return if (currentAccount?.isEmailLogin == true) {
            SniperManager.getAppString("parental_text_1_tvbid", App.me.getString(R.string.TXT_SETTING_Checkpin_Message_Parental_Lock_TVBID))
        } else {
            SniperManager.getAppString("parental_text_1", App.me.getString(R.string.TXT_SETTING_Checkpin_Message_Parental_Lock_TVBID))
        }
    }
}
