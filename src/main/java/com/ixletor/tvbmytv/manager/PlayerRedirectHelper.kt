/*
 * Watches a Firestore collection of channel redirect pairs and switches playback between a source
 * live channel and its destination channel. A snapshot listener decodes each document, keeps the
 * items of the first document in a shared list and picks the pair whose source matches the app's
 * current channel as currentRedirectSetting, then reports availability through a callback.
 * goRedirectChannel and backFromRedirectChannel act on that pair: they stop the player, set the
 * global player rotation and ask the caller to change channel, while backFromRedirectChannel
 * records which side the user chose. The remaining methods show or hide the redirect controls and
 * pass their clicks on through callbacks.
 */
package com.ixletor.tvbmytv.manager

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.gson.Gson
import com.ixletor.tvbmytv.activity.LiveActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.IMChatFragment
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment
import com.ixletor.tvbmytv.util.kmm.model.extension.KmmUtil
import com.ixletor.tvbmytv.widget.LiveActivityViewModel
import com.cydara.media.enums.VideoPlayerAction
import com.cydara.media.fragment.BaseVideoPlayerFragment
import com.cydara.media.fragment.VideoPlayerFactory
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutLiveRedirectBinding
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import model.channel.channel_list.Channel

class PlayerRedirectHelper {
    /**
     * The value strings are compared with Channel.channelOrientation, so a channel counts as
     * vertical only when that field equals "vertical" exactly.
     */
    enum class ChannelOrientation(val value:String) {
        HORIZONTAL("horizontal"),
        VERTICAL("vertical")
    }

    companion object {
        val TAG = "PlayerRedirectHelper"

        //Orientation
        val isCurrentChannelPortrait : Boolean get() = (App.curAct is LiveActivity &&
                ChannelOrientation.VERTICAL.value == App.curChannel?.channelOrientation &&
                !backFromRedirectChannel)

        /**
         * Applies the same test as isCurrentChannelPortrait to the given channel, so it is false
         * outside LiveActivity or after the user has gone back from a redirect.
         */
        fun isChannelPortrait(channel: Channel) : Boolean {
            return (App.curAct is LiveActivity &&
                    ChannelOrientation.VERTICAL.value == channel.channelOrientation &&
                    !backFromRedirectChannel)
        }

        /**
         * goRedirectChannel sets this rotation to FORCE_PORTRAIT and backFromRedirectChannel sets
         * it back to NORMAL.
         */
        val isPlayerRotationPortrait : Boolean get() = (VideoPlayerFactory.getRotation() == VideoPlayerFactory.Rotation.FORCE_PORTRAIT)
        val isPlayerRotationNormal : Boolean get() = (VideoPlayerFactory.getRotation() == VideoPlayerFactory.Rotation.NORMAL)

        //Firebase variables
        private var firebaseFirestore: FirebaseFirestore? = null
        /**
         * Kept so that a second setup or a clear removes the old listener; without this, listeners
         * would stack and each snapshot would be handled more than once.
         */
        private var registration: ListenerRegistration?  = null
        /**
         * Written from the snapshot callback and from clearFirestoreListener, so every change to
         * it is made inside synchronized(redirectSettingList).
         */
        private val redirectSettingList : ArrayList<RedirectSetting?> = ArrayList()

        /*
         * Whether go redirect channel from source channel (For IM update only)
         * */
        var backFromRedirectChannel = false
        /**
         * The pair whose source channel matched the current channel at the last snapshot; null
         * means there is no redirect, and goRedirectChannel and backFromRedirectChannel then
         * return early.
         */
        @JvmStatic
        var currentRedirectSetting : RedirectSetting? = null
        @JvmStatic
        var usedRedirectSetting : RedirectSetting? = null
        var onRedirectAvailableUpdated : ((Boolean) -> Unit)? = null
        var onLSSToggleClicked : ((Boolean) -> Unit)? = null
        var onRedirectBackCloseClicked : (() -> Unit)? = null

        @JvmStatic
        fun setupFirestore(){
            setupFirestoreListener()
        }

        @JvmStatic
        fun clearFirestoreListener(){
            registration?.remove()
            registration = null
            synchronized(redirectSettingList) {
                redirectSettingList.clear()
            }
            // Resetting this makes updateRedirectButton hide the button and the redirect methods
            // do nothing until a new snapshot arrives.
            currentRedirectSetting = null
            usedRedirectSetting = null
        }

        //Firestore listener
        private fun setupFirestoreListener() {
            registration?.remove()
            // The Firestore instance is fetched once and reused on later setups.
            if (firebaseFirestore == null) {
                firebaseFirestore = FirebaseFirestore.getInstance()
            }
            val collectionReference = firebaseFirestore?.collection("toggleable_live_channels")
            registration = collectionReference?.addSnapshotListener(fireStoreSnapShotListener)
        }


        private val fireStoreSnapShotListener =
            EventListener { snapshots: QuerySnapshot?, e: FirebaseFirestoreException? ->

                if (e != null) {
                    // On error the list and currentRedirectSetting keep their previous values and
                    // the availability callback is not called.
                    Log.e(TAG, "debugdebugg [fireStoreSnapShotListener] exception is found: ${e.message}", e)
                    return@EventListener
                }

                // An empty snapshot returns here without clearing the list, so an earlier
                // currentRedirectSetting stays in place.
                if (snapshots == null || snapshots.isEmpty || snapshots.documents.isNullOrEmpty()) {
                    return@EventListener
                }
                val redirectSettingDataList = snapshots.map { snapshot ->
                    try {
                        // The document map goes through Gson to a JSON string so that kotlinx can
                        // decode it; any document that fails to parse becomes a null entry.
                        KmmUtil.kotlinxJson.decodeFromString<RedirectSettingResponse?>(Gson().toJson(snapshot.data))
                    } catch (ex: Exception) {
                        Log.e(TAG, "[fireStoreSnapShotListener] failed to parse document: ${ex.message}", ex)
                        null
                    }
                }
                synchronized(redirectSettingList) {
                    redirectSettingList.clear()
                    // Only the first document is used. If it failed to parse, firstOrNull yields
                    // null and the list stays empty after the clear above.
                    redirectSettingDataList.firstOrNull()?.let { settingData ->
                        val firstRedirectSettingData = settingData.items
                        redirectSettingList.addAll(firstRedirectSettingData)
                        // With no current channel, currentRedirectSetting keeps its old value. A
                        // null channelNo is compared as 0. For example, with current channel 101
                        // and items [{source 101, destination 202}], the pair 101→202 is chosen.
                        App.curChannel?.let { currentChannel ->
                            currentRedirectSetting = redirectSettingList.firstOrNull { setting ->
                                setting?.source?.channelNo == (currentChannel.channelNo ?: 0)
                            }
                        }
                    }
                }
                // Called outside the lock, with true whenever a pair is set, including a pair kept
                // from an earlier snapshot.
                onRedirectAvailableUpdated?.invoke(currentRedirectSetting != null)
            }

        @JvmStatic
        fun updateRedirectButton(imageView: ImageView) {
            // The button is shown only when the matched pair's source has an image URL; otherwise
            // it is removed from layout.
            val imageUrl = currentRedirectSetting?.source?.image
            if(imageUrl != null){
                imageView.visibility = View.VISIBLE
                Glide
                    .with(imageView.context)
                    .load(imageUrl)
                    .fitCenter()
                    .into(imageView)
            }else{
                imageView.visibility = View.GONE
            }
        }

        @JvmStatic
        fun resetBackFromRedirectChannel(){
            backFromRedirectChannel = false
        }

        @JvmStatic
        fun goRedirectChannel(activity : TVBFragmentActivity, playerFragment: TVBPlayerFragment?, supportedFragmentManager : FragmentManager, liveActivityViewModel : LiveActivityViewModel?, im : IMChatFragment?, byChannelChange : Boolean, changeChannel : (Channel)  -> Unit) {

            // Without a destination nothing happens, not even stopping the player.
            val destination = currentRedirectSetting?.destination ?: return

            //Change redirect to destination
            if(!byChannelChange){
                // The player is stopped only for an explicit redirect; a call made from a channel
                // change leaves it running.
                playerFragment?.player?.forceStop()
            }

            // After the user has gone back to the source, a channel-change call keeps them there.
            // An explicit call clears the flag and redirects again.
            if(backFromRedirectChannel && byChannelChange){
                return
            }

            backFromRedirectChannel = false

            //Force Portrait
            liveActivityViewModel?.getDisplayLiveChannels()?.forEach {  channel ->
                if((channel.channelNo ?:0) == destination.channelNo){
                    VideoPlayerFactory.setRotation(VideoPlayerFactory.Rotation.FORCE_PORTRAIT)
                    changeChannel.invoke(channel)
                }
            }

            // commitNow applies the overlay transaction at once, so updateBackground runs against
            // the new fragment state.
            im?.let {
                val transaction = supportedFragmentManager.beginTransaction()
                LSSPlayerHelper.setupFragmentTransactionOverlayForLSS(activity, transaction, im)
                transaction.commitNow()
                im.updateBackground()
            }
        }

        @JvmStatic
        fun backFromRedirectChannel(activity : TVBFragmentActivity, playerFragment: TVBPlayerFragment?, supportedFragmentManager : FragmentManager, liveActivityViewModel : LiveActivityViewModel?, im : IMChatFragment?, changeChannel: (Channel) -> Unit){

            // The flag is set before the player stops, so isCurrentChannelPortrait reports false
            // from this point on.
            val source = currentRedirectSetting?.source ?: return

            //Change destination to redirect
            backFromRedirectChannel = true
            playerFragment?.player?.forceStop()
            im?.let {
                val transaction = supportedFragmentManager.beginTransaction()
                LSSPlayerHelper.setupFragmentTransactionForLSS(activity, supportedFragmentManager, transaction, im)
                transaction.commitNow()
                im.updateBackground()
            }

            liveActivityViewModel?.getDisplayLiveChannels()?.forEach {  channel ->
                if((channel.channelNo ?:0) == source.channelNo){
                    // NORMAL rotation undoes the FORCE_PORTRAIT set by goRedirectChannel before
                    // switching to the source channel.
                    VideoPlayerFactory.setRotation(VideoPlayerFactory.Rotation.NORMAL)
                    changeChannel.invoke(channel)
                }
            }

        }

        @JvmStatic
        fun updateRedirectLayout(activity: LiveActivity, playerAction: BaseVideoPlayerFragment.PlayerAction) {
            // Completing settings or hiding the player controller shows the redirect controls;
            // opening settings or showing the controller hides them. Other actions change nothing.
            when (playerAction) {
                VideoPlayerAction.SETTING_DONE_BUTTON_CLICKED,
                VideoPlayerAction.PLAYER_UI_CONTROLLER_HIDE -> {
                    activity.redirectBinding.redirectCloseButton.visibility = View.VISIBLE
                    updateLayout(activity.redirectBinding)
                    // updateLayout has just set the toggle from LSS availability, and this line
                    // then overrides it, so in this branch the toggle always ends visible.
                    activity.redirectBinding.redirectDisplayToggleButton.visibility = View.VISIBLE
                }

                VideoPlayerAction.SETTING_BUTTON_CLICKED,
                VideoPlayerAction.PLAYER_UI_CONTROLLER_SHOW ->{
                    activity.redirectBinding.redirectCloseButton.visibility = View.GONE
                    updateLayout(activity.redirectBinding)
                    activity.redirectBinding.redirectDisplayToggleButton.visibility = View.GONE
                }

                else -> {}
            }
        }

        @JvmStatic
        fun updateLayout(binding : LayoutLiveRedirectBinding){
            // The toggle is shown only when the LSS button is available, and its icon reflects
            // whether LSS UI is displaying.
            binding.redirectDisplayToggleButton.visibility =
                if (LSSPlayerHelper.isLSSButtonAvailable()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            if (LSSPlayerHelper.isLSSUIDisplaying) {
                binding.redirectDisplayToggleButton.setImageResource(R.drawable.icon_im_ui_hide)
            } else {
                binding.redirectDisplayToggleButton.setImageResource(R.drawable.icon_im_ui_display)
            }

            // Each call replaces the earlier listener. The state is read at click time, the
            // callback gets its opposite, and the icon is set from that new state: the hide icon
            // when LSS becomes displayed.
            binding.redirectDisplayToggleButton.setOnClickListener {
                val isDisplayingLss = LSSPlayerHelper.isLSSUIDisplaying
                onLSSToggleClicked?.invoke(!isDisplayingLss)

                if (!isDisplayingLss) {
                    binding.redirectDisplayToggleButton.setImageResource(R.drawable.icon_im_ui_hide)
                } else {
                    binding.redirectDisplayToggleButton.setImageResource(R.drawable.icon_im_ui_display)
                }
            }

            binding.redirectCloseButton.setOnClickListener {
                onRedirectBackCloseClicked?.invoke()
            }
        }

        @JvmStatic
        fun updateIMChatInfo(binding : LayoutLiveRedirectBinding, im: IMChatFragment?){
            // Nothing changes without a chat fragment or its height. For example, a height of 120
            // px plus 15 dp (45 px at density 3) gives a bottom margin of 165 px.
            val tncHeight = im?.getTncHeight() ?: return
            val baseMarginBottom = App.dpToPx(15)
            val newMarginBottom = baseMarginBottom + tncHeight
            // Params that are not ConstraintLayout ones are left untouched; assigning them back
            // makes the view apply the new margin.
            val toggleBtnLayout = binding.redirectDisplayToggleButton.layoutParams as? ConstraintLayout.LayoutParams
            toggleBtnLayout?.bottomMargin = newMarginBottom
            if (toggleBtnLayout != null) {
                binding.redirectDisplayToggleButton.layoutParams = toggleBtnLayout
            }
        }
    }

    /**
     * items defaults to empty, so a document without items decodes to no pairs.
     */
    @Serializable
    data class RedirectSettingResponse(
        val items : List<RedirectSetting?> = emptyList()
    )

    @Serializable
    data class RedirectSetting(
        val destination: RedirectSettingChannel? = null,
        val source: RedirectSettingChannel? = null
    )

    /**
     * channel_no has no default, so a channel entry without it fails to decode, and the whole
     * document is then treated as null.
     */
    @Serializable
    data class RedirectSettingChannel(
        @SerialName("channel_no") val channelNo: Int,
        val image: String? = null
    )

}
