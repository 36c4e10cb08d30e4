/*
 * Renders the user's own chat messages in a RecyclerView cell, from either a canned message or a
 * free-text message passed to a secondary constructor. Each bind first calls resetLayout to undo
 * changes left on a recycled holder, then binds whichever message field is set. Both bind paths
 * pick a bubble background and a text colour from LSSPlayerHelper and the portrait-channel flag in
 * PlayerRedirectHelper. They then hand the name and icon id to bindProfileInfo, which either loads
 * the icon with Glide or shows a one-letter text avatar.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.manager.LSSPlayerHelper
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.cydara.likesumshare.model.CannedMessage
import com.cydara.likesumshare.model.Message
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartImChatSelfMessageCellBinding

class SelfMessageRow(id: String? = null) : MessageRow() {

  constructor(data: CannedMessage) : this() {
    cannedMessage = data
  }

  constructor(data: Message) : this() {
    freeTextMessage = data
  }

  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
    return ViewHolder(
        PartImChatSelfMessageCellBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )
  }

  override fun bindViewHolderData(
      viewHolder: RecyclerView.ViewHolder,
      position: Int,
      event: BaseRecyclerEvent?
  ) {
    viewHolder as ViewHolder
    // Must run before binding: bindProfileInfo may hide textProfile and the bind paths change the
    // text colour, so without this a reused holder would keep the previous message's state.
    resetLayout(viewHolder)
    cannedMessage?.let {
      bindCannedMessage(viewHolder, it)
    }

    // Bound after the canned message, so if both fields were set, the free-text values would
    // overwrite the canned ones.
    freeTextMessage?.let {
      bindFreeTextMessage(viewHolder, it)
    }
  }

  fun resetLayout(holder: ViewHolder) {
    holder.binding.textProfile.visibility = View.VISIBLE
    holder.binding.imageProfile.visibility = View.VISIBLE
    holder.binding.textProfile.visibility = View.VISIBLE
    holder.binding.textUserName.visibility = View.VISIBLE
    holder.binding.textMessage.visibility = View.VISIBLE
    holder.binding.textMessage.setTextColor(Color.WHITE)
  }

  /**
   * Artists always get the artist bubble; other users get it only when the current channel is
   * portrait, and otherwise no background. The shared drawable from LSSPlayerHelper is used first,
   * with bg_im_artist_message as the fallback.
   */
  fun bindCannedMessage(holder: ViewHolder, data: CannedMessage) {

    //artist
    if (data.isArtist == true) {
      val chatRoomArtistBgDrawable = LSSPlayerHelper.chatRoomArtistBgDrawable
      if (chatRoomArtistBgDrawable != null) {
        holder.binding.layoutMessageContent.background = chatRoomArtistBgDrawable
      } else {
        holder.binding.layoutMessageContent.background = null
        holder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
      }
      // Color.parseColor throws IllegalArgumentException if the helper returns a colour string it
      // cannot parse.
      holder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getArtistColorCode()))
    } else {
      if (PlayerRedirectHelper.isCurrentChannelPortrait) {
        val chatRoomArtistBgDrawable = LSSPlayerHelper.chatRoomArtistBgDrawable
        if (chatRoomArtistBgDrawable != null) {
          holder.binding.layoutMessageContent.background = chatRoomArtistBgDrawable
        } else {
          holder.binding.layoutMessageContent.background = null
          holder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
        }
      } else {
        holder.binding.layoutMessageContent.background = null
      }
      holder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getChatMessageTextColor()))
    }

    bindProfileInfo(
        viewHolder = holder,
        profileIconId = data.iconId,
        userName = data.username,
        isArtist = data.isArtist
    )

    // A null text shows as an empty message rather than the word null.
    holder.binding.textMessage.text = data.text ?: ""

  }

  /**
   * Uses the same background, colour and profile logic as bindCannedMessage, applied to a
   * free-text Message.
   */
  fun bindFreeTextMessage(holder: ViewHolder, data: Message) {
    //artist
    if (data.isArtist == true) {
      val chatRoomArtistBgDrawable = LSSPlayerHelper.chatRoomArtistBgDrawable
      if (chatRoomArtistBgDrawable != null) {
        holder.binding.layoutMessageContent.background = chatRoomArtistBgDrawable
      } else {
        holder.binding.layoutMessageContent.background = null
        holder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
      }
      holder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getArtistColorCode()))
    } else {
      if (PlayerRedirectHelper.isCurrentChannelPortrait) {
        val chatRoomArtistBgDrawable = LSSPlayerHelper.chatRoomArtistBgDrawable
        if (chatRoomArtistBgDrawable != null) {
          holder.binding.layoutMessageContent.background = chatRoomArtistBgDrawable
        } else {
          holder.binding.layoutMessageContent.background = null
          holder.binding.layoutMessageContent.setBackgroundResource(R.drawable.bg_im_artist_message)
        }
      } else {
        holder.binding.layoutMessageContent.background = null
      }
      holder.binding.textMessage.setTextColor(Color.parseColor(LSSPlayerHelper.getChatMessageTextColor()))
    }

    bindProfileInfo(
        viewHolder = holder,
        profileIconId = data.iconId,
        userName = data.username,
        isArtist = data.isArtist
    )

    holder.binding.textMessage.text = data.text ?: ""
  }

  /**
   * Sets the name and its colour, then the avatar; the icon lookup gets an empty id and false when
   * those values are null.
   */
  private fun bindProfileInfo(
      viewHolder: ViewHolder,
      profileIconId: String?,
      userName: String?,
      isArtist: Boolean?
  ) {
    viewHolder.binding.textUserName.text = userName ?: ""

    val color = if (isArtist == true) {
      LSSPlayerHelper.getArtistUserNameColor()
    } else {
      LSSPlayerHelper.getUserNameColor()
    }
    viewHolder.binding.textUserName.setTextColor(Color.parseColor(color))

    // set profile icon
    val icon = UserSubscriptionManager.profileIconHelper.getProfileIcon(profileIconId ?: "", isArtist ?: false)?.small
    // With no usable small icon, a text avatar of the name's first character is shown: userName
    // "Amy" gives "A", and a null or empty name falls back to a fixed character.
    if (icon.isNullOrBlank()) {
      // Clears any image or pending load a recycled holder still has.
      Glide.with(viewHolder.binding.imageProfile.context).clear(viewHolder.binding.imageProfile)
      viewHolder.binding.imageProfile.setImageDrawable(null)
      viewHolder.binding.textProfile.visibility = View.VISIBLE
      viewHolder.binding.textProfile.text = (userName ?: "").firstOrNull()?.toString() ?: "\u9810"

    } else {
      Glide.with(viewHolder.binding.imageProfile.context)
          .load(icon)
          .apply(glideOption)
          .into(viewHolder.binding.imageProfile)
      // The text avatar stays hidden while the image is shown; resetLayout makes it visible again
      // on the next bind.
      viewHolder.binding.textProfile.visibility = View.GONE
    }
  }

  class ViewHolder(
      val binding: PartImChatSelfMessageCellBinding
  ) :
      RecyclerView.ViewHolder(binding.root)
}
