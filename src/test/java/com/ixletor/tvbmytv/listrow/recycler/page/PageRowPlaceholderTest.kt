package com.ixletor.tvbmytv.listrow.recycler.page

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.PartPageFragmentRowPlaceholderBinding
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The page's loading rows: the placeholder row inflates its data-binding layout through
 * DataBindingUtil and binds its placeholder model into it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PageRowPlaceholderTest {
    @Test
    fun placeholderRowInflatesItsBindingAndShowsTheTitleAndDemoCells() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val row = PageRowPlaceholder(PageRowPlaceholderData.LinearHorizontalCell("Drama", true))
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = BaseRecyclerAdapter(arrayListOf(row), arrayListOf(row.viewTypeName))
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        shadowOf(Looper.getMainLooper()).idle()

        val holder = list.findViewHolderForAdapterPosition(0) as PageRowPlaceholder.ViewHolder
        assertTrue(holder.binding is PartPageFragmentRowPlaceholderBinding)
        assertSame(holder.binding, DataBindingUtil.getBinding(holder.itemView))
        assertEquals("Drama", holder.titleTextView!!.text.toString())
        assertEquals("Drama", holder.rowTitle)
        assertEquals("Drama", row.title)
        val shimmer = holder.shimmerRecyclerView!!
        shimmer.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        shimmer.layout(0, 0, 1080, 600)
        assertTrue(shimmer.childCount > 0)
    }
}
