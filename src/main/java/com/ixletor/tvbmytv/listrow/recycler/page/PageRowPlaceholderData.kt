/*
 * Each placeholder kind here configures a PageRowPlaceholder.ViewHolder before real content
 * arrives. The steps are the same each time: set the title's visibility, text and colour; set the
 * height of the shimmer list; choose its demo cell layout and layout manager; and finally call
 * showShimmerAdapter once the demo settings are in place. No kind passes constructor arguments to
 * the base, so all of them share the default itemLayout and titleTextColor.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.manager.ColorHelper
import com.cydara.mytvsuper.R

/**
 * The default titleTextColor is read from ColorHelper when an instance is built. For the
 * HomeBanner object, that happens once, on first access.
 */
sealed class PageRowPlaceholderData(val itemLayout: Int = R.layout.part_page_fragment_row_placeholder, val titleTextColor: Int = ColorHelper.getDefaultTextColorCode()) {
    var rowRef:String? = null

    /**
     * Every implementation casts the holder to PageRowPlaceholder.ViewHolder, so any other holder
     * type throws ClassCastException.
     */
    abstract fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?)

    /**
     * A single shared object, because a banner placeholder carries no title or other per-row data.
     */
    object HomeBanner: PageRowPlaceholderData() {
        override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
            with(viewHolder as PageRowPlaceholder.ViewHolder){
                this.titleTextView?.visibility = View.GONE
                // Tablets get two demo cells side by side and phones get one; this count is used
                // for the span count, the demo child count and the height division.
                val numberOfItemInRow = if (App.getIsTablet()) { 2 } else { 1 }
                // The screen width is scaled by 346/615 and truncated. For example, a width of
                // 1080 gives 607, and a width of 1230 gives 692.
                val ratioImageHeight = (App.screenWidth() / 615f * 346f).toInt()
                // Tablets split the height by the cell count: on a 1230-wide tablet, 692 / 2 =
                // 346. If layoutParams is still null, the height is left unchanged.
                this.shimmerRecyclerView?.layoutParams?.height = ratioImageHeight / numberOfItemInRow

                this.shimmerRecyclerView?.setDemoLayoutReference(R.layout.part_page_fragment_home_banner_placeholder)
                this.shimmerRecyclerView?.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.GRID)
                // The demo child count equals the span count, so exactly one row of shimmer cells
                // is shown.
                this.shimmerRecyclerView?.setDemoChildCount(numberOfItemInRow)
                this.shimmerRecyclerView?.layoutManager = GridLayoutManager(viewHolder.itemView.context, numberOfItemInRow, RecyclerView.VERTICAL, false)
                this.shimmerRecyclerView?.showShimmerAdapter()
            }
        }
    }
    class LinearHorizontalCell(val title: String, private val isPortrait: Boolean): PageRowPlaceholderData() {
        override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
            with(viewHolder as PageRowPlaceholder.ViewHolder){
                // The title is stored on the holder as well as displayed.
                this.rowTitle = title
                this.titleTextView?.visibility = View.VISIBLE
                this.titleTextView?.text = title
                this.titleTextView?.setTextColor(titleTextColor)

                // isPortrait only chooses which demo cell layout fills the horizontal strip.
                val cellType = if (isPortrait) { R.layout.part_page_fragment_portrait_cell_placeholder } else { R.layout.part_page_fragment_landscape_cell_placeholder }
                // Resetting the height to WRAP_CONTENT keeps a fixed height set earlier on this
                // holder, as HomeBanner does, from carrying over.
                this.shimmerRecyclerView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                this.shimmerRecyclerView?.setDemoLayoutReference(cellType)
                this.shimmerRecyclerView?.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.LINEAR_HORIZONTAL)
                this.shimmerRecyclerView?.layoutManager = LinearLayoutManager(viewHolder.itemView.context, RecyclerView.HORIZONTAL, false)
                this.shimmerRecyclerView?.showShimmerAdapter()
            }
        }
    }
    class MultilineCell(val title: String): PageRowPlaceholderData() {
        override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
            with(viewHolder as PageRowPlaceholder.ViewHolder){
                this.rowTitle = title
                this.titleTextView?.visibility = View.VISIBLE
                this.titleTextView?.text = title
                this.titleTextView?.setTextColor(titleTextColor)

                this.shimmerRecyclerView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT

                this.shimmerRecyclerView?.setDemoLayoutReference(R.layout.part_page_fragment_multiline_row_cell_placeholder)
                this.shimmerRecyclerView?.setDemoLayoutManager(ShimmerRecyclerView.LayoutMangerType.GRID)
                // The three-column grid is fixed, whether or not the device is a tablet.
                this.shimmerRecyclerView?.layoutManager = GridLayoutManager(viewHolder.itemView.context, 3, RecyclerView.VERTICAL, false)
                this.shimmerRecyclerView?.showShimmerAdapter()
            }
        }
    }
}
