/*
 * Shows a centred, untitled dialog that lists the user's set-top boxes and, when one is tapped,
 * sends the stored deep link to that box through Firestore. State is shared through the companion
 * fields: showDialog sets dialog, deepLink and quitActivityAfterDismiss, and sendCommand reads
 * them later from a click or connection callback. showDialog first calls connectCurrentStb, which
 * waits for a handshake with any already selected box before displayLayout fills the list with
 * addStbToList rows. A row tap either sends at once or selects that box, reconnects and sends once
 * the handshake completes.
 */
package com.ixletor.tvbmytv.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Toast

import com.google.gson.Gson
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.remotecontrol.firelighty.FireLightyManager
import com.ixletor.tvbmytv.manager.StbRemoteHelper
import com.ixletor.tvbmytv.manager.TrackingHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.stbId
import com.redsoapp.sniper.SniperManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.DialogRemoteActionBinding
import com.cydara.mytvsuper.databinding.PartRemoteStbListBinding

import helper.STBRemoteControlHelper

import model.boss.ResponseSTB

class RemoteActionDialog {

    companion object {
        /**
         * Holds the dialog on screen. Each showDialog call replaces it, and it is cleared on
         * dismiss or after a successful send.
         */
        var dialog: Dialog?= null;
        /**
         * Kept here because sendCommand runs later and reads it, so a second showDialog overwrites
         * what an earlier dialog would send.
         */
        var deepLink = ""
        var quitActivityAfterDismiss = false

        /**
         * The parameter defaults to true, while the stored field starts as false until this method
         * sets it.
         */
        fun showDialog(act: Activity, deepLink: String, quitActivityAfterDismiss: Boolean = true, trackingHashMap: HashMap<String, Any> = hashMapOf()) {
            this.deepLink = deepLink;
            this.quitActivityAfterDismiss = quitActivityAfterDismiss

            dialog = Dialog(act)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val params = dialog!!.window?.attributes
            params?.gravity = Gravity.CENTER
            dialog!!.window?.attributes = params
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
            dialog!!.setCanceledOnTouchOutside(true)
            dialog!!.setOnDismissListener {
                // The identity check stops the dismiss of an older dialog from clearing a newer
                // one. Clearing the callbacks stops a late connection result from filling views of
                // a dialog that is gone.
                if (dialog === it) dialog = null
                StbRemoteHelper.onConnectionHandShakeCompleted = null
                StbRemoteHelper.onConnectionFailed = null
            }

            val binding = DialogRemoteActionBinding.inflate(act.layoutInflater)
            dialog!!.setContentView(binding.root)
            dialog!!.show()

            // The title text is looked up by key, with the literal used as a fallback.
            binding.titleTextView.text = SniperManager.getAppString("remote_broadcast_action_title", "請選擇設備播放")
            connectCurrentStb(act, binding)

            // Track
            TrackingManager.startTrack(act, trackingHashMap)
        }

        private fun connectCurrentStb(context: Activity, binding: DialogRemoteActionBinding) {
            // With a box already selected, the spinner shows until the handshake succeeds or
            // fails, and either outcome leads to displayLayout. Each callback clears itself, so it
            // runs once.
            if (StbRemoteHelper.selectedStb != null) {
                binding.loading.visibility = View.VISIBLE
                StbRemoteHelper.onConnectionHandShakeCompleted = {
                    StbRemoteHelper.onConnectionHandShakeCompleted = null
                    displayLayout(context, binding)
                }
                StbRemoteHelper.onConnectionFailed = {
                    StbRemoteHelper.onConnectionFailed = null
                    displayLayout(context, binding)
                }
                StbRemoteHelper.startRemoteConnection(context, false, false)
            } else {
                displayLayout(context, binding)
            }
        }

        private fun displayLayout(context: Activity, binding: DialogRemoteActionBinding) {
            binding.loading.visibility = View.GONE
            // Clearing first keeps rows from piling up if displayLayout runs more than once.
            binding.layoutSTBLists.removeAllViews()
            // A null list leaves the dialog with no rows, and each entry is asserted non-null.
            FireLightyManager.userStbList?.forEach { stb ->
                addStbToList(context, binding, stb!!)
            }
        }

        private fun addStbToList(context: Activity, binding: DialogRemoteActionBinding, stbInfo: ResponseSTB) {
            // The row is inflated without attaching to the list, so it can be added explicitly on
            // the next line.
            val partRemoteStbListBinding = PartRemoteStbListBinding.inflate(LayoutInflater.from(binding.root.context), binding.layoutSTBLists, false)
            binding.layoutSTBLists.addView(partRemoteStbListBinding.root)

            partRemoteStbListBinding.textStbName.setTextColor(Color.BLACK)
            partRemoteStbListBinding.textStbName.hint = stbInfo.stbId
            // The hint always holds the raw id, and the text shows a mapped name when one exists.
            // For example, a mapping of the id to "Living room" displays that name.
            partRemoteStbListBinding.textStbName.setText(if (StbRemoteHelper.stbNameMapping.containsKey(stbInfo.stbId)) StbRemoteHelper.stbNameMapping[stbInfo.stbId] else stbInfo.stbId)
            partRemoteStbListBinding.root.setBackgroundResource(R.drawable.bg_round4_transparent_white)
            partRemoteStbListBinding.textStbName.isEnabled = true
            // Because the field is not focusable, a touch goes to the click listener below instead
            // of giving the field focus.
            partRemoteStbListBinding.textStbName.isFocusable = false
            partRemoteStbListBinding.imageStbSelected.visibility = View.GONE;
            partRemoteStbListBinding.imageExpand.visibility = View.GONE;

            partRemoteStbListBinding.textStbName.setOnClickListener {
                // If the tapped box is already selected and its handshake is done, the command
                // goes straight out. Otherwise the box becomes the selection and the command is
                // sent from a one-shot handshake callback. No failure callback is set in this
                // branch.
                if (StbRemoteHelper.isConnectionHandShakeCompleted && stbInfo == StbRemoteHelper.selectedStb) {
                    sendCommand()
                } else {
                    StbRemoteHelper.selectedStb = stbInfo
                    StbRemoteHelper.onConnectionHandShakeCompleted = {
                        StbRemoteHelper.onConnectionHandShakeCompleted = null
                        sendCommand()
                    }
                    StbRemoteHelper.startRemoteConnection(context, false)
                }
            }

        }

        // Call Firestore to send action map for remote broadcast
        fun sendCommand() {
            // Without a current activity there is nothing to show loading or a toast on, so
            // nothing is sent.
            if (App.curAct == null)
                return

            App.curAct.showLoading()
            val primaryId = TrackingHelper.getTrackingPrimaryId()
            // The action pairs the stored deepLink with the tracking primary id.
            val actionMap = STBRemoteControlHelper.constructActionMap(deepLink, primaryId)
            Gson().toJson(actionMap)
            // The loading indicator is always hidden. Only a success closes the dialog and shows
            // the toast, but the activity finishes whenever quitActivityAfterDismiss is set,
            // whether or not the send succeeded.
            FireLightyManager.instance.sendFirestoreData(actionMap) { isSuccess, result ->
                App.curAct.hideLoading()
                if(isSuccess) {
                    dialog?.dismiss()
                    dialog = null
                    Toast.makeText(App.curAct, SniperManager.getAppString("remote_broadcast_success", "已在設備播放"), Toast.LENGTH_SHORT).show()
                }
                Log.d("RemoteControlFragment", "RemoteControlFragment sendFirestoreData isSuccess $isSuccess result $result")

                if (quitActivityAfterDismiss) {
                    App.curAct.finish()
                }
            }
        }
    }

}
