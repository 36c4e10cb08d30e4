/*
 * Whenever programme history changes, rebuilds the side menu's history cells for the held
 * activity, without reading the supplied history list.
 */
package com.ixletor.tvbmytv.manager

import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import model.history.get_list.HistoryListItem

class HistoryUpdateCallback(private val act: TVBFragmentActivity): ToggleProgrammeHistoryCallback {

    override fun onHistoryUpdate(programmeHistories: List<HistoryListItem>) {
        SideMenuManagerNew.addHistoryCells(act)
    }
}
