/*
 * Renders one chat line in a RecyclerView list. The line holds a canned message, a free-text
 * message or a vote string, and each constructor sets one of them. On bind, resetLayout first
 * restores the profile views and white text on the recycled holder. Then every non-null message
 * field is bound in the order canned, free text, vote, so a later one overwrites the text of an
 * earlier one. Canned and free-text messages share one styling rule: artist messages get the
 * artist background and colour, others a portrait or empty background, and both fill the avatar
 * and name through bindProfileInfo. Vote messages hide the profile views and use the artist
 * styling.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.LSSPlayerHelper
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.cydara.likesumshare.model.CannedMessage
import com.cydara.likesumshare.model.Message
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartImChatMessageCellBinding

open class MessageRow(data: String? = null) : BaseRecyclerRow() {

    constructor(data: CannedMessage) : this() {
        cannedMessage = data
    }

    constructor(data: Message) : this() {
        freeTextMessage = data
    }

    constructor(data: String, displayVoteMessage: Boolean = true) : this() {
        this.voteMessage = data
        this.displayVoteMessage = displayVoteMessage
    }

    /**
     * Only bindVoteMessage reads this; false keeps the row's space but hides the vote text and
     * background.
     */
    private var displayVoteMessage = true

    var cannedMessage: CannedMessage? = null
    var freeTextMessage: Message? = null
    var voteMessage: String? = null

    var hasBeenStickyRow: Boolean = false

    class ViewHolder (val binding: PartImChatMessageCellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartImChatMessageCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    /**
     * Circle-crops the profile icons that bindProfileInfo loads; each row has its own instance.
     */
    val glideOption = RequestOptions().apply {
        circleCrop()
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        viewHolder as ViewHolder

        // Holders are recycled, so views hidden by a previous vote row must be made visible again
        // before binding.
        resetLayout(viewHolder)

        cannedMessage?.let {
            bindCannedMessage(viewHolder, it)
        }
        freeTextMessage?.let {
            bindFreeTextMessage(viewHolder, it)
        }
        voteMessage?.let {
            bindVoteMessage(viewHolder, it)
        }
    }

    fun resetLayout(viewHolder: ViewHolder) {
        viewHolder.binding.textProfile.visibility = View.VISIBLE
        viewHolder.binding.imageProfile.visibility = View.VISIBLE
        viewHolder.binding.textProfile.visibility = View.VISIBLE
        viewHolder.binding.textUserName.visibility = View.VISIBLE

        viewHolder.binding.textMessage.visibility = View.VISIBLE
        viewHolder.binding.textMessage.setTextColor(Color.WHITE)
    }

    fun bindCannedMessage(viewHolder: ViewHolder, data: CannedMessage) {
        // isArtist is nullable, and only true selects artist styling. If LSSPlayerHelper has no
        // artist drawable, the bundled artist background resource is used instead.
        if (data.isArtist==true) {
            val drawable = LSSPlayerHelper.chatRoomArtistBgDrawable

            if (drawable != null) {
                viewHolder.binding.layoutMessageContent.background = drawable
            } else {
                viewHolder.binding.layoutMessageContent.background = null
                viewHolder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
            }
            // Color.parseColor throws IllegalArgumentException if the returned code is not a valid
            // colour string.
            viewHolder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getArtistColorCode()))
        } else {
            // Non-artist rows get a background only when the current channel is portrait;
            // otherwise any background left from a recycled row is cleared.
            if (PlayerRedirectHelper.isCurrentChannelPortrait) {
                viewHolder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_portrait_message)
            } else {
                viewHolder.binding.layoutMessageContent.background = null
            }
            viewHolder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getChatMessageTextColor()))
        }
        bindProfileInfo(viewHolder, data.iconId, data.username, data.isArtist)
        // A null text shows as empty.
        viewHolder.binding.textMessage.text = data.text ?: ""
    }

    fun bindFreeTextMessage(viewHolder: ViewHolder, data: Message) {
        if (data.isArtist == true) {
            val drawable = LSSPlayerHelper.chatRoomArtistBgDrawable

            if (drawable != null) {
                viewHolder.binding.layoutMessageContent.background = drawable
            } else {
                viewHolder.binding.layoutMessageContent.background = null
                viewHolder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
            }
            viewHolder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getArtistColorCode()))
        } else {
            if (PlayerRedirectHelper.isCurrentChannelPortrait) {
                viewHolder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_portrait_message)
            } else {
                viewHolder.binding.layoutMessageContent.background = null
            }
            viewHolder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getChatMessageTextColor()))
        }
        bindProfileInfo(viewHolder, data.iconId, data.username, data.isArtist)

        viewHolder.binding.textMessage.text = data.text
    }

    /**
     * Vote rows show no avatar or name; these views stay hidden until the next resetLayout.
     */
    fun bindVoteMessage(viewHolder: ViewHolder, data: String) {
        viewHolder.binding.textProfile.visibility = View.GONE
        viewHolder.binding.imageProfile.visibility = View.GONE
        viewHolder.binding.textProfile.visibility = View.GONE
        viewHolder.binding.textUserName.visibility = View.GONE

        viewHolder.binding.textProfile.text = ""
        viewHolder.binding.textMessage.text = data

        // Handle vote message visibility
        if (displayVoteMessage.not()) {
            viewHolder.binding.layoutMessageContent.background = null
            viewHolder.binding.textMessage.visibility = View.INVISIBLE
        } else {

            // Visible vote text uses the same artist background and colour fallback as artist
            // messages.
            val drawable = LSSPlayerHelper.chatRoomArtistBgDrawable

            if (drawable != null) {
                viewHolder.binding.layoutMessageContent.background = drawable
            } else {
                viewHolder.binding.layoutMessageContent.background = null
                viewHolder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
            }
            viewHolder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getArtistColorCode()))

            viewHolder.binding.textMessage.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the name and avatar. The name colour depends on isArtist, and null counts as
     * non-artist. A null icon id is looked up as an empty string.
     */
    private fun bindProfileInfo(viewHolder: ViewHolder, profileIconId: String?, userName: String?, isArtist: Boolean?) {
        viewHolder.binding.textUserName.text = userName ?: ""

        val userNameColorCode = if(isArtist == true) LSSPlayerHelper.getArtistUserNameColor() else LSSPlayerHelper.getUserNameColor()
        viewHolder.binding.textUserName.setTextColor(Color.parseColor(userNameColorCode))

        val profileIcon = UserSubscriptionManager.profileIconHelper.getProfileIcon(profileIconId ?: "", isArtist ?: false)
        // With no usable small icon URL, the pending Glide load is cleared so an earlier request
        // on a recycled holder cannot fill the view later, and a text avatar is shown instead.
        if (profileIcon != null && !profileIcon.small.isNullOrBlank()) {
            Glide.with(viewHolder.binding.imageProfile.context)
                .load(profileIcon.small)
                .apply(glideOption)
                .into(viewHolder.binding.imageProfile)
            viewHolder.binding.textProfile.visibility = View.GONE
        } else {
            Glide.with(viewHolder.binding.imageProfile.context).clear(viewHolder.binding.imageProfile)
            viewHolder.binding.imageProfile.setImageDrawable(null)
            viewHolder.binding.textProfile.visibility = View.VISIBLE
            // The text avatar is the first character of the name, so "Amy" gives "A"; a null or
            // empty name gives the fixed fallback character.
            viewHolder.binding.textProfile.text = (userName ?: "").firstOrNull()?.toString()?: "預"
        }
    }

    /**
     * Comes only from the canned message's createdAt; free-text and vote rows, or a missing
     * createdAt, give 0.
     */
    val startTime : Long
        get() {
            cannedMessage?.createdAt?.let {
                return it
            }
            return 0L
        }

    /**
     * A null isArtist counts as not an artist.
     */
    fun isArtistMessage() : Boolean {
        return freeTextMessage?.isArtist == true || cannedMessage?.isArtist == true
    }

    /**
     * The new data only takes effect when the row is bound again.
     */
    fun updateFreeTextMessage(data: Message) {
        this.freeTextMessage = data
    }

    fun updateVoteMessage(data: String) {
        this.voteMessage = data
    }
}
