/*
 * Shows top search recommendations as cards, each with an image and a keyword, in a RecyclerView.
 * Each holder uses a tablet or phone layout, chosen from App.isTablet when the holder is created.
 * Each Flips entry yields one card, drawn from its first Flip. Tapping a card hands that flip's
 * search keyword to the onClickListener given to the adapter.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.cydara.mytvsuper.databinding.LayoutTopRecomPhoneBinding
import com.cydara.mytvsuper.databinding.LayoutTopRecomTabletBinding
import model.search.recommend.Flip
import model.search.recommend.Flips

class TopRecomAdapter(private val topRecommends: List<Flips>, private val onClickListener: (String) -> Unit) : RecyclerView.Adapter<TopRecomAdapter.ViewHolder>() {
    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(flips: Flips, onClickListener: (String) -> Unit) {
            // The binding type was fixed in onCreateViewHolder by App.isTablet, so only one branch
            // applies per holder. Only the first entry of flips is shown, which means it must
            // exist.
            when (binding) {
                is LayoutTopRecomTabletBinding -> bindTabletLayout(binding, flips.flips[0], onClickListener)
                is LayoutTopRecomPhoneBinding -> bindPhoneLayout(binding, flips.flips[0], onClickListener)
            }
        }

        private fun bindTabletLayout(binding: LayoutTopRecomTabletBinding, flip: Flip, onClickListener: (String) -> Unit) {
            // Glide loads the medium landscape image into the view, and an empty string is passed
            // when the flip has no image.
            Glide.with(binding.imageView).load(flip.image?.landscapeMedium ?: "")
                .into(binding.imageView)

            binding.textView.text = flip.searchKeyword ?: ""
            // The click reads the text view when the tap happens. That view holds the search
            // keyword set just above, or an empty string when the keyword is null.
            binding.constraintLayout.setOnClickListener {
                onClickListener(binding.textView.text.toString())
            }
        }

        /**
         * Follows the same steps as the tablet version, using the phone binding's views.
         */
        private fun bindPhoneLayout(binding: LayoutTopRecomPhoneBinding, flip: Flip, onClickListener: (String) -> Unit) {
            Glide.with(binding.imageView).load(flip.image?.landscapeMedium ?: "")
                .into(binding.imageView)
            binding.textView.text = flip.searchKeyword ?: ""
            binding.constraintLayout.setOnClickListener {
                onClickListener(binding.textView.text.toString())
            }
        }
    }

    override fun getItemCount() = topRecommends.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is ignored, so the device flag alone picks the layout, which is inflated
        // without attaching to the parent.
        val binding = if (App.isTablet) {
            LayoutTopRecomTabletBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        } else {
            LayoutTopRecomPhoneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        return ViewHolder(binding)
    }

    /**
     * The lambda passed to the adapter is shared by every row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(topRecommends[position], onClickListener)
}
