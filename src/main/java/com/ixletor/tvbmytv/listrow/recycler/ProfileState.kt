/*
 * Three constants naming profile states; the enum carries no data or behaviour.
 */
package com.ixletor.tvbmytv.listrow.recycler

enum class ProfileState {
    SELECT_AND_ACTIVE,
    ACTIVE,
    ADDABLE
}
