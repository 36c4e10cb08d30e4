/*
 * Draws one Scoop Plus article as a poster and a title, and handles taps on it. Binding either
 * loads the image with Glide or clears it and falls back to a default poster. It colours the title
 * and sets a click listener. That listener first sends a tracking event and then calls the cell's
 * own click callback. After the views are filled, didBindViewHolder is called with the holder.
 */
package com.ixletor.tvbmytv.listrow.recycler.page

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.NewMpmFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentScoopPlusCellBinding

class PageScoopPlusRowCell(
  val data: PageScoopPlusScoopPlusArticleRowCellData
) : BaseRecyclerRow() {

  class ViewHolder(binding: PartPageFragmentScoopPlusCellBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val posterImageView = binding.posterImageView
    val titleTextView = binding.titleTextView
    lateinit var data: PageScoopPlusScoopPlusArticleRowCellData
  }

  //region private fun
  private fun trackButtonClick(position: Int) {
    data.mpmData?.let {
      TrackingManager.startTracking(
        App.curAct,
        TrackingManager.getTrackingHashMap(
          "event", "btnClick",
          "resID", it.title_en ?: "",
          "type", it.type ?: "",
          "label", it.recomName,
          "ID", data.article.id.toString(),
          "positionID", "x",
          "displayID", (position + 1).toString(),
          "modelType", it.params?.model_type ?: "",
          "recomListOrderID", it.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, false),
          "recomListDisplayOrderID", it.getRecomListOrderId(
              NewMpmFragment.homeLayoutRefTypePairs,
              true
            ),
          "distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0",
          "scnName", StateManager.getScreenName()
        )
      )
    }
  }
  //endregion

  //region override fun
  override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = ViewHolder(
    PartPageFragmentScoopPlusCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
  )

  override fun bindViewHolderData(
    viewHolder: RecyclerView.ViewHolder,
    position: Int,
    event: BaseRecyclerEvent?
  ) {
    with(viewHolder as ViewHolder) {
      this.data = this@PageScoopPlusRowCell.data

      // When the URL is blank, any Glide request still pending on a recycled view is cleared
      // first, so a late load cannot cover the default poster.
      if (data.imageUrl.isBlank()) {
        Glide.with(posterImageView.context).clear(posterImageView)
        posterImageView.setImageDrawable(null)
        posterImageView.setBackgroundResource(R.drawable.default_poster)
      } else {
        // Removes the placeholder background that an earlier blank-URL bind may have left on this
        // recycled view.
        posterImageView.background = null
        Glide.with(posterImageView.context)
          .load(data.imageUrl)
          .into(posterImageView)
      }

      titleTextView.text = data.title
      titleTextView.setTextColor(data.titleTextColor)

      // The position is captured at bind time, and the same value goes to both tracking and the
      // callback.
      itemView.setOnClickListener {
        trackButtonClick(position)
        data.cellOnClickListener.invoke(position)
      }
    }

    // Runs after all views are populated, so it sees the fully bound holder.
    data.didBindViewHolder(viewHolder)
  }
  //endregion
}
