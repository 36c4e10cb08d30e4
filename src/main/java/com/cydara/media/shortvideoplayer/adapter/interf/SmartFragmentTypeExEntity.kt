/*
 * Base data entity with a fragment type and an identifier defaulting to zero.
 */
package com.cydara.media.shortvideoplayer.adapter.interf

abstract class SmartFragmentTypeExEntity: SmartFragmentTypeCallback {
    /**
     *　initSmartFragment时，用于识别数据的唯一标识
     */
    var smartViewPagerId: Long = 0
}
