/*
 * Logs fragment lifecycle callbacks from a FragmentManager at error level under one tag. Each line
 * gives the callback name, the fragment's simple class name, its tag and a caller-supplied suffix
 * for that event. Every override calls super first and then logs, leaving the fragment untouched.
 * Nothing is logged until an instance is passed to registerFragmentLifecycleCallbacks.
 */
package com.ixletor.tvbmytv.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The suffix set is fixed at construction, so the same text goes on every fragment reported by
 * this instance.
 */
class FragmentLifeCycleLog(val log: FragmentLifeCycleLogString) : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * Each field is appended to the log line of the same-named callback. The empty default still
     * leaves a trailing space after the tag, so lines can be filtered by suffix.
     */
    data class FragmentLifeCycleLogString(
        val onFragmentAttached: String = "",
        val onFragmentDestroyed: String = "",
        val onFragmentCreated: String = "",
        val onFragmentDetached: String = "",
        val onFragmentPaused: String = "",
        val onFragmentPreAttached: String = "",
        val onFragmentPreCreated: String = "",
        val onFragmentResumed: String = "",
        val onFragmentSaveInstanceState: String = "",
        val onFragmentStarted: String = "",
        val onFragmentStopped: String = "",
        val onFragmentViewCreated: String = "",
        val onFragmentViewDestroyed: String = ""
    )

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentAttached(fm, f, context)
        /**
         * For a fragment of class HomeFragment added without a tag and with an empty suffix, this
         * logs "onFragmentAttached HomeFragment null " because a null tag prints as the word null.
         */
        Log.e("FragmentLifeCycleLog","onFragmentAttached ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentAttached}")
    }


    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentDestroyed(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentDestroyed ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentDestroyed}")
    }


    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        Log.e("FragmentLifeCycleLog","onFragmentCreated ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentCreated}")
    }


    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        super.onFragmentDetached(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentDetached ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentDetached}")
    }


    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        super.onFragmentPaused(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentPaused ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentPaused}")
    }


    /**
     * FragmentManager reports this before onFragmentAttached, so the pre-attach line comes first
     * in the log for the same fragment.
     */
    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentPreAttached(fm, f, context)
        Log.e("FragmentLifeCycleLog","onFragmentPreAttached ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentPreAttached}")
    }


    /**
     * Runs before the fragment's own onCreate, while onFragmentCreated runs after it, so the two
     * lines bracket that call.
     */
    override fun onFragmentPreCreated(
        fm: FragmentManager,
        f: Fragment,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentPreCreated(fm, f, savedInstanceState)
        Log.e("FragmentLifeCycleLog","onFragmentPreCreated ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentPreCreated}")
    }


    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentResumed ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentResumed}")
    }


    /**
     * Only the event is logged; outState is passed to super and neither read nor written here.
     */
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        super.onFragmentSaveInstanceState(fm, f, outState)
        Log.e("FragmentLifeCycleLog","onFragmentSaveInstanceState ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentSaveInstanceState}")
    }


    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentStarted ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentStarted}")
    }


    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentStopped ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentStopped}")
    }


    /**
     * The created view and saved state are passed on but left out of the log line.
     */
    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        Log.e("FragmentLifeCycleLog","onFragmentViewCreated ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentViewCreated}")
    }


    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
        Log.e("FragmentLifeCycleLog","onFragmentViewDestroyed ${f.javaClass.simpleName} ${f.tag} ${log.onFragmentViewDestroyed}")
    }
}
