/*
 * Loads Scoop Plus articles for the current boss id and keeps the last successful response. The
 * callback runs after both success and failure. A failure keeps the previous response, so isEmpty
 * reflects the last good load.
 */
package com.ixletor.tvbmytv.view_model.page_repo

import api.ApplicationApi
import com.ixletor.tvbmytv.app.App
import extension.isSuccess
import model.scoop_plus.ScoopPlusArticleResponse

class PageScoopPlusRepo() {

    private val applicationApi = ApplicationApi.instance
    var response: ScoopPlusArticleResponse? = null
        private set

    fun isEmpty() = response?.data.isNullOrEmpty()
    
    fun fetchScoopPlus(callback: () -> Unit) {
        applicationApi.getScoopPlusArticle(App.getBossId()) { success, responseObj ->
            if (success != null && success.isSuccess()) {
                response = responseObj
            }
            callback()
        }
    }
}
