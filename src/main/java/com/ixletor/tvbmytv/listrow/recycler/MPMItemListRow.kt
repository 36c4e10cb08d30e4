/*
 * Shows a titled row that holds a horizontal nested RecyclerView of either editorial items or
 * watch-history items. On each bind the outer row copies its editorial and history data into the
 * holder, and the holder then picks history or editorial binding. Either branch sets the localized
 * title and builds an MPMItemRowAdapter. The holder then installs that adapter with a fresh
 * horizontal LinearLayoutManager. The adapter's "more" action runs the caller's callback and then
 * scrolls the inner list so the newly loaded items come into view.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.HomeLayoutType
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.model.ResponseMPM.NewHomeMPMEditorial
import com.ixletor.tvbmytv.util.UtilLang
import com.cydara.mytvsuper.databinding.LayoutRecomItemListRowBinding
import java.util.Locale
import model.history.get_list.HistoryListItem

class MPMItemListRow(
    private val newHomeMPMEditorial: NewHomeMPMEditorial? = null,
    private val historyListItem: List<HistoryListItem> = listOf(),
    private val type: HomeLayoutType,
    private val onClickedCallback: (Int) -> Unit,
    private val moreClickedCallback: () -> Unit,
) : BaseRecyclerRow() {

    /**
     * Computed on each read. For history rows it is the full history size. Otherwise it is 40 for
     * TYPE_LOOP_MED or 20 for other types, capped by the editorial item count, which counts as 0
     * when the editorial or its items are null. Example: 15 items in a normal row give 15; 50
     * items in a loop row give 40.
     */
    private val initialRecomItemCount: Int
        get() {
            val init = if (type == HomeLayoutType.TYPE_LOOP_MED) 40 else 20
            return when {
                type == HomeLayoutType.TYPE_HISTORY -> historyListItem.size
                else -> init.coerceAtMost(newHomeMPMEditorial?.getMPMItems()?.size ?: 0)
            }
        }
    /**
     * This is read at bind time and passed into the adapter, so changes only show after the row is
     * bound again.
     */
    var titleVisibility = View.VISIBLE

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // The parent is force-unwrapped, so a null parent throws here.
        val binding = LayoutRecomItemListRowBinding.inflate(
            LayoutInflater.from(parent!!.context),
            parent, false
        )
        return RecomItemListRowHolder(binding)
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder?,
        position: Int,
        event: BaseRecyclerEvent?
    ) {
        // Both holder fields must be set before bind, because bind reads them to choose the
        // branch.
        val holder = viewHolder as RecomItemListRowHolder
        holder.recom = newHomeMPMEditorial
        holder.historyList = historyListItem
        holder.bind(initialRecomItemCount, type, titleVisibility, onClickedCallback, moreClickedCallback, event)
    }

    class RecomItemListRowHolder(val binding: LayoutRecomItemListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        var recom: NewHomeMPMEditorial? = null
        var historyList: List<HistoryListItem> = listOf()

        fun bind(
            initialRecomItemCount: Int, type: HomeLayoutType, titleVisibility: Int,
            onClickedCallback: (Int) -> Unit,
            moreClickedCallback: () -> Unit,
            event: BaseRecyclerEvent?
        ) {

            // If the editorial is null, the adapter is null and the inner list is cleared. A
            // TYPE_HISTORY row with an empty history list falls back to editorial binding.
            val adapter = recom?.let {
                when {
                    HomeLayoutType.TYPE_HISTORY == type && historyList.isNotEmpty() -> {
                        bindHistory(
                            it,
                            historyList,
                            initialRecomItemCount,
                            type,
                            titleVisibility,
                            onClickedCallback,
                            moreClickedCallback,
                            event
                        )
                    }else -> bindRecom(it, initialRecomItemCount, type, titleVisibility, onClickedCallback, moreClickedCallback, event)
                }

            }

            // A new horizontal LinearLayoutManager replaces the one a recycled holder had, so it
            // does not keep another row's layout state.
            binding.recyclerView.apply {
                layoutManager =
                    LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
            }
        }

        fun bindRecom(
            recom: NewHomeMPMEditorial,
            initialRecomItemCount: Int, type: HomeLayoutType, titleVisibility: Int,
            onClickedCallback: (Int) -> Unit,
            moreClickedCallback: () -> Unit,
            event: BaseRecyclerEvent?
        ): MPMItemRowAdapter{
            binding.titleText.apply {
                // Only English selects title_en; every other language shows title_tc.
                text = if (UtilLang.getCurLang() == Locale.ENGLISH)
                    recom.title_en
                else
                    recom.title_tc
                setTextColor(ColorHelper.getDefaultTextColorCode())
            }

            // Editorial rows pass the editorial items and an empty history list. The lambda gets
            // the adapter position from which the scroll distance is derived.
            return MPMItemRowAdapter(
                recom,
                recom.getMPMItems(),
                emptyList(),
                event,
                initialRecomItemCount,
                type,
                onClickedCallback,
                { position: Int ->
                    moreClickedCallback()
                    // scroll so the newly loaded items come into view
                    binding.recyclerView.post {
                        // The distance is (position + 8dp in px) × item count, minus the current
                        // offset. Example: position 3, 8dp = 24px, count 20, offset 200 gives (27
                        // × 20) − 200 = 340px to the right. A negative result scrolls left. The
                        // work is posted so the offset is read after moreClickedCallback returns.
                        val target =(position + App.dpToPx(8)) *
                                initialRecomItemCount -
                                binding.recyclerView.computeHorizontalScrollOffset()

                        binding.recyclerView.smoothScrollBy(
                            target,0)
                    }
                }
            ).apply {
                this.titleVisibility = titleVisibility
            }
        }

        fun bindHistory(
            recom: NewHomeMPMEditorial,
            historyList: List<HistoryListItem>,
            initialRecomItemCount: Int,
            type: HomeLayoutType,
            titleVisibility: Int,
            onClickedCallback: (Int) -> Unit,
            moreClickedCallback: () -> Unit,
            event: BaseRecyclerEvent?
        ): MPMItemRowAdapter {
            binding.titleText.apply {
                text = if (UtilLang.getCurLang() == Locale.ENGLISH)
                    recom.title_en
                else
                    recom.title_tc
                setTextColor(ColorHelper.getDefaultTextColorCode())
            }

            // History rows get the mirror arrangement: empty editorial items and the full history
            // list, with the editorial still supplying the title.
            return MPMItemRowAdapter(
                recom,
                emptyList(),
                historyList,
                event,
                initialRecomItemCount,
                type,
                onClickedCallback,
                { position: Int ->
                    moreClickedCallback()
                    // Uses the same posted scroll as editorial rows, with the same distance
                    // formula.
                    binding.recyclerView.post {
                        val target =(position + App.dpToPx(8)) *
                                initialRecomItemCount -
                                binding.recyclerView.computeHorizontalScrollOffset()
                        binding.recyclerView.smoothScrollBy(
                            target,0)
                    }
                }
            ).apply {
                this.titleVisibility = titleVisibility
            }
        }
    }
}
