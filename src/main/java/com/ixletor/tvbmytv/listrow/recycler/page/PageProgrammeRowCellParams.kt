/*
 * Wraps a ProgrammeListItem as poster cell data and makes it Parcelable. The title, the label and
 * the click handler are computed once at construction, while imageUrl picks the portrait or the
 * landscape medium image on each read. Parceling writes the programme through
 * ProgrammeListItemParceler and then the orientation flag, and CREATOR reads them back in the same
 * order.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.kmm.model.extension.goProgramme
import com.ixletor.tvbmytv.util.parcelers.ProgrammeListItemParceler
import helper.DisplayProgrammeLabel
import model.programme.programme_list.ProgrammeListItem

class PageProgrammeRowCellParams(private val programme: ProgrammeListItem, private val isPortraitImage: Boolean = true):
        IPageProgrammeRowCellParams, Parcelable
{
    // A null name becomes an empty title.
    override val title: String =  programme.getName() ?: ""
    override val displayProgrammeLabel: DisplayProgrammeLabel? = programme.getDisplayProgrammeLabel()
    override val onClickListener: View.OnClickListener = View.OnClickListener { programme.goProgramme() }

    override val imageUrl: String
        get()
        {
            // A missing image object, or a missing image of the chosen size, gives an empty
            // string, which the cell treats as blank and so shows the default poster.
            programme.image?.let {
                return (if (isPortraitImage) it.portraitMedium else it.landscapeMedium) ?: ""
            }

            return ""
        }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        with(ProgrammeListItemParceler) { programme.write(dest, flags) }
        dest.writeInt((if (isPortraitImage) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<PageProgrammeRowCellParams>
    {
        override fun createFromParcel(parcel: Parcel): PageProgrammeRowCellParams
        {
            return PageProgrammeRowCellParams(ProgrammeListItemParceler.create(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PageProgrammeRowCellParams?>
        {
            return arrayOfNulls(size)
        }
    }

}
