/*
 * Reacts to the end of a subscription refresh using an emoji-pack activation result captured at
 * construction. Both callbacks behave the same. A successful result hides the chat's emoji panel
 * and sends the icon through the live player manager when one exists. Otherwise a short
 * network-error toast is shown.
 */
package com.ixletor.tvbmytv.fragment

import android.widget.Toast
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.LSSPlayerHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.cydara.likesumshare.model.IconForInit
import com.cydara.mytvsuper.R
import model.boss.ResponseActivateEmojiPack

class EmojiSubscriptionCallback(
    private val result: ResponseActivateEmojiPack?,
    private val fragment: IMChatFragment,
    private val icon: IconForInit,
) : UserSubscriptionManager.GetSubscriptionCallback {

    override fun onSubscriptionReady() {
        // A null result counts as failure, because success must be exactly true.
        if (result?.success == true) {
            fragment.updateEmojiPanelVisibility(false)
            LSSPlayerHelper.lssManager?.sendGoldenIcon(icon.iconId)
        } else {
            Toast.makeText(App.me, fragment.getString(R.string.TXT_MSG_Network_Error), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A failed subscription refresh does not stop the icon; only the activation result decides.
     */
    override fun onSubscriptionFailed() {
        // Handled the same way as onSubscriptionReady
        if (result?.success == true) {
            fragment.updateEmojiPanelVisibility(false)
            LSSPlayerHelper.lssManager?.sendGoldenIcon(icon.iconId)
        } else {
            Toast.makeText(App.me, fragment.getString(R.string.TXT_MSG_Network_Error), Toast.LENGTH_SHORT).show()
        }
    }
}
