/*
 * Inflates the add-profile row and sends any tap on the whole row to the listener's
 * onClickAddProfileItem. It holds no data, so rebinding only reattaches the click handler.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydara.casaFramework.activation.mobile.R

internal class AddProfileItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.viewholder_add_profile_item, parent, false)
) {
    fun bind(listener: ProfileListAdapter.ItemClickListener) {
        itemView.setOnClickListener {
            listener.onClickAddProfileItem()
        }
    }
}
