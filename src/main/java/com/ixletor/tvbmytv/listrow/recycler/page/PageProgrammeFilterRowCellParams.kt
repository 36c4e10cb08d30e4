/*
 * Adapts a Filter into the data that a filter button cell reads. The title is looked up again on
 * each read using the current language, and isSelected starts as false.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import model.category.subcat_filter_list.Filter

class PageProgrammeFilterRowCellParams(private val filter: Filter, private val onClick: View.OnClickListener) :
        IPageProgrammeFilterRowCellParams
{
    override var isSelected: Boolean = false

    override val title: String
        get() = filter.getName(UtilLang.getCurLang())

    override val onClickListener: View.OnClickListener
        get() = onClick
}
