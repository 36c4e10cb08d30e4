package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.util.kmm.model.extension.displayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.name
import helper.DisplayProgrammeLabel
import model.programme.programme_list.ProgrammeListItem

class PageSubCatProgrammeRowCellData(
  private val programme: ProgrammeListItem,
  isImagePortrait: Boolean,
  onClickListener: (index: Int) -> Unit
) : PageSubCatRowCellData(
  isImagePortrait,
  onClickListener
) {
  /**
   * A programme without a name gets an empty title.
   */
  override fun getTitle(): String = programme.name ?: ""

  override fun getDisplayProgrammeLabel(): DisplayProgrammeLabel? = programme.displayProgrammeLabel

  /**
   * A programme without an image gives an empty URL.
   */
  override fun getImageUrl(): String = programme.image?.let {
    // Any value other than true selects the landscape image.
    if (isImagePortrait == true) it.portraitMedium else it.landscapeMedium
  } ?: ""
}
