/*
 * Adapts a watch-history item into the parameters for a page programme row cell, and lets those
 * parameters travel in a Parcel. The title and programme label are computed once, when the object
 * is built. The label depends on whether the signed-in account is a gold member at that moment.
 * The image URL is picked on each read, from the portrait or landscape medium image. Parcelling
 * writes the history item and then the orientation flag, and CREATOR reads them back in that
 * order, so the title, label and listener are built again.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.goProgramme
import com.ixletor.tvbmytv.util.parcelers.HistoryListItemParceler
import extension.isGoldMember
import helper.DisplayProgrammeLabel
import helper.user.UserAccountHelper
import model.history.get_list.HistoryListItem

class PageProgrammeRowHistoryCellParams(
    private val history: HistoryListItem,
    private val isPortraitImage: Boolean = true,
) : IPageProgrammeRowCellParams {
    override val title: String? = history.getName()
    /**
     * Fixed at construction and not refreshed if membership changes later; having no current
     * account counts as not gold.
     */
    override val displayProgrammeLabel: DisplayProgrammeLabel? = FreePreviewManager.getProgrammeLabel(
        UserAccountHelper.currentBossAccount?.isGoldMember() ?: false,
        history.ref
    )
    /**
     * Gives an empty string when the image or the chosen variant is missing.
     */
    override val imageUrl: String
        get() = if (isPortraitImage) {
            history.image?.portraitMedium ?: ""
        } else {
            history.image?.landscapeMedium ?: ""
        }
    override val onClickListener: View.OnClickListener = View.OnClickListener {
        history.goProgramme()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(HistoryListItemParceler) { history.write(dest, flags) }
        // The Boolean is stored as 1 or 0 and read back with != 0.
        dest.writeInt(if (isPortraitImage) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageProgrammeRowHistoryCellParams> = object : Parcelable.Creator<PageProgrammeRowHistoryCellParams> {
            override fun createFromParcel(parcel: Parcel): PageProgrammeRowHistoryCellParams {
                // The read order must match writeToParcel: the history item comes first, then the
                // orientation int.
                return PageProgrammeRowHistoryCellParams(
                    HistoryListItemParceler.create(parcel),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PageProgrammeRowHistoryCellParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}
