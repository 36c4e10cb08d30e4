/*
 * Declares an action run on an Activity at a chosen lifecycle stage, with its own priority and a
 * repeatable flag.
 */
package com.zenvoto.core.activity

import android.app.Activity

interface ActivityLifecycleAction {

    enum class ActivityLifecycle(val priority: Int) {
        CREATE(0),
        RESUME(1000)
    }

    val priority: Int
    val repeatable: Boolean
    val triggeringLifecycle: ActivityLifecycle

    fun execute(activity: Activity)
}
