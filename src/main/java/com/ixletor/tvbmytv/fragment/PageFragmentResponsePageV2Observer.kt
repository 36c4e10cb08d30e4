/*
 * Wraps PageFragment.responsePageV2Observer as a (ResponsePageV2?) -> Unit function.
 */
package com.ixletor.tvbmytv.fragment

import model.page.page_v2.ResponsePageV2

class PageFragmentResponsePageV2Observer (private val receiver: PageFragment) : (ResponsePageV2?) -> Unit {
    override fun invoke(p1: ResponsePageV2?) = receiver.responsePageV2Observer(p1)
}
