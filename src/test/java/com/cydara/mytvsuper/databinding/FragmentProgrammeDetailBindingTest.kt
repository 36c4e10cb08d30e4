package com.cydara.mytvsuper.databinding

import android.app.Activity
import com.cydara.mytvsuper.R
import com.ixletor.tvbmytv.app.App
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The programme detail screen's binding: its layout, the header layout it includes, and what its
 * bindings set on the views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class FragmentProgrammeDetailBindingTest {
    @Test
    fun inflatesWithItsIncludedHeaderAndStopsSwipingThePages() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val binding = FragmentProgrammeDetailBinding.inflate(activity.layoutInflater)

        assertTrue(binding is FragmentProgrammeDetailBindingImpl)
        assertSame(binding.stickyNavLayout, binding.idStickyNavLayoutTopView.root.parent)
        assertSame(binding.swipeContainer, binding.root.findViewById(R.id.swipe_container))
        assertTrue(binding.idStickyNavLayoutViewpager.isUserInputEnabled)
        binding.executePendingBindings()
        assertFalse(binding.idStickyNavLayoutViewpager.isUserInputEnabled)
        assertFalse(binding.hasPendingBindings())
    }
}
