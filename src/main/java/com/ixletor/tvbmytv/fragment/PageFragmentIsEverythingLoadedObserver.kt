/*
 * Wraps PageFragment.isEverythingLoadedObserver as a (Boolean) -> Unit function.
 */
package com.ixletor.tvbmytv.fragment

class PageFragmentIsEverythingLoadedObserver (private val receiver: PageFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = receiver.isEverythingLoadedObserver(p1)
}
