/*
 * Recycler row for one programme recommendation that shows its medium portrait image and its name.
 * A tap anywhere on the cell goes to the listener given to the constructor. The row event argument
 * is ignored.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.cydara.mytvsuper.databinding.PartProgrammeRecommendationBinding
import model.programme.recommendation_list.ProgrammeRecommendation

class ProgrammeRecommendationCell(private val programmeRecommendation: ProgrammeRecommendation,
                                  private val onClickListener: View.OnClickListener) :
    BaseRecyclerRow() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {

        val binding =
            PartProgrammeRecommendationBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)

        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder?, position: Int,
                                    event: BaseRecyclerEvent?) {
        (viewHolder as ViewHolder).binding.apply {
            // Glide.with(view) ties the request to that view's lifecycle, and loading into the
            // same ImageView replaces any earlier request when the holder is recycled.
            Glide.with(imgRecommendation)
                .load(programmeRecommendation.image?.portraitMedium)
                .into(imgRecommendation)

            txtTitle.text = programmeRecommendation.getName()

            // The same listener instance is set on every bind, so clicks always go to the handler
            // given at construction.
            root.setOnClickListener(onClickListener)
        }

    }

    class ViewHolder(val binding: PartProgrammeRecommendationBinding) :
        RecyclerView.ViewHolder(binding.root)
}
