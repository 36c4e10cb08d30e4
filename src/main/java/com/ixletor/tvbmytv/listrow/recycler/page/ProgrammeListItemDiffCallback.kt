/*
 * Tells DiffUtil how an old and a new programme list relate: entries are the same item when their
 * programmeID matches, and unchanged when their nameEn matches.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import androidx.recyclerview.widget.DiffUtil
import model.programme.programme_list.ProgrammeListItem

class ProgrammeListItemDiffCallback(
    private val mOldProgrammeListItem: List<ProgrammeListItem>,
    private val mNewProgrammeListItem: List<ProgrammeListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = mOldProgrammeListItem.size

    override fun getNewListSize(): Int = mNewProgrammeListItem.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldProgrammeListItem[oldItemPosition]
        val newItem = mNewProgrammeListItem[newItemPosition]

        return oldItem.programmeID == newItem.programmeID
    }

    /**
     * Only nameEn is compared, so two entries with the same ID and English name count as unchanged
     * even if other fields differ, and DiffUtil then reports no change for that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = mOldProgrammeListItem[oldItemPosition]
        val newItem = mNewProgrammeListItem[newItemPosition]
        return oldItem.nameEn == newItem.nameEn
    }
}
