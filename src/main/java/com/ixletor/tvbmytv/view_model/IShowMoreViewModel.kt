/*
 * Sealed base for show-more list screens. Subclasses load, page and filter programme cells,
 * publish the filters and cells as LiveData, and hold their callbacks only through a
 * WeakReference. Because the class is sealed, every subclass must be declared in this package and
 * module.
 */
package com.ixletor.tvbmytv.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.ixletor.tvbmytv.listrow.recycler.page.IPageProgrammeRowCellParams
import com.ixletor.tvbmytv.listrow.recycler.page.PageProgrammeFilterRowCellParams
import java.lang.ref.WeakReference

sealed class IShowMoreViewModel: ViewModel() {
    abstract fun loadMore(): Boolean
    abstract fun reload()
    abstract fun fetchApiData()
    abstract fun fetchFilteredData(tagId: Int?)

    abstract var callbacks: WeakReference<IShowMoreViewModelCallbacks>?

    abstract val filterList: LiveData<List<PageProgrammeFilterRowCellParams>>
    abstract val cellDataList: LiveData<List<IPageProgrammeRowCellParams>>
    abstract val title: String
    abstract val callAd: Boolean
    abstract val adTrackingPath: String
    abstract val trackingPath : String
    abstract var isPortraitImage : Boolean

    companion object {
        const val LIST_LIMIT = 15
    }
}
