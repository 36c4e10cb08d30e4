/*
 * Binds one purchasable offer group as a campaign card in a recycler list. The row creates a
 * holder whose layout variant depends on a flag read from the subscription manager, then fills the
 * poster, selected-state background, quota label, title and description from the group's first
 * upsell campaign. Taps are forwarded to the row event as a Bundle naming the action and carrying
 * the group. The margin applied in bind comes from the value chosen at holder creation.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.OfferGroup
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutPurchasableCampaignItemBinding

class CampaignItemRow(private val group: OfferGroup.Group) : BaseRecyclerRow() {

    companion object {
        /**
         * Held in the companion, so it is read once when the class is first used and then shared
         * by every row, rather than checked again for each bind.
         */
        private val isNewLayout = UserSubscriptionManager.isProfileEnable()
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = LayoutPurchasableCampaignItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The new layout gets a margin of 0, which bind applies to both sides; null leaves the
        // inflated margins as they are.
        return CampaignItemHolder(binding, if (isNewLayout) 0 else null)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        (viewHolder as CampaignItemHolder).bind(group, event)
    }

    private inner class CampaignItemHolder constructor(private val binding: LayoutPurchasableCampaignItemBinding, private val marginHorizontal: Int? = null) : RecyclerView.ViewHolder(binding.root) {

        fun bind(group: OfferGroup.Group, event: BaseRecyclerEvent?) {
            // The else branch clears Glide's request and the drawable before setting the default
            // poster, so a recycled holder cannot keep showing or later receive an earlier row's
            // image.
            val image04 = group.getImage04()
            if (!TextUtils.isEmpty(image04)) {
                Glide.with(binding.purchasableImage.context).load(image04).into(binding.purchasableImage)
            } else {
                Glide.with(binding.purchasableImage.context).clear(binding.purchasableImage)
                binding.purchasableImage.setImageDrawable(null)
                binding.purchasableImage.setImageResource(R.drawable.default_poster)
            }

            if (group.isSelected) {
                binding.layout.setBackgroundResource(R.drawable.bg_svod_offer_item)
            } else {
                binding.layout.setBackgroundResource(R.drawable.bg_tvod_offer_tem)
            }

            // Only the first upsell campaign drives the card, and an empty list throws here.
            val campaignItem = group.upsell_campaigns[0]

            // The two layouts mirror each other: the new one shows the quota on the left with a
            // right-rounded background, the old one on the right with a left-rounded background.
            if (isNewLayout) {
                val leftText = binding.leftQuotaText

                leftText.text = campaignItem.getQuotaText()
                leftText.setTextColor(campaignItem.getQuotaTextColor())
                leftText.background = campaignItem.getRightRoundQuotaTextBackground()
                leftText.visibility = campaignItem.getQuotaTextVisibility()
            } else {
                val rightText = binding.rightQuotaText

                rightText.text = campaignItem.getQuotaText()
                rightText.setTextColor(campaignItem.getQuotaTextColor())
                rightText.background = campaignItem.getLeftRoundQuotaTextBackground()
                rightText.visibility = campaignItem.getQuotaTextVisibility()
            }

            binding.purchasableItemTitleText.text = campaignItem.getTitle()
            binding.purchasableItemDescriptionText.text = campaignItem.getLongDescription()

            // The quota mask visibility comes from the campaign itself, so it shows independently
            // of whether the click branch below runs.
            binding.noQuotaMaskView.visibility = campaignItem.getQuotaTextMaskVisibility()

            // The condition reduces to "no quota set, or quota still remaining"; only then does
            // the card get a click listener and purchase label.
            if (!campaignItem.isQuotaSet() || (campaignItem.isQuotaSet() && campaignItem.isQuotaRemained())) {
                val row = this@CampaignItemRow
                val listener =
                    View.OnClickListener { view ->
                        if (event == null) {
                            return@OnClickListener
                        }

                        // Receivers tell this click apart by the "action" key and read the
                        // OfferGroup.Group back from the "group" key.
                        val params = Bundle()
                        params.putString("action", "clickCampaignItem")
                        params.putSerializable("group", group)
                        event?.onRowBtnClick(view, row, params)
                    }

                // The purchase label shows only in the new layout and stays hidden in the old one.
                binding.purchaseText.visibility = if (isNewLayout) View.VISIBLE else View.GONE
                binding.layout.setOnClickListener(listener)
            }

            // Only the new layout passes a non-null margin, e.g. 0 sets left and right to 0 while
            // top and bottom are also forced to 0.
            if (marginHorizontal != null) {
                val params = binding.layout.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(marginHorizontal, 0, marginHorizontal, 0)
            }

            // Flushes pending data-binding changes now, so the view is up to date before the
            // holder is drawn.
            binding.executePendingBindings()
        }
    }
}
