/*
 * Wraps FragmentManager transactions for an activity's containers. Adding, replaceFragment and
 * inTransaction use commitNow, so the change is applied before the call returns. The back-stack
 * variant uses commit, so it runs later.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * [FragmentActivity] Extension
 */
fun FragmentActivity.addFragment(fragment: Fragment, containerId: Int) {
    this.supportFragmentManager.beginTransaction().add(containerId, fragment).commitNow()
}

fun FragmentActivity.replaceFragment(fragment: Fragment, containerId: Int, tag: String? = null) {

    // A null or empty tag gives an untagged replace; otherwise the fragment can later be found by
    // findFragmentByTag.
    with (supportFragmentManager.beginTransaction()) {
        if (tag == null || tag.isEmpty()) replace(containerId, fragment)
        else replace(containerId, fragment, tag)
    }.commitNow()
}

/**
 * [FragmentManager] Extension
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
    val fragmentTransaction = beginTransaction()
    fragmentTransaction.func()
    fragmentTransaction.commitNow()
}

fun FragmentActivity.replaceFragmentWithBackStack(fragmentContainerId: Int,
                                                   fragment: Fragment, tag: String) {
    val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
    transaction.replace(fragmentContainerId, fragment, tag)
    // The entry has no name. Pressing back reverses this replace and restores the previous
    // fragment.
    transaction.addToBackStack(null)
    transaction.commit()

}
