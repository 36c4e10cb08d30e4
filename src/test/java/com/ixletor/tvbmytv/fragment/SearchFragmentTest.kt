package com.ixletor.tvbmytv.fragment

import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.activity.SearchActivity
import com.ixletor.tvbmytv.app.App
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The search screen: hot keywords before typing, then the programmes that match what was searched. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SearchFragmentTest {
    companion object {
        @JvmStatic @BeforeClass fun start() = Screens.startServer()
        @JvmStatic @AfterClass fun stop() = Screens.stopServer()
    }

    @Test
    fun searchingAKeywordListsTheMatchingProgrammes() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("Kitchen") }

        val input = activity.findViewById<EditText>(R.id.et_input)
        input.setText("Harbour")
        // as a user who types sees the suggestions before pressing search (a late answer would replace the results)
        Screens.shows(activity.window.decorView) { it.contains("The Harbour Detective II") }
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val shown = Screens.shows(activity.window.decorView) { it.contains("海港神探II") }
        assertTrue(shown.toString(), shown.contains("海港神探"))
        assertFalse(shown.toString(), shown.contains("茶樓戀曲"))
    }

    @Test
    fun aKeywordWithNoMatchShowsTheNoResultText() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("Kitchen") }

        val input = activity.findViewById<EditText>(R.id.et_input)
        input.setText("Kitchen")
        Screens.shows(activity.window.decorView) { it.contains("Night Market Kitchen") }
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Screens.shows(activity.window.decorView) { it.contains("夜市廚房") }
        input.setText("Zebra")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val shown = Screens.shows(activity.window.decorView) { it.contains(activity.getString(R.string.TXT_MSG_Search_No_Result)) }
        assertFalse(shown.toString(), shown.contains("夜市廚房"))
    }

    @Test
    fun aSearchOpenedFromALinkWithAKeywordListsItsProgrammes() {
        val link = Intent(App.me, SearchActivity::class.java).putExtra(SearchActivity.ARG_SEARCH_KEYWORD, "海港")
        val screen = Robolectric.buildActivity(SearchActivity::class.java, link)
        // each change of the list, from the first: suggestions (before the results or after them) hide the tabs
        var suggested = false
        screen.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                v.findViewById<ListView>(R.id.list_view).adapter.registerDataSetObserver(object : DataSetObserver() {
                    override fun onChanged() { suggested = suggested || v.findViewById<View>(R.id.tab_manager).visibility != View.VISIBLE }
                })
            }
        }, false)
        val activity = screen.setup().get()
        val shown = Screens.shows(activity.window.decorView) { it.contains("海港神探II") && it.contains(activity.getString(R.string.TXT_All)) }
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shown.toString(), suggested)
    }

    @Test
    fun deletingALinksKeywordShowsTheHotKeywordsAgain() {
        val link = Intent(App.me, SearchActivity::class.java).putExtra(SearchActivity.ARG_SEARCH_KEYWORD, "海港")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, link).setup().get()
        Screens.shows(activity.window.decorView) { it.contains("海港神探II") }

        activity.findViewById<EditText>(R.id.et_input).setText("")
        Screens.shows(activity.window.decorView) { it.contains("Kitchen") && !it.contains("海港神探II") }
    }
}
