/*
 * Wraps PageFragment.errorMsgObserver as a (String) -> Unit function.
 */
package com.ixletor.tvbmytv.fragment

class PageFragmentErrorMsgObserver (private val receiver: PageFragment) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.errorMsgObserver(p1)
}
