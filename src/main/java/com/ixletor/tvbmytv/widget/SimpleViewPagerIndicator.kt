/*
 * Draws a horizontal row of equal-width tab titles that is linked to a ViewPager2. Tapping a title
 * sets the pager's current item. setTitles rebuilds one TextView per title, and setTabColors
 * recolours them, highlighting the pager's current index or index 0 when no pager is set. scroll
 * turns a page position into a stored indicator offset and redraws the view.
 */
package com.ixletor.tvbmytv.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.get
import androidx.viewpager2.widget.ViewPager2

class SimpleViewPagerIndicator @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    /**
     * Paint for the indicator line, given the default colour and a 9 px stroke in init.
     */
    private val mPaint: Paint = Paint()
    private var mTabCount = 0
    private var mTabWidth = 0
    /**
     * Pixel offset of the indicator, set by scroll.
     */
    private var mTranslationX = 0f
    private var mIndicatorColor =
        COLOR_INDICATOR_COLOR
    private var mViewPager: ViewPager2? = null
    private var mTitles = listOf<String>()

    init {
        mPaint.color = mIndicatorColor
        mPaint.strokeWidth = 9f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Gives each tab an equal share of the width, for example 1080 px across 3 tabs gives 360.
        // With no tabs the share is 0.
        mTabWidth = if (mTabCount == 0) 0 else w / mTabCount
    }

    fun setViewPager(mViewPager: ViewPager2?) {
        this.mViewPager = mViewPager
    }

    /**
     * set title of indicator
     */
    fun setTitles(titles: List<String>) {
        mTitles = titles
        mTabCount = titles.size
        generateTitleView()
    }

    fun setTabColors(backgroundColor: Int, selectedTitleTextColor: Int, unselectedTitleTextColor: Int) {
        setBackgroundColor(backgroundColor)
        children.forEach {
            (it as TextView).setTextColor(unselectedTitleTextColor)
        }
        // The highlight is applied only when the current index has a matching child view.
        if (mTabCount > (mViewPager?.currentItem ?: 0)) {
            (get(mViewPager?.currentItem ?: 0) as TextView).setTextColor(selectedTitleTextColor)
        }
    }

    fun setIndicatorColor(indicatorColor: Int) {
        mIndicatorColor = indicatorColor
    }

    fun scroll(position: Int, offsetRatio: Float) {
        val canvasWidth = width
        // The integer width is divided by the tab count before scaling. For example, 1080 px with
        // 3 tabs, position 1 and ratio 0.5 gives 360 × 1.5 = 540.
        mTranslationX = (canvasWidth / mTabCount * (position + offsetRatio))
        invalidate()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    private fun generateTitleView() {
        if (childCount > 0) this.removeAllViews()
        val tabCount = mTitles.size
        // Every tab has weight 1 out of a total equal to the tab count, so the tabs share the
        // width equally even when mTabWidth is still 0 before layout.
        weightSum = tabCount.toFloat()
        for (i in 0 until tabCount) {
            val tv = TextView(context)
            val lp = LayoutParams(mTabWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.weight = 1f
            tv.gravity = Gravity.CENTER
            tv.setTextColor(COLOR_TEXT_NORMAL)
            tv.text = mTitles[i]
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tv.layoutParams = lp
            //click listener of textView
            tv.setOnClickListener { mViewPager?.currentItem = i }
            addView(tv)
        }
    }

    companion object {
        private const val COLOR_TEXT_NORMAL = -0x1000000
        private const val COLOR_INDICATOR_COLOR = -0xff0100
    }
}
