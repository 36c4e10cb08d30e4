/*
 * Internal callback through which a data entity reports its fragment type as an integer.
 */
package com.cydara.media.shortvideoplayer.adapter.interf

internal interface SmartFragmentTypeCallback {
    /**
     *　多个fragment类型时，用于区分类型的callback
     *　如果只有一种fragment类型时，不需要重写此方法
     *　@return　fragment类型
     */
    fun getFragmentType(): Int
}
