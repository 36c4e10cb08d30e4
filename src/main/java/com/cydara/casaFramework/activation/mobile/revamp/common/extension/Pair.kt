/*
 * Turns an inclusive Int range into strings with an empty entry first: (1, 3) gives ["", "1", "2",
 * "3"], and when first exceeds second the result is only [""].
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

fun Pair<Int, Int>.toListInRange(): List<String> {
    val comboList = ArrayList<String>()
    val start = first
    val end = second
    for (value in start..end) {
        comboList.add(value.toString())
    }
    comboList.add(0, "")
    return comboList
}
