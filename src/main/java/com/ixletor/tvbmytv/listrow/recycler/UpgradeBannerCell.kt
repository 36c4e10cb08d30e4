/*
 * Binds an upsell banner row whose title, description and button text come from BossUpsellHelper
 * for the given view type and current language. The first available upsell for that type, if any,
 * supplies the background and text colours. The button passes that same upsell to the optional
 * click callback.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.databinding.PartPageFragmentUpsellUpgradeCellBinding
import helper.BossUpsellHelper
import java.util.Locale
import model.boss.AvailableUpsell

class UpgradeBannerCell(
    private val type: BossUpsellHelper.UpgradeViewType,
    private val onClickListener: ((availableBossUpsell: AvailableUpsell?) -> Unit)? = null
) : BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            PartPageFragmentUpsellUpgradeCellBinding.inflate(
                LayoutInflater.from(parent.context)
            )
        return ViewHolder(binding)
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder?,
        position: Int,
        event: BaseRecyclerEvent?
    ) {
        val holder = viewHolder as ViewHolder
        val binding = holder.binding
        // Only a language equal to Locale.ENGLISH selects the English strings; every other value
        // takes the non-English ones.
        val isCurrentLocaleEng = UtilLang.getCurLang() == Locale.ENGLISH
        val availableBossUpsell = BossUpsellHelper.getAvailableUpsell(type)
        // A null or empty upsell list leaves the layout's colours in place and makes a click
        // report null.
        val upsell = availableBossUpsell?.firstOrNull()
        upsell?.let {
            // Each missing colour falls back to a fixed hex default, but a present, unparseable
            // value makes Color.parseColor throw.
            binding.root.setBackgroundColor(Color.parseColor(it.promoTextBgColor ?: "#FFDA85"))
            binding.downTextView.setTextColor(Color.parseColor(it.promoTextColor ?: "#000000"))
            binding.upTextView.setTextColor(Color.parseColor(it.promoTextColor ?: "#000000"))
            binding.rightButton.setTextColor(
                Color.parseColor(it.promoTextButtonTextColor ?: "#FFFFFF")
            )
        }
        binding.upTextView.text =
            BossUpsellHelper.getUpgradeBannerTitle(type, isCurrentLocaleEng)
        binding.downTextView.text =
            BossUpsellHelper.getUpgradeBannerDesc(type, isCurrentLocaleEng)
        binding.rightButton.text =
            BossUpsellHelper.getUpgradeButtonText(type, isCurrentLocaleEng)

        // The callback receives the upsell captured at bind time, not one looked up at click time.
        binding.rightButton.setOnClickListener {
            onClickListener?.let {
                it(upsell)
            }
        }
    }

    class ViewHolder(val binding: PartPageFragmentUpsellUpgradeCellBinding) :
        RecyclerView.ViewHolder(binding.root)
}
