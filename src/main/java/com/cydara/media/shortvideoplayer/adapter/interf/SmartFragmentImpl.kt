/*
 * Contract for a fragment that takes its position, click listener, typed data bean and web view
 * listener.
 */
package com.cydara.media.shortvideoplayer.adapter.interf

interface SmartFragmentImpl<T: SmartFragmentTypeExEntity> {
    fun setPosition(position: Int)

    fun setOnItemClickListener(listener: OnItemClickListener?)

    fun initSmartFragmentData(bean: T?)
    fun setWebviewListener(webviewListener: CustomWebViewListener)

}
