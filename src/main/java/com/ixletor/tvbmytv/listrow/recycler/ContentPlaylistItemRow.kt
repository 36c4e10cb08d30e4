/*
 * Binds one programme video as a playlist tile holding a rounded poster and a title. The secondary
 * constructor stores the item, its position data and a click callback, and builds the Glide
 * options. Binding loads the image, sets the text colour and title, and hands the item to the
 * callback when the tile is tapped.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.model.ProgrammeVideo
import com.cydara.mytvsuper.R

/**
 * The no-argument constructor leaves item null and skips the rounded-corner setup; binding such a
 * row only sets the text colour.
 */
class ContentPlaylistItemRow() : BaseRecyclerRow() {
    var TAG = "ContentPlaylistItemRow"
    /**
     * Public and read on every bind, so a caller may change it before binding; the default is
     * black.
     */
    var textColor: Int = Color.BLACK

    private var requestOptions = RequestOptions()
    var index: Int = 0
    var rowIndex: Int = 0
    var size: Int = 0
    var item: ProgrammeVideo? = null
    var callback: ContentPlaylistRow.ContentPlaylistItemCallback? = null

    constructor(index: Int, rowIndex: Int, size: Int, item: ProgrammeVideo?, callback: ContentPlaylistRow.ContentPlaylistItemCallback?) : this() {
        this.index = index
        this.rowIndex = rowIndex
        this.size = size
        this.item = item
        this.callback = callback

        // Center-crops first, then rounds the corners by 4 dp converted to pixels, so the corners
        // are cut from the cropped image.
        requestOptions = requestOptions.transforms(CenterCrop(), RoundedCorners(App.dpToPx(4)))
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_contentplaylist_item, parent, false)
        return ViewHolder(view)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        val holder = viewHolder as ViewHolder
        holder.textView.setTextColor(textColor)
        item?.let {
            // Loads the "ori" image only when that key gives a non-empty value; otherwise no Glide
            // request is made.
            if (!TextUtils.isEmpty(it.getImage("ori"))) {
                Glide.with(holder.imageView.context)
                    .load(it.getImage("ori"))
                    .apply(requestOptions)
                    .into(holder.imageView)
            }

            holder.textView.setTextColor(textColor)
            // Passes false to the title helper; the shown code does not say what the flag changes.
            holder.textView.setText(it.getTitleWithEpisodeNumOrName(false))

            // The lambda captures this row's item, so the callback gets the ProgrammeVideo itself
            // rather than a position.
            holder.rootView.setOnClickListener { _ ->
                callback?.onClicked(it)
            }
        }
    }

    class ViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {

        var imageView: ImageView
        var textView: TextView

        init {
            val root: ViewGroup = rootView as ViewGroup
            // Disabling clipping on the root lets child views draw outside its bounds; the cast
            // assumes the inflated root is a ViewGroup.
            root.clipChildren = false
            imageView = rootView.findViewById(R.id.imagePoster) as ImageView
            textView = rootView.findViewById(R.id.textTitle) as TextView
        }
    }
}
