/*
 * Adapts an editorial item from the home MPM response into poster cell data and makes it
 * Parcelable. The image, the title and the label are fixed at construction. The click handler
 * passes the row-button flow for the item, using the current activity, to
 * SplashHelper.startActionWithSplash. The parcel holds the editorial item, then the optional
 * response as a Serializable, then the orientation flag, and createFromParcel must read them in
 * that order.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.ixletor.tvbmytv.CommonFlow
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.parcelers.HomeMPMItemParceler
import helper.DisplayProgrammeLabel
import java.io.Serializable

class PageProgrammeRowEditorialCellParams(private val editorial: ResponseMPM.HomeMPMItem, private val responseMPM: ResponseMPM.NewHomeMPMBase?,
                                          private val isPortraitImage: Boolean):
        IPageProgrammeRowCellParams, Parcelable
{
    override val imageUrl: String = if (isPortraitImage) editorial.portraitImage else editorial.getHorizontalImage()
    override val title: String = editorial.caption
    override val displayProgrammeLabel: DisplayProgrammeLabel? = editorial.displayProgrammeLabel
    override val onClickListener: View.OnClickListener = View.OnClickListener {
        SplashHelper.startActionWithSplash {
            // App.curAct is cast to Activity at click time, so it must be set when the user taps.
            CommonFlow.onRowBtnClickMpmItem(App.curAct as Activity, editorial, responseMPM)
        }
    }

    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        with(HomeMPMItemParceler) { editorial.write(dest, flags) }
        // A null response is written as a null Serializable and comes back as null.
        dest.writeSerializable(responseMPM as Serializable?)
        dest.writeInt((if (isPortraitImage) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<PageProgrammeRowEditorialCellParams>
    {
        override fun createFromParcel(parcel: Parcel): PageProgrammeRowEditorialCellParams
        {
            return PageProgrammeRowEditorialCellParams(HomeMPMItemParceler.create(parcel),
                    parcel.readSerializable() as ResponseMPM.NewHomeMPMBase?, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<PageProgrammeRowEditorialCellParams?>
        {
            return arrayOfNulls(size)
        }
    }
}
