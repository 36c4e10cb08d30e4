/*
 * Holds one emoji icon and its click listener for EmojiRow.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.view.View

import com.cydara.likesumshare.model.IconForInit

class EmojiRowData(override val icon: IconForInit, override val onClickListener: View.OnClickListener) : IEmojiRowData
