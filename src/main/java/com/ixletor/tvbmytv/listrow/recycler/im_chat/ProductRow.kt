/*
 * Shows one purchasable product in the chat list. Everything comes from the IProductRowData passed
 * in: the image, the HTML-formatted title and description, the purchase button text and click
 * listener, and an optional promotional tag.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartImChatProductCellBinding

class ProductRow(private val data: IProductRowData) : BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartImChatProductCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        viewHolder as ViewHolder
        // An empty image URL clears any pending Glide load and the drawable, so a recycled holder
        // does not keep the previous product's image.
        if(!TextUtils.isEmpty(data.product.productImage)) {
            Glide.with(viewHolder.productImageView)
            .load(data.product.productImage).into(viewHolder.productImageView)
        } else {
            Glide.with(viewHolder.productImageView).clear(viewHolder.productImageView)
            viewHolder.productImageView.setImageDrawable(null)
        }
        viewHolder.binding.buttonPurchase.setOnClickListener(data.onClickListener)
        // Html.fromHtml turns markup in the title and description into styled text rather than
        // showing raw tags.
        viewHolder.binding.textProductTitle.text = Html.fromHtml(data.product.title)
        viewHolder.binding.textProductDescription.text = Html.fromHtml(data.product.description)
        viewHolder.binding.buttonPurchase.text = data.product.purchaseButtonText

        // The tag shows only when livePromoteText is non-empty; the else branch hides it again on
        // recycled holders.
        if(!TextUtils.isEmpty(data.product.livePromoteText)){
            viewHolder.binding.textProductTag.visibility = View.VISIBLE
            viewHolder.binding.textProductTag.text = data.product.livePromoteText
        }else{
            viewHolder.binding.textProductTag.visibility = View.GONE
        }
    }

    /**
     * Gives shortcuts to binding views; bind uses productImageView and the binding directly.
     */
    class ViewHolder(val binding: PartImChatProductCellBinding) : RecyclerView.ViewHolder(binding.root) {
        val productImageView: ImageView = binding.productImageView
        val productTitle: TextView = binding.textProductTitle
        val productDescription: TextView = binding.textProductDescription
        val buttonPurchase: TextView = binding.buttonPurchase
    }

}
