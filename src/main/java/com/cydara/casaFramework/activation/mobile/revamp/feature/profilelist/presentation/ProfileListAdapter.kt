/*
 * Feeds a RecyclerView with profile rows followed by an optional trailing add-profile row, and
 * passes click events to the shared ItemClickListener. setData replaces both the profiles and the
 * icon list and then redraws everything. Each profile row's image is found by matching its
 * profile_icon_id against the icons.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileIcon
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.ProfileModel

internal class ProfileListAdapter(private var listener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var profiles = arrayListOf<ProfileModel>()
    private var iconList = arrayListOf<ProfileIcon>()
    private var isShowAddProfileItem = true

    interface ItemClickListener {
        fun onClickAddProfileItem()
        fun onClickProfileItem(profileModel: ProfileModel)
        fun onLongClickProfileItem(profileModel: ProfileModel)
    }

    enum class ViewHolderType {
        ProfileItem, AddProfileItem
    }

    /**
     * Copies the data into the adapter's own lists, so later changes to the caller's lists do not
     * show until setData is called again.
     */
    fun setData(data: List<ProfileModel>, iconList: List<ProfileIcon>, isShowAddProfile: Boolean = true) {
        isShowAddProfileItem = isShowAddProfile

        profiles.clear()
        profiles.addAll(data)

        this.iconList.clear()
        this.iconList.addAll(iconList)

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the last profile are the add row. For example, 3 profiles with the add
        // row shown give a count of 4, and position 3 is AddProfileItem.
        return if (position < profiles.size) {
            ViewHolderType.ProfileItem.ordinal
        } else {
            ViewHolderType.AddProfileItem.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ViewHolderType.ProfileItem.ordinal) {
            ProfileItemViewHolder(parent)
        } else {
            AddProfileItemViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfileItemViewHolder) {
            // A null profile_icon_id or no matching icon gives a null image, which makes the row
            // clear its icon. When icon ids repeat, the first match wins.
            val image = profiles[position].profile_icon_id?.let { iconId ->
                iconList.firstOrNull { icon -> icon.id == iconId }
            }
            holder.bind(profiles[position], image?.image?.large, listener)
        } else {
            (holder as AddProfileItemViewHolder).bind(listener)
        }
    }

    override fun getItemCount(): Int {
        return profiles.size + if (isShowAddProfileItem) 1 else 0
    }

}
