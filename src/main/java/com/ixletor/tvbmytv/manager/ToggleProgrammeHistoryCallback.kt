/*
 * Callback that receives an updated programme history list, which may be null.
 */
package com.ixletor.tvbmytv.manager

import model.history.get_list.HistoryListItem

interface ToggleProgrammeHistoryCallback {
    fun onHistoryUpdate(programmeHistories: List<HistoryListItem>?)
}
