/*
 * Renders one profile row with the full name, a first-letter title and an optional circle-cropped
 * icon loaded with Glide, and passes a row tap to the listener with the bound ProfileModel. The
 * adapter calls bind each time a row is reused, so every branch either sets or clears each view,
 * which keeps a recycled row from showing an earlier profile's values.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ViewholderProfileItemBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model.ProfileModel

internal class ProfileItemViewHolder(val parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.viewholder_profile_item, parent, false)
) {
    /**
     * Binds to the already inflated itemView, so the binding and the view holder share one view
     * tree.
     */
    private val binding = ViewholderProfileItemBinding.bind(itemView)

    fun bind(profileModel: ProfileModel, image: String?, listener: ProfileListAdapter.ItemClickListener) {

        val name = profileModel.profile_name
        binding.name.text = name
        // A null or empty name clears nameTitle. Otherwise nameTitle shows the first
        // character, e.g. "Amy" gives "A".
        if (name?.isNotEmpty() == true) {
            binding.nameTitle.text = name.substring(0, 1)
        } else {
            binding.nameTitle.text = ""
        }

        itemView.setOnClickListener {
            listener.onClickProfileItem(profileModel)
        }

        // A null image skips the Glide load, and ivIcon is cleared.
        if (image != null) {
            Glide.with(itemView.context).load(image)
                .circleCrop().into(binding.ivIcon)
        } else {
            Glide.with(itemView.context).clear(binding.ivIcon)
        }

    }

}
