/*
 * Adapts a PageFlip into poster cell data and makes it Parcelable. The image, the title and the
 * label are derived once at construction, and a missing image or a missing image of the chosen
 * size gives an empty URL. A click opens ProgrammeDetailActivity through SplashHelper only for a
 * PageFlipProgramme that has a ref. The parcel holds the flip, written through PageFlipParceler,
 * and then the orientation flag, which are read back in that order.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.ixletor.tvbmytv.activity.ProgrammeDetailActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.util.parcelers.PageFlipParceler
import helper.DisplayProgrammeLabel
import model.page.page_v2.PageFlip
import model.page.page_v2.PageFlipProgramme

class PageProgrammeRowFlipCellParams(private val flip: PageFlip, private val isPortraitImage: Boolean = true)
    : IPageProgrammeRowCellParams, Parcelable
{
    override val imageUrl: String = (if (isPortraitImage) flip.image?.portraitMedium else flip.image?.landscapeMedium) ?: ""
    override val title: String = flip.getName()
    override val displayProgrammeLabel: DisplayProgrammeLabel? = flip.getDisplayProgrammeLabel()
    override val onClickListener: View.OnClickListener = View.OnClickListener {
        // Any other flip type, or a programme flip with a null ref, makes the click do nothing.
        if (flip is PageFlipProgramme) {
            flip.ref?.let { ref ->
                SplashHelper.startActionWithSplash {
                    val intent = ProgrammeDetailActivity.getIntentToActivity(ref)
                    App.curAct.startActivity(intent)
                }
            }
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        with(PageFlipParceler) { flip.write(dest, flags) }
        // The orientation is stored as 1 or 0, and any nonzero int reads back as portrait.
        dest.writeInt((if (isPortraitImage) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<PageProgrammeRowFlipCellParams>
    {
        override fun createFromParcel(parcel: Parcel): PageProgrammeRowFlipCellParams
        {
            return PageProgrammeRowFlipCellParams(PageFlipParceler.create(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PageProgrammeRowFlipCellParams?>
        {
            return arrayOfNulls(size)
        }
    }
}
