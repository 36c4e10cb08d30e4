/*
 * Adapts a programme list item to sub-category cell data. The title and the programme label come
 * from extension functions, and the image size depends on orientation.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import com.ixletor.tvbmytv.util.kmm.model.extension.getDisplayProgrammeLabel
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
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
  override val title: String
    get() = programme.getName() ?: ""

  override val displayProgrammeLabel: DisplayProgrammeLabel?
    get() = programme.getDisplayProgrammeLabel()

  override val imageUrl: String
    get() = programme.image?.let {
    // Only a true value picks the portrait image. False or null picks the landscape one. A missing
    // image, or a missing chosen size, gives an empty string.
    if (isImagePortrait == true) it.portraitMedium else it.landscapeMedium
  } ?: ""
}
