package com.ixletor.tvbmytv.fragment.programme

import android.view.View
import android.widget.TextView

/**
 * A runnable class to modify the chip's alignment based on the description text's layout.
 *
 * @param view The view on which the pre-draw action was registered.
 * @param descriptionStr The description string that will be checked for overflow.
 * @param fragment The `ProgrammeDetailFragment` context for accessing methods like `clipLastLineForChip` and `alignChipToLastLine`.
 * @param description The `TextView` that contains the description.
 * @param chip The chip view that may be aligned or clipped based on the description text layout.
 */
class ProgrammeDetailFragmentClearChipRunnable(
    private val view: View?,
    private val descriptionStr: String,
    private val fragment: ProgrammeDetailFragment,
    private val description: TextView,
    private val chip: View
) : Runnable {

    /**
     * The main execution method of the runnable. It clips the description for the chip
     * if needed and aligns the chip based on the layout of the description text.
     */
    override fun run() {
        // If there is a description string, call `clipLastLineForChip` to check for overflow and align.
        if (descriptionStr.isNotEmpty()) {
            // Clipping runs before alignment, so the chip is aligned against the description's
            // final layout. An empty description skips clipping, but the chip is still aligned.
            fragment.clipLastLineForChip(description, chip, descriptionStr)
        }

        // Align the chip to the last line of the description text.
        fragment.alignChipToLastLine(description, chip)
    }
}
