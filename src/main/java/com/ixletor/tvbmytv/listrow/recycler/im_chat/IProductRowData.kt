/*
 * Pairs a Product with a View click listener for its row.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.view.View

import com.cydara.likesumshare.model.Product

interface IProductRowData {
    val product: Product
    val onClickListener: View.OnClickListener
}
