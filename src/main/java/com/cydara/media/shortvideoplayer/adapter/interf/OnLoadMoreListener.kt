package com.cydara.media.shortvideoplayer.adapter.interf

import com.cydara.media.shortvideoplayer.adapter.SmartViewPager2Adapter

/**
 * Receives the adapter itself, so one listener can serve several adapters.
 */
interface OnLoadMoreListener{
    /**
     *　加载更多回调接口
     *　@param smartAdapter 适配器
     *　@param realPosition 绝对位置
     */
    fun onLoadMore(smartAdapter: SmartViewPager2Adapter<*>, realPosition: Int)
}
