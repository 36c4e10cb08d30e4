/*
 * Shows a titled grid of cells nested inside an outer list. Cell rows and their types are built
 * once from PageMultilineRowData and handed to a fresh BaseRecyclerAdapter on each bind. A
 * GridLayoutManager lays them out, with a column count that depends on device and orientation.
 * updateProgrammeList swaps in new cell data and pushes only the computed differences to the
 * current adapter. Tracking is attached to the inner list after every bind.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.PartPageFragmentMultilineRowBinding

class PageMultilineRow constructor(
        private val data: PageMultilineRowData,
        private val tracking: PageRowTracking): BaseRecyclerRow() {

    /*******************************
     *   Rows
     *******************************/

    private val rows = data.createRecyclerRows()
    private val rowTypes = data.createRecyclerRowTypes()

    /**
     * The cast works because the list holds PageMultilineRowCell items. Since this field is
     * replaced on every bind, updates go to the adapter created most recently.
     */
    private var adapter = BaseRecyclerAdapter(rows as ArrayList<BaseRecyclerRow>, rowTypes)
    fun getSize() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PartPageFragmentMultilineRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // This holder only serves to set the layout manager on the binding's list. The returned
        // holder wraps the same binding, so that manager carries over.
        val holder = ViewHolder(binding)
        val recyclerViewLayoutManager = GridLayoutManager(binding.root.context, getSpanCount())
        holder.recyclerView.layoutManager = recyclerViewLayoutManager

        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as ViewHolder

        holder.rowTitle = tracking.trackingTitle
        holder.rowRef = tracking.trackingRowRef

        holder.titleTextView.text = data.title
        holder.titleTextView.setTextColor(data.titleTextColor)

        // A new adapter and layout manager per bind keep the span count current after a rotation.
        // swapAdapter with true removes and recycles the old inner views.
        adapter = BaseRecyclerAdapter(rows as ArrayList<BaseRecyclerRow>, rowTypes)
        val recyclerViewLayoutManager = GridLayoutManager(holder.binding.root.context, getSpanCount())
        holder.recyclerView.layoutManager = recyclerViewLayoutManager
        holder.recyclerView.swapAdapter(adapter, true)

        tracking.setupTracking(holder.recyclerView)
    }

    class ViewHolder constructor(val binding: PartPageFragmentMultilineRowBinding) : BaseViewHolder(binding.root) {
        override val recycleView: RecyclerView
            get() = recyclerView

        val titleTextView = binding.multilineRecyclerViewTitle
        val recyclerView = binding.multilineRecyclerView
    }

    /**
     * For example, a tablet in portrait gets 4 columns, a tablet in landscape gets 6, and a phone
     * gets 3 in either orientation.
     */
    private fun getSpanCount() : Int {
        return if (App.getIsTablet()) {
            if (App.me.isPortrait) {
                4
            } else {
                6
            }
        } else {
            3
        }
    }

    fun updateProgrammeList(cellDataList: List<PageMultilineRowCellData>) {
        // The diff is computed against the old list before data.cellDataList is replaced.
        // Computing it afterwards would compare the new list with itself and report no changes.
        val diffResult = DiffUtil.calculateDiff(MultilineRowCellDataDiffCallback(data.cellDataList, cellDataList))
        data.cellDataList = cellDataList
        // rows is a val, so it is refilled in place rather than reassigned, keeping the list the
        // adapters were built from.
        rows.clear()
        rows.addAll(data.createRecyclerRows())

        diffResult.dispatchUpdatesTo(adapter)
    }
}
