/*
 * Shows a horse's past race records in a RecyclerView list. Each HorseHistory is turned once into
 * a flat record of display strings and flags, and the adapter binds that record to one inflated
 * row per list entry. The record's two flags decide whether the review and patrol video links
 * appear. A tap on either link is passed, together with its record, to the listeners object given
 * to the adapter. The adapter keeps the list and the listeners it was built with in private
 * read-only properties.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ixletor.tvbmytv.util.DateTimeConverter
import com.cydara.mytvsuper.databinding.LayoutHorseRaceFormRecordDataBinding
import model.horse_race.horse_detail.HorseHistory

class RaceFormRecordsAdapterNew(private val horseRaceFormRecordList: List<HorseRaceFormRecordDataHolder.IHorseRaceFormRecord>, private val listeners: HorseRaceFormRecordDataHolder.IHorseRaceFormRecordOnClickListeners) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The cast holds because onCreateViewHolder only creates HorseRaceFormRecordDataHolder, and
     * the same listeners object is handed to every row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        (holder as HorseRaceFormRecordDataHolder).bind(horseRaceFormRecordList[position], listeners)

    override fun getItemCount(): Int = horseRaceFormRecordList.size

    /**
     * viewType is ignored because every row uses the same layout, which is inflated without
     * attaching so that RecyclerView adds it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = HorseRaceFormRecordDataHolder(LayoutHorseRaceFormRecordDataBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    class HorseRaceFormRecordDataHolder(val binding: LayoutHorseRaceFormRecordDataBinding) :
        ViewHolder(binding.root) {
        // Both callbacks have empty default bodies, so an implementer overrides only the taps it
        // handles, and a tap it does not handle does nothing.
        interface IHorseRaceFormRecordOnClickListeners {
            fun reviewGameOnClick(record: IHorseRaceFormRecord) {

            }

            fun patrolOnClick(record: IHorseRaceFormRecord) {

            }
        }

        // Every field is already display text, so bind only assigns strings and reads the two
        // flags.
        class IHorseRaceFormRecord(
            val yearRaceNo: String,
            val result: String,
            val raceDate: String,
            val location: String,
            val clazz: String,
            val gate: String,
            val point: String,
            val jockeyName: String,
            val actualWeight: String,
            val reviewGameVideoId: String,
            val patrolVideoId: String,
            val hasReviewGame: Boolean,
            val hasPatrol: Boolean,
            val reviewGameVideoTags: List<String>,
            val patrolVideoTags: List<String>
        ) {
            constructor(horseHistory: HorseHistory) : this(
                yearRaceNo = horseHistory.yearRaceNo ?: "",
                result = horseHistory.place ?: "",
                raceDate = DateTimeConverter.formatISO8601(
                    horseHistory.date ?: "", "dd/MM/yy"
                ),
                location = horseHistory.venue ?: "",
                clazz = horseHistory.historyClass ?: "",
                gate = if (horseHistory.gate != null && horseHistory.gate == 0) "-" else horseHistory.gate?.toString() ?: "-",
                point = if (horseHistory.gate != null && horseHistory.gate == 0) "-" else horseHistory.points.toString(),
                jockeyName = horseHistory.jockeyName ?: "",
                actualWeight = horseHistory.actualWeight ?: "",
                reviewGameVideoId = horseHistory.videoIDH.toString(),
                patrolVideoId = horseHistory.videoIDV.toString(),
                hasReviewGame = (horseHistory.gate == null || horseHistory.gate != 0) && horseHistory.videoIDH != null,
                hasPatrol = (horseHistory.gate == null || horseHistory.gate != 0) && horseHistory.videoIDV != null,
                reviewGameVideoTags = horseHistory.clipTagsH.map { it.nameEn ?: "" },
                patrolVideoTags = horseHistory.clipTagsV.map { it.nameEn ?: "" },
            )
        }

        fun bind(
            record: IHorseRaceFormRecord, listeners: IHorseRaceFormRecordOnClickListeners
        ) {
            binding.yearRaceNoText.text = record.yearRaceNo
            binding.resultText.text = record.result
            binding.raceDateText.text = record.raceDate
            binding.locationText.text = record.location
            binding.classText.text = record.clazz
            binding.gateText.text = record.gate
            binding.pointText.text = record.point
            binding.jockeyNameText.text = record.jockeyName
            binding.actualWeightText.text = record.actualWeight

            // Every view is written on each bind because a recycled holder still shows the
            // previous row's values.
            run {
                if (record.hasReviewGame) {
                    binding.reviewGameVideoText.visibility = View.VISIBLE
                    binding.reviewGameVideoText.setOnClickListener {
                        listeners.reviewGameOnClick(record)
                    }
                } else {
                    // INVISIBLE, unlike GONE, keeps the link's space in the row layout.
                    binding.reviewGameVideoText.visibility = View.INVISIBLE
                }
            }
            run {
                if (record.hasPatrol) {
                    binding.patrolVideoText.visibility = View.VISIBLE
                    binding.patrolVideoText.setOnClickListener {
                        listeners.patrolOnClick(record)
                    }
                } else {
                    binding.patrolVideoText.visibility = View.INVISIBLE
                }
            }
        }
    }

    enum class RecordVideoType(var value: String) {
        Race("race_replay"), Patrol("patrol_replay")
    }
}
