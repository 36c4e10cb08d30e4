/*
 * Extension properties on BossUserSubscription report whether its item is a product, the
 * milliseconds left until its contract ends, and its TVOD categories paired with remaining quota,
 * concatenated across a list in list order.
 */
package model.boss

import kotlinx.datetime.Clock

val BossUserSubscription.isTVOD: Boolean get() = item?.type == "product"

val BossUserSubscription.remainTimeInMs: Long get() {
    // A zero end time gives 0; a null one makes the !! below throw, which is caught, so it also
    // gives 0.
    if (contractEndTs == 0L) return 0L

    try {
        // Converts seconds to milliseconds; the result turns negative once the end has passed.
        val endTimeMs = contractEndTs!! * 1000
        val nowMs = Clock.System.now().toEpochMilliseconds()

        return endTimeMs - nowMs
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return 0

}

val List<BossUserSubscription>.appliedTvodCategories get():List<Pair<String, Int>> {

    val result = mutableListOf<Pair<String, Int>>()

    this.forEach { it ->
        result.addAll(it.appliedTvodCategories)
    }

    return result

}

val BossUserSubscription.appliedTvodCategories get():List<Pair<String, Int>>{

    val result = mutableListOf<Pair<String, Int>>()

    // The single category goes first, then each list entry, all paired with the same quota (0 when
    // null); the result is empty if neither is set.
    if ((item?.appliedTvodCategory ?: "").isNotEmpty()) {
        result.add(Pair(item?.appliedTvodCategory ?: "", item?.remainingTvodQuota ?: 0))
    }

    if (item?.appliedTvodCategories != null && item?.appliedTvodCategories!!.isNotEmpty()) {
        item?.appliedTvodCategories!!.forEach{
            result.add(Pair(it, item?.remainingTvodQuota ?: 0))
        }
    }

    return result
}
