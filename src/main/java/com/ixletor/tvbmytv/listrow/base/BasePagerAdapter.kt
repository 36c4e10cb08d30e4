/*
 * Serves a ViewPager2 from a list of fragment instances fixed at construction. The three
 * constructors match the FragmentStateAdapter hosts (activity, fragment, or manager plus
 * lifecycle) and differ only in that host. Page count and lookup by position both come from that
 * list.
 */
package com.ixletor.tvbmytv.listrow.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class BasePagerAdapter : FragmentStateAdapter {
    /**
     * Assigned exactly once in whichever constructor runs; its order defines page positions.
     */
    private val pages: List<Fragment>

    constructor(fragmentActivity: FragmentActivity, pages: List<Fragment>) : super(fragmentActivity) {
        this.pages = pages
    }

    constructor(fragment: Fragment, pages: List<Fragment>) : super(fragment) {
        this.pages = pages
    }

    constructor(fm: FragmentManager, lifeCycle: Lifecycle, pages: List<Fragment>) : super(fm, lifeCycle) {
        this.pages = pages
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * Returns the stored instance instead of building a new one, so each position always maps to
     * the same fragment object.
     */
    override fun createFragment(position: Int): Fragment {
        return pages[position]
    }

    /**
     * Gives callers the same instance that createFragment hands to the pager for that position.
     */
    fun getFragment(position: Int): Fragment {
        return pages[position]
    }
}
