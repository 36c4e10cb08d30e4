/*
 * Lets a show-more view model pass a tapped filter's position and tag id back to its host.
 */
package com.ixletor.tvbmytv.view_model

interface IShowMoreViewModelCallbacks {

    fun filterOnClick(index: Int, tagId: Int)

}
