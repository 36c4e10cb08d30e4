/*
 * Sealed base for the data behind each sub-category row cell.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

sealed class PageSubCatRowCellData(isImagePortrait: Boolean, onClickListener: (position: Int) -> Unit) :
    PageRowCellData(isImagePortrait, onClickListener)
