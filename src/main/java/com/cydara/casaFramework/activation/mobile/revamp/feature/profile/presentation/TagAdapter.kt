/*
 * Shows a list of ProfileTag items as toggle buttons in a RecyclerView, using the Chinese or
 * English name depending on Utils.isLanguageZh(). The selection state lives only in
 * selectedTagIds, which clicks change directly. Each click restyles its own button in place
 * without notifying the adapter. A tag with a null tagId, or a null selectedTagIds, always shows
 * as unselected and cannot be toggled on.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profile.presentation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.revamp.feature.profile.data.model.ProfileTag
import com.cydara.casaFramework.deviceModel.Utils

/**
 * Both lists are public vars that the adapter does not observe; after replacing or editing them
 * from outside, the caller must notify the adapter so rows rebind.
 */
class TagAdapter(var tags: ArrayList<ProfileTag> = ArrayList(), var selectedTagIds: ArrayList<Int>? = ArrayList()): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TagViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TagViewHolder -> {
                val tag = tags[position]
                holder.btnTag.text = if (Utils.isLanguageZh()) tag.nameTc else tag.nameEn

                // For example, tagId 5 with selectedTagIds [3, 5] is drawn orange; a null tagId or
                // null list falls to the grey style.
                val isSelected = tag.tagId != null && selectedTagIds?.contains(tag.tagId) == true

                if (isSelected) {
                    holder.btnTag.apply {
                        background = AppCompatResources.getDrawable(holder.itemView.context, R.drawable.bg_tag_orange)
                        setTextColor(resources.getColor(R.color.colorWhite))
                    }
                } else {
                    holder.btnTag.apply {
                        background = AppCompatResources.getDrawable(holder.itemView.context, R.drawable.bg_tag_grey)
                        setTextColor(resources.getColor(R.color.colorBlack46))
                    }
                }

                // Membership is checked again at click time instead of reusing the bind-time
                // value, because earlier clicks may have changed the list since binding.
                holder.btnTag.setOnClickListener {
                    val isSelected = tag.tagId != null && selectedTagIds?.contains(tag.tagId) == true

                    if (isSelected) {
                        holder.btnTag.apply {
                            selectedTagIds?.remove(tag.tagId)
                            background = AppCompatResources.getDrawable(holder.itemView.context, R.drawable.bg_tag_grey)
                            setTextColor(resources.getColor(R.color.colorBlack46))
                        }
                    } else {
                        holder.btnTag.apply {
                            // The orange style is applied only when the add actually ran; with a
                            // null tagId or list the button stays grey.
                            if (tag.tagId?.let { tagId -> selectedTagIds?.add(tagId) } == true) {
                                background = AppCompatResources.getDrawable(holder.itemView.context, R.drawable.bg_tag_orange)
                                setTextColor(resources.getColor(R.color.colorWhite))
                            }
                        }
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int = tags.size

    /**
     * Inflates viewholder_tag without attaching it, since RecyclerView attaches the row itself.
     */
    inner class TagViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_tag, parent, false)) {
        val btnTag: AppCompatButton = itemView.findViewById(R.id.btn_tag)
    }
}
