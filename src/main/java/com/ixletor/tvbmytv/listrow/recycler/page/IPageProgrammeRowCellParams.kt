/*
 * Describes a parcelable programme cell: an image URL, an optional label and title, and a click
 * handler.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.os.Parcelable
import android.view.View

import helper.DisplayProgrammeLabel

interface IPageProgrammeRowCellParams : Parcelable {
  val imageUrl: String
  val displayProgrammeLabel: DisplayProgrammeLabel?
  val title: String?
  val onClickListener: View.OnClickListener
}
