package com.cydara.media.shortvideoplayer.adapter.interf

import com.cydara.media.shortvideoplayer.adapter.SmartViewPager2Adapter

/**
 * Same signature shape as OnLoadMoreListener, with a refresh callback.
 */
interface OnRefreshListener{
    /**
     *　刷新回调接口
     *　@param smartAdapter 适配器
     *　@param realPosition 绝对位置
     */
    fun onRefresh(smartAdapter: SmartViewPager2Adapter<*>, realPosition: Int)
}
