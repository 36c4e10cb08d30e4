/*
 * Lets a Fragment swap fragments in its host activity. Each call does nothing when activity is
 * null, for example when the fragment is detached. Adding commits synchronously, and both
 * replacements commit asynchronously.
 */
package com.cydara.casaFramework.activation.mobile.revamp.common.extension

import androidx.fragment.app.Fragment

fun Fragment.addFragment(fragment: Fragment, containerId: Int) {
    activity?.addFragment(fragment, containerId)
}

fun Fragment.replaceFragment(fragment: Fragment, containerId: Int) {
    activity?.supportFragmentManager?.beginTransaction()?.replace(containerId, fragment)?.commit()
}

fun Fragment.replaceFragmentWithBackStack(fragment: Fragment, containerId: Int) {
    activity?.replaceFragmentWithBackStack(containerId, fragment, fragment::class.java.simpleName)
}
