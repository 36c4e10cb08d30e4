/*
 * Shows profile icons grouped under series headings and tracks which single icon is selected.
 * addData flattens each series into a heading row followed by its icons, all in one list.
 * getItemViewType tells the two kinds of row apart by whether the item has an image. Selection is
 * kept as both an icon id and the position of the row showing the cover, so a tap highlights the
 * new row at once and asks the old row to rebind without its cover.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIconSeries
import com.cydara.casaFramework.deviceModel.Utils

/**
 * selectedIconId preselects an icon. onIconClick runs after each tap, once the new selection is
 * stored, and gets no arguments, so callers read selectedIconId.
 */
class IconAdapter(
    var selectedIconId: String? = null,
    val onIconClick: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Position of the row showing the cover; null until a bind or a tap sets it.
     */
    var selectedPosition: Int? = null
    var list = ArrayList<ProfileIcon>()
    fun addData(iconSeriesList: ArrayList<ProfileIconSeries>?) {
        // Example: with 5 rows already present, adding two series holding 3 and 0 icons appends 2
        // headings and 3 icons, giving the insert range (5, 5). A null list notifies an empty
        // range at the end.
        val lastPosition = list.size
        iconSeriesList?.let { iconList ->
            iconList.forEach { iconSeries ->
                // A series header is stored as an icon without an image, its id holding the series name
                list.add(ProfileIcon(if (Utils.isLanguageZh()) iconSeries.seriesTc else iconSeries.seriesEn))
                iconSeries.profileIcons?.let { list.addAll(it) }
            }
        }
        this.notifyItemRangeInserted(lastPosition, list.size - lastPosition)
    }

    enum class ViewHolderType {
        Header, Icon
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewHolderType.Header.ordinal) {
            HeaderViewHolder(parent)
        } else {
            IconViewHolder(parent)
        }
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        // Any item without an image is drawn as a heading, including an icon whose image is
        // missing.
        return if (list[position].image != null) {
            ViewHolderType.Icon.ordinal
        } else {
            ViewHolderType.Header.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IconViewHolder) {
            val icon = list[position]
            // If the same id appears more than once, only the first row bound while
            // selectedPosition is null claims the cover, and later duplicates stay hidden.
            if (icon.id == selectedIconId && (selectedPosition == null || selectedPosition == position)) {
                holder.selectedCover.visibility = View.VISIBLE
                if (selectedPosition == null) {
                    selectedPosition = position
                }
            } else {
                holder.selectedCover.visibility = View.GONE
            }
            Glide.with(holder.itemView.context).load(icon.image?.large).circleCrop().into(holder.icon)
            holder.itemView.setOnClickListener {
                selectedIconId = icon.id
                holder.selectedCover.visibility = View.VISIBLE
                // The old row is only marked for rebinding here. It actually rebinds after
                // selectedPosition has moved to this row, so the check above hides its cover.
                selectedPosition?.let { index -> notifyItemChanged(index) }
                selectedPosition = position
                onIconClick()
            }
        } else if (holder is HeaderViewHolder) {
            holder.header.text = list[position].id
        }
    }

    inner class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.viewholder_header, parent, false)
    ) {
        val header: TextView = itemView.findViewById(R.id.tv_header)
    }

    inner class IconViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.viewholder_icon, parent, false)
    ) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val selectedCover: ImageView = itemView.findViewById(R.id.iv_selected_cover)
    }
}
