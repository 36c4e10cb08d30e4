/*
 * Base for the data behind a horizontal row: its title, its default title colour, and factories
 * for the inner adapter's row types and rows. PageRankingRow calls both factories on every bind.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.ColorHelper

abstract class PageRowData<T : BaseRecyclerRow>(
    val title: String?
) {
    val titleTextColor: Int
        get() = ColorHelper.getDefaultTextColorCode()

    abstract fun createRecyclerRowTypes(): ArrayList<String>

    abstract fun createRecyclerRows(): ArrayList<T>
}
