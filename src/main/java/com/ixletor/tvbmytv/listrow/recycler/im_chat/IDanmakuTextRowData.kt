/*
 * Supplies the text and a position-taking click callback; a true result selects the row.
 */
package com.ixletor.tvbmytv.listrow.recycler.im_chat

interface IDanmakuTextRowData {
    val text: String
    val onClickListener: (Int) -> Boolean
}
