/*
 * Plain holder pairing a Product with the purchase click listener that ProductRow uses.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.view.View

import com.cydara.likesumshare.model.Product

class ProductRowData(
    override val product: Product,
    override val onClickListener: View.OnClickListener
) : IProductRowData
