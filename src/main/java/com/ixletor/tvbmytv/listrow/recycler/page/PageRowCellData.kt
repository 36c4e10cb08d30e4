/*
 * Base for row cell data. It holds the orientation and the click callback, which receives the
 * cell's position, and declares the content that each subclass supplies. The title colour is read
 * from ColorHelper on every access.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.manager.ColorHelper
import helper.DisplayProgrammeLabel

abstract class PageRowCellData(
    val isImagePortrait: Boolean,
    val cellOnClickListener: (Int) -> Unit
) {
    val titleTextColor: Int
        get() = ColorHelper.getDefaultTextColorCode()

    /**
     * A no-op hook that PageRankingRowCell calls after it binds; subclasses override it to add
     * changes to the holder.
     */
    open fun didBindViewHolder(viewHolder: RecyclerView.ViewHolder) {

    }

    abstract val displayProgrammeLabel: DisplayProgrammeLabel?

    abstract val imageUrl: String

    abstract val title: String?
}
