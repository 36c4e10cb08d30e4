/*
 * Supplies the emoji icon and click listener that EmojiRow binds.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.view.View

import com.cydara.likesumshare.model.IconForInit

interface IEmojiRowData {
    val icon: IconForInit
    val onClickListener: View.OnClickListener
}
