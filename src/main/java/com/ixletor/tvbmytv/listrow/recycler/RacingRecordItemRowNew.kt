/*
 * Provides one list row showing a horse's race card entry with its number and name, its jockey and
 * its gate. The row keeps a single prepared card and a listeners object. These are either given
 * directly or, through the secondary constructor, built from a HorseRaceCard. The row binds that
 * same card at whatever position it is shown. Tapping anywhere in the row reports the card to the
 * listeners.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.databinding.LayoutRacingRecordItemBinding
import model.horse_race.horse_race_list.HorseRaceCard

class RacingRecordItemRowNew(private val raceCard: RacingRecordItemHolder.IHorseRaceCard, private val listeners: RacingRecordItemHolder.IRacingRecordItemListeners) :
    BaseRecyclerRow() {
    constructor(horseRaceCard: HorseRaceCard, listeners: RacingRecordItemHolder.IRacingRecordItemListeners) : this(
        RacingRecordItemHolder.IHorseRaceCard(horseRaceCard), listeners
    )

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        RacingRecordItemHolder(LayoutRacingRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?
    ) = (viewHolder as RacingRecordItemHolder).bind(raceCard, listeners)

    class RacingRecordItemHolder(private val binding: LayoutRacingRecordItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        class IHorseRaceCard(
            val horseId: String, val horseNo: String, val horseName: String, val jockeyName: String, val gateText: String
        ) {
            /**
             * Missing strings become empty. A null or 0 gate shows "-", while gate 3 shows "3"
             * followed by the 檔 suffix.
             */
            constructor(horseRaceCard: HorseRaceCard) : this(
                horseId = horseRaceCard.horseId ?: "",
                horseNo = horseRaceCard.horseNo.toString(),
                horseName = horseRaceCard.nameTc ?: "",
                jockeyName = horseRaceCard.jockeyName ?: "",
                gateText = if (horseRaceCard.gate == null || horseRaceCard.gate == 0) "-" else "${horseRaceCard.gate}檔"
            )
        }

        // onClick has an empty default body, so a listener that ignores taps need not override it.
        interface IRacingRecordItemListeners {
            fun onClick(raceCard: IHorseRaceCard) {}
        }

        /**
         * Bind data to the view holder.
         */
        fun bind(raceCard: IHorseRaceCard, listeners: IRacingRecordItemListeners) {
            // The number and the name share one text view, separated by a space, so horse 7 named
            // X reads "7 X".
            binding.horseNameText.text = "${raceCard.horseNo} ${raceCard.horseName}"
            binding.riderNameText.text = raceCard.jockeyName
            binding.gateText.text = raceCard.gateText
            // The click listener is replaced on every bind, so a recycled holder reports the card
            // it currently shows.
            binding.root.setOnClickListener {
                listeners.onClick(raceCard)
            }
        }
    }
}
