/*
 * Callback that reports the page position a video pager scrolled to.
 */
package com.ixletor.tvbmytv.activity.homeplus

interface VideoPagerScrollListener {
    fun onPageScrollTo(position: Int)
}
