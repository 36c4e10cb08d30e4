package com.ixletor.tvbmytv.listrow.recycler

import androidx.recyclerview.widget.RecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow

open class ViewHolderAccessRecyclerAdapter<R : BaseRecyclerRow, V: RecyclerView.ViewHolder> : BaseRecyclerAdapter {
    /**
     * Maps each position to the last holder bound there; a holder is kept under its latest position only.
     */
    private val holderList = HashMap<Int, V>()
    constructor(rows: ArrayList<R>? , typeList: ArrayList<String>?) : super(rows as ArrayList<BaseRecyclerRow>, typeList)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holderList.values.removeAll { it === holder }
        holderList[position] = holder as V
        super.onBindViewHolder(holder, position)
    }

    /**
     * Null until that position has been bound at least once.
     */
    fun getViewByPosition(position: Int): V? {
        return holderList[position]
    }
}
