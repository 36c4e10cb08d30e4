package com.ixletor.tvbmytv.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** What the screen tests share: the stand-in server, waiting on the main looper, the texts on screen. */
object Screens {
    fun startServer() {
        System.setProperty("mytv.server", "http://127.0.0.1:${StubServer.start(0)}")
    }

    fun stopServer() {
        System.clearProperty("mytv.server")
    }

    /** Runs the main looper until the check gives a value (the server answers on other threads). */
    fun <T> await(seconds: Int = 15, check: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            check()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("nothing within $seconds s")
            Thread.sleep(20)
        }
    }

    /** Waits until the texts on screen pass the check and gives them (on time-out, says what was shown). */
    fun shows(view: View, seconds: Int = 15, check: (List<String>) -> Boolean): List<String> {
        var last = emptyList<String>()
        try {
            return await(seconds) { texts(view).also { last = it }.takeIf(check) }
        } catch (e: AssertionError) {
            throw AssertionError("shown: $last", e)
        }
    }

    /** The texts of the visible text views under the view, in layout order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view is TextView && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }
}
