/*
 * Renders one programme filter button in a recycler list. onCreateViewHolder inflates the cell
 * layout, and each bind copies the title, the click handler and the selected state from the params
 * onto the button. toggleIsSelected only flips the flag in the params, so the button shows the new
 * state after the next bind.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.ListPageProgrammeFilterRowCellBinding

class PageProgrammeFilterRowCell(private val params: IPageProgrammeFilterRowCellParams) : BaseRecyclerRow()
{
    class ViewHolder(val binding: ListPageProgrammeFilterRowCellBinding):
            RecyclerView.ViewHolder(binding.root) {
        val filterButton = binding.filterButton
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    {
        val cellBinding = ListPageProgrammeFilterRowCellBinding.inflate(LayoutInflater.from(parent.context),
                parent, false)

        return ViewHolder(cellBinding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder?,
                                    position: Int,
                                    event: BaseRecyclerEvent?)
    {
        // The cast expects a holder made by this class's onCreateViewHolder, and any other holder
        // type throws ClassCastException.
        val localViewHolder = viewHolder as PageProgrammeFilterRowCell.ViewHolder

        localViewHolder.filterButton.text = params.title
        localViewHolder.binding.root.setOnClickListener(params.onClickListener)
        localViewHolder.filterButton.setSelected(params.isSelected)
    }

    fun toggleIsSelected()
    {
        params.isSelected = !params.isSelected
    }
}
