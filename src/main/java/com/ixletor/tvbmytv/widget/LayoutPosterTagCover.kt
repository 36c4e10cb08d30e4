/*
 * A custom RelativeLayout that inflates a poster tag overlay into itself, shows or hides a live
 * badge through isLive, and refreshes two top-left tags from a programme label. Every constructor
 * chains to the four-argument one, which calls init(), so the views exist before isLive or
 * updateLayout is used. updateLayout hides both tags and then hands their display to
 * FreePreviewManager.
 */
package com.ixletor.tvbmytv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixletor.tvbmytv.manager.FreePreviewManager
import com.cydara.mytvsuper.databinding.LayoutPosterTagCoverBinding

import helper.DisplayProgrammeLabel

class LayoutPosterTagCover : RelativeLayout {
    private lateinit var binding: LayoutPosterTagCoverBinding
    private lateinit var isLiveTextView: TextView
    private lateinit var isLiveBackgroundImageView: ImageView
    private lateinit var textTagTopLeft: TextView

    /**
     * When true, the setter shows the badge image and text together; when false, it removes both
     * from layout (GONE). It touches lateinit views, which init() fills during construction.
     */
    var isLive: Boolean = false
        set(value) {
            field = value
            if (value) {
                isLiveBackgroundImageView.visibility = View.VISIBLE
                isLiveTextView.visibility = View.VISIBLE
            } else {
                isLiveBackgroundImageView.visibility = View.GONE
                isLiveTextView.visibility = View.GONE
            }
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : this(
        context,
        attr,
        defStyle,
        0
    )

    /**
     * init() runs here once per instance, whichever constructor the caller used.
     */
    constructor(context: Context, attr: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(
        context,
        attr,
        defStyle,
        defStyleRes
    ) {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // attachToRoot true adds the inflated views as children of this layout.
        binding = LayoutPosterTagCoverBinding.inflate(inflater, this, true)

        isLiveBackgroundImageView = binding.isLiveBackgroundImageView
        isLiveTextView = binding.isLiveTextView
        textTagTopLeft = binding.textTagTopLeft
    }

    fun updateLayout(displayProgrammeLabel: DisplayProgrammeLabel?) {
        // Both tags start hidden, so a tag from an earlier call stays hidden unless
        // updateProgrammeTagLayout shows it again.
        binding.textTagTopLeft.visibility = View.GONE
        binding.textTagTopLeft2.visibility = View.GONE

        FreePreviewManager.updateProgrammeTagLayout(
            null,
            binding.textTagTopLeft,
            binding.textTagTopLeft2,
            displayProgrammeLabel
        )
    }

}
