/*
 * Shows a horse's past race records as a season heading over a horizontally scrolling list. The
 * row passes its whole list and click listeners to the holder on every bind. The holder writes the
 * season label from the first record, adds spacing to the inner list and installs a new adapter
 * with one item per record.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.LayoutFormRecordRowBinding
import model.horse_race.horse_detail.HorseHistory

class RaceFormRecordRowNew(private val horseHistoryList: List<HorseHistory>,
                             private val listeners : RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecordOnClickListeners) :
    BaseRecyclerRow() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return FormRecordRowHolder(LayoutFormRecordRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false))
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        // Assumes the holder was created by this row's onCreateViewHolder.
        val holder = viewHolder as FormRecordRowHolder

        holder.bind(horseHistoryList, listeners)
    }

    private class FormRecordRowHolder(private val binding: LayoutFormRecordRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(horseHistoryList: List<HorseHistory>,
                 listeners: RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecordOnClickListeners){
            // first() throws NoSuchElementException on an empty list; a first record with year
            // 2023 gives a season of 2023/2024.
            binding.seasonText.text = String.format("往績短片 - %d/%d 馬季",horseHistoryList.first().year, horseHistoryList.first().year+1)

            // A new horizontal layout manager replaces the old one on every bind.
            binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // The guard stops a recycled holder from stacking another spacing decoration on each
            // bind.
            if(binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(
                    ProfileItemDecoration(App.dpToPx(8), App.dpToPx(8), 0, 0)
                )
            }
            val listItems = horseHistoryList.map {
                RaceFormRecordsAdapterNew.HorseRaceFormRecordDataHolder.IHorseRaceFormRecord(it)
            }
            // Each bind installs a new adapter, replacing whatever the recycled holder showed
            // before.
            binding.recyclerView.adapter = RaceFormRecordsAdapterNew(listItems,
                listeners)
            // Applies pending data-binding changes at once instead of on the next frame.
            binding.executePendingBindings()
        }
    }
}
