package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Extending [RecyclerView.ViewHolder] with a record field [rowTitle], [rowRef]
 * for tracking events
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  var rowTitle: String = ""
  var rowRef: String = ""
  /**
   * Subclasses return the nested list that the row displays.
   */
  abstract val recycleView: RecyclerView?
}
