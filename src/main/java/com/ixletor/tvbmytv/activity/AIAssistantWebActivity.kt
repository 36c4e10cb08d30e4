/*
 * Shows the AI assistant chat page in a web screen with no bottom menu and a visible close button,
 * and keeps a shared flag saying whether that screen is up. The companion object builds launch
 * intents. Each time an intent is built it first makes a new search id and sends a tracking event,
 * so every launch path is tracked before the screen opens.
 */
package com.ixletor.tvbmytv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import java.io.Serializable
import java.text.DecimalFormat

class AIAssistantWebActivity : SuperUpdateWebActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Uses the base class overload that takes a layout, so the title view and close button
        // below come from that layout and must be looked up only after this call.
        super.onCreate(savedInstanceState, R.layout.activity_ai_assistant_web)

        // The fallback text is used when the app string with this key is not available.
        findViewById<TextView>(R.id.text_menu_title).text = SniperManager.getAppString("ai_assistant_title", "AI 助手聊天室")
        initView()
        closeButton.visibility = View.VISIBLE
    }

    override fun needBottomMenu(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, not just on the first create, so the flag is true again after
        // returning from another screen.
        isAIAssistantShowing = true
    }

    override fun finish() {
        super.finish()
        // Cleared only in finish, so the flag stays true while the screen is paused behind another
        // one.
        isAIAssistantShowing = false
    }

    companion object {
        /**
         * Read once when the companion is first loaded, so later changes to the app string do not
         * update it.
         */
        var defaultUrl: String? = SniperManager.getAppString("ai_assistant_url", "https://www.tvapp.example/tc/ai-assistant/")
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_RESUME_FROM_LOGIN = "EXTRA_RESUME_FROM_LOGIN"
        const val EXTRA_FINISH_GO_HOME = "EXTRA_FINISH_GO_HOME"
        const val EXTRA_UTM_HASH = "EXTRA_UTM_HASH"
        var isAIAssistantShowing = false
        var randomSearchId = ""

        //region Searching
        @JvmStatic
        fun getUTMHashMap(utmMedium: String, label: String, utmCampaign: String = "ScoopPlusHome"): HashMap<String, String> {
            val hash = hashMapOf<String, String>()
            hash["utmCampaign"] = utmCampaign
            hash["utmMedium"] = utmMedium
            hash["utmSource"] = "mytvSuperAndroid"
            hash["type"] = "scoopplus_entry"
            hash["label"] = label
            return hash
        }

        fun getIntent(context: Context, url: String?, utmParams: HashMap<String, String>?, isResumedFromLogin: Boolean): Intent {
            // Callers that do not say where to go on close get the default of going home on
            // finish.
            return getIntent(context, url, utmParams, isResumedFromLogin, true)
        }

        fun getIntent(context: Context, url: String?, utmParams: HashMap<String, String>?, isResumedFromLogin: Boolean, isFinishGoHome: Boolean): Intent {
            // Tracks as soon as the intent is built, whether or not it is started, and this also
            // replaces randomSearchId.
            trackAiAssistClicked(url)

            val intent = Intent(context, AIAssistantWebActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_RESUME_FROM_LOGIN, isResumedFromLogin)
            intent.putExtra(EXTRA_FINISH_GO_HOME, isFinishGoHome)
            // The cast picks the Serializable overload of putExtra, and a null map is stored as
            // null.
            intent.putExtra(EXTRA_UTM_HASH, utmParams as Serializable?)
            return intent
        }

        fun startAiAssistantFlow() {
            // Example: bossId "B1" and random 0.0000123 give 123000000000, padded to
            // "0000123000000000", so the id is "B10000123000000000".
            randomSearchId = "${UserSubscriptionManager.getBossId()}${DecimalFormat("0000000000000000").format(Math.random() * 10_000_000_000_000_000)}"
        }

        fun trackAiAssistClicked(url: String?) {
            startAiAssistantFlow()
            // Sends the new id so this event can be linked to later events that read
            // randomSearchId, and a null url is sent as an empty path.
            TrackingManager.startTracking(App.curAct, TrackingManager.getTrackingHashMap(
                "event",
                "btnClick",
                "type",
                "aiSearch",
                "ID",
                randomSearchId,
                "assetPath",
                url ?: ""
            ))
        }
        //endregion
    }
}
