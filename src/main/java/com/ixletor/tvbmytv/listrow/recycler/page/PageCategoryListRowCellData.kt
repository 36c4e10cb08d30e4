/*
 * Holds a category cell's title and its click callback, which takes the tapped position.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

class PageCategoryListRowCellData(val title: String, val onClickListener: (position: Int) -> Unit)
