/*
 * Wraps PageFragment.curLoadedRowIdObserver as a plain (String?) -> Unit function.
 */
package com.ixletor.tvbmytv.fragment

class PageFragmentCurLoadedRowIdObserver (private val receiver: PageFragment) : (String?) -> Unit {
    override fun invoke(p1: String?) = receiver.curLoadedRowIdObserver(p1)
}
