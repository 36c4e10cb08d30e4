/*
 * Supplies ViewPager2 pages for a tutorial: one TutorialImageFragment per image URL, plus a
 * trailing page built with an empty URL and false. Three images therefore give four pages.
 */
package com.ixletor.tvbmytv.listrow.recycler

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixletor.tvbmytv.fragment.home.TutorialImageFragment

class TutorialPagerAdapter(
    fragment: Fragment,
    private val tutorialImages: List<String>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tutorialImages.size + 1

    override fun createFragment(position: Int): Fragment {
        return if (position == tutorialImages.size) {
            TutorialImageFragment.newInstance("", false)
        } else {
            // Only the final image page gets the close callback, and every image page except the
            // trailing one gets the load callback. Both are read when a page is created, so set
            // them before pages are built.
            val isLastPosition = position == tutorialImages.size - 1
            TutorialImageFragment.newInstance(tutorialImages[position], isLastPosition)
                .also {
                    if (isLastPosition) {
                        it.onCloseButtonClicked = onCloseButtonClicked
                    }
                    it.onGlideLoadFinished = onGlideLoadFinished
                }
        }
    }

    var onGlideLoadFinished: (() -> Unit)? = null
    var onCloseButtonClicked: (() -> Unit)? = null

}
