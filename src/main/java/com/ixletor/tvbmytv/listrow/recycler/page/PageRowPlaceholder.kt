/*
 * Wraps a PageRowPlaceholderData as a list row. onCreateViewHolder inflates the data's itemLayout
 * into a ViewHolder. bindViewHolderData passes that holder straight back to the same data object,
 * which sets the title and starts the shimmer. getTitle returns a title only for the data kinds
 * that carry one.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.cooltechworks.views.shimmer.ShimmerRecyclerView
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.cydara.mytvsuper.R

class PageRowPlaceholder(val data: PageRowPlaceholderData) : BaseRecyclerRow() {
    /**
     * Both views are looked up by id and kept nullable, so a layout without either id still binds
     * and the data's calls on them do nothing. recycleView hands the shimmer list to the base
     * holder.
     */
    class ViewHolder(val binding: ViewDataBinding) : BaseViewHolder(binding.root){
        val titleTextView: TextView? = binding.root.findViewById(R.id.recyclerViewTitle)
        val shimmerRecyclerView: ShimmerRecyclerView? = binding.root.findViewById(R.id.recyclerView)

        override val recycleView: RecyclerView?
            get() = shimmerRecyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // itemLayout must be a data-binding layout, because inflate returns null otherwise and the
        // !! below throws. attachToRoot is false because the RecyclerView attaches the view
        // itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context, ), data.itemLayout, parent, false)
        return ViewHolder(binding!!)
    }

    /**
     * The data object casts the holder to PageRowPlaceholder.ViewHolder, so it must be the holder
     * made by onCreateViewHolder above.
     */
    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        data.bindViewHolderData(viewHolder, position, event)
    }

    override fun getTitle(): String {
        // HomeBanner has no title, so it falls to the else branch and gets an empty string.
        return when(data){
            is PageRowPlaceholderData.LinearHorizontalCell -> {
                data.title
            }
            is PageRowPlaceholderData.MultilineCell -> {
                data.title
            }
            else -> { "" }
        }
    }
}
