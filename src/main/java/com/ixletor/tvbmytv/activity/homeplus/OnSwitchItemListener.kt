/*
 * Callback for switching to the item identified by a clip id and library id.
 */
package com.ixletor.tvbmytv.activity.homeplus

interface OnSwitchItemListener {
    fun onSwitch(clipId: String, libId: String)
}
