/*
 * Shows a paging banner row inside a RecyclerView list, with a dot indicator and an automatic
 * advance every eight seconds. Subclasses supply the image, title, label and click data for each
 * index. onCreateViewHolder sizes the row, bindViewHolderData wires a BannerPagerAdapter and the
 * indicator, and startScroll then arms a Timer. The timer task runs off the main thread and only
 * posts a message; mHandler, on the main looper, moves the pager forward one page. On tablets each
 * page holds two banners side by side, so the page and indicator counts are halved.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.listrow.recycler.page.BaseViewHolder
import com.ixletor.tvbmytv.listrow.recycler.page.PageRowTracking
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover
import com.ixletor.tvbmytv.widget.PagerCircleIndicator
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ListFeatureBannerOldBinding
import helper.DisplayProgrammeLabel
import java.util.Timer
import java.util.TimerTask

sealed class FeatureBannerRowNew(private val tracking: PageRowTracking) : BaseRecyclerRow() {
    /**
     * The last bound holder, which mHandler advances on each tick; it is null until the first
     * bind.
     */
    private var holder: ViewHolder? = null
    var forceReload = false
    private var timer: Timer? = null
    abstract val onClickListener: (ResponseMPM.HomeMPMItem, Int) -> Unit
    /**
     * Checked both in startScroll and on every tick, so clearing it stops advances even while the
     * timer keeps running.
     */
    private var needScroll = true
    private var curPos = 0
    private var textEnabled = true
    private var isUsingDefaultTrackingPath = true
    /**
     * Replaced by a new task on each startScroll, because a cancelled TimerTask cannot be
     * scheduled again.
     */
    private var timerTask: BannerTimerTask? = BannerTimerTask()
    /**
     * Each of these receives a data index in 0 until getSize(), not a pager position.
     */
    abstract fun getImageUrl(index: Int): String
    abstract fun getTitle(index: Int): String
    abstract fun getTrackingId(index: Int): String
    abstract fun getDisplayProgrammeLabel(index: Int): DisplayProgrammeLabel?

    abstract val editorial: ResponseMPM.NewHomeMPMBase

    abstract fun getSize(): Int

    /**
     * Returns this so it can be chained onto construction.
     */
    fun setIsUsingDefaultTrackingPath(isUsingDefaultTrackingPath: Boolean): FeatureBannerRowNew {
        this.isUsingDefaultTrackingPath = isUsingDefaultTrackingPath
        return this
    }

    /**
     * Read when each page is built, so a change only affects pages created afterwards.
     */
    public fun setTextEnabled(enable: Boolean) {
        this.textEnabled = enable
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListFeatureBannerOldBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Keeps the 615:346 banner ratio against screen width; for example, width 1080 gives
        // 1080/615*346 = 607. Tablets use half of that because two banners share a page.
        val layoutHeight = (App.screenWidth()/615f * 346).toInt().let {
            if (App.getIsTablet()) (App.screenWidth()/615f * 346).toInt() / 2  else it
        }
        // Cancels any timer left from an earlier binding before a new holder exists.
        stopScroll()

        binding.layoutContent.layoutParams.height = layoutHeight


        return ViewHolder(binding)
    }

    override fun bindViewHolderData(viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?) {
        viewHolder as ViewHolder
        // Stored so that the handler scrolls the most recently bound pager.
        holder = viewHolder


        viewHolder.rowTitle = tracking.trackingTitle
        holder?.rowRef = tracking.trackingRowRef




        if (App.getIsTablet()) {
            // Each side cover takes half of the screen width left over beyond TABLET_WIDTH, which
            // centres the content.
            viewHolder.layoutCoverLeft.layoutParams.width = (App.screenWidth() - TABLET_WIDTH)/2
            viewHolder.layoutCoverRight.layoutParams.width = (App.screenWidth() - TABLET_WIDTH)/2
        }


        val adapter = BannerPagerAdapter(event)
        // One dot per page; on a tablet with 5 items that is (5+1)/2 = 3 dots, because the last
        // page pairs item 4 with item 0.
        val pagerIndicatorSize = if (App.getIsTablet()) (getSize() + 1) / 2   else getSize()

        viewHolder.pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                Log.e("position", "position pager" + position.toString())

                curPos = position
                // The pager position grows without bound, so the modulo maps it back to a dot; for
                // example, position 7 with 3 dots focuses dot 1.
                val first = position % pagerIndicatorSize
                val second = (position + 1) % pagerIndicatorSize
                viewHolder.pagerIndicator.setFocus(first)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        if (App.getIsTablet()) {
            viewHolder.pager.setClipChildren(true)
        }
        // The indicator is configured before the adapter is attached, and auto-scroll starts only
        // after the pager has its data.
        viewHolder.pager.currentItem = 0
        viewHolder.pagerIndicator.setNotOnFocusView(R.layout.part_pager_circle_indicator_off)
        viewHolder.pagerIndicator.setOnFocusView(R.layout.part_pager_circle_indicator_on)
        viewHolder.pagerIndicator.setSize(pagerIndicatorSize)
        viewHolder.pagerIndicator.setOnFocusViewColor(App.me.resources.getColor(R.color.main_grey))
        viewHolder.pagerIndicator.setFocus(0)
        viewHolder.pager.adapter = adapter
        adapter.notifyDataSetChanged()

        startScroll()
    }

    fun setNeedScroll(value: Boolean) {
        val previousValue = needScroll
        needScroll = value
        // Only a change from false to true restarts the timer; setting false just lets ticks
        // return early.
        if (value && !previousValue)
            startScroll()
    }


    fun stopScroll() {
        try {

            // Cancels pending ticks but keeps the reference; startScroll later replaces it.
            timer?.cancel()
        } catch (e: Exception) {

        }
    }


    fun startScroll() {

        if (!needScroll) return
        try {
            (if (timer != null) {
                timer?.cancel()
                null
            } else {
                null
            }) ?: run {
                timer = Timer()
                (if (timerTask != null) {
                    timerTask?.cancel()
                    null
                } else {
                    null
                }) ?: run {
                    timerTask = BannerTimerTask()
                    // The first tick fires after SCROLL_TIME and then repeats every SCROLL_TIME
                    // milliseconds.
                    timer?.schedule(timerTask, SCROLL_TIME.toLong(), SCROLL_TIME.toLong())
                }
            }

        } catch (e: Exception) {

        }
    }

    inner class BannerPagerAdapter(private val event: BaseRecyclerEvent?) : PagerAdapter() {
        // More than one page loops endlessly, so the count is effectively unbounded
        override fun getCount(): Int {
            // A tablet with 2 items therefore gets a single page showing both, and a phone with 1
            // item gets a single page.
            return if ((App.getIsTablet() && getSize() <= 2) || (!App.getIsTablet() && getSize() <= 1)) 1 else Int.MAX_VALUE
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, index: Int): Any {
            Log.e("position", "position" + index.toString())
            // Tablet page n shows items 2n and 2n+1 modulo size; with 5 items, page 2 shows items
            // 4 and 0. Phones show item n modulo size.
            val firstIndex = if (App.getIsTablet()) (index * 2) % getSize() else index % getSize()
            val secondIndex = if (App.getIsTablet()) (index * 2 + 1) % getSize() else index % getSize()
            val layout = if (App.getIsTablet()) {
                LinearLayout(container.context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    // The views are inflated without a parent, and addView supplies zero width
                    // with weight 1 so the two banners split the page evenly.
                    val firstView = LayoutInflater.from(container.context).inflate(R.layout.part_feature_banner, null)
                    addView(firstView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                        weight = 1f
                    })
                    bindViewWithBanner(firstView, firstIndex)
                    val secondView = LayoutInflater.from(container.context).inflate(R.layout.part_feature_banner, null)
                    addView(secondView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                        weight = 1f
                    })
                    bindViewWithBanner(secondView, secondIndex)
                }
            } else {
                LayoutInflater.from(container.context).inflate(R.layout.part_feature_banner, null).apply {
                    bindViewWithBanner(this, firstIndex)
                }
            }
            // PagerAdapter requires the view to be added here; the returned view is also the key
            // that isViewFromObject compares.
            container.addView(layout)
            return layout
        }

        private fun bindViewWithBanner(layout: View, pos: Int) {
            val imageBanner = layout.findViewById<ImageView>(R.id.img_banner)
            val textBanner = layout.findViewById<TextView>(R.id.text_banner)
            val layoutPosterTagCover = layout.findViewById<LayoutPosterTagCover>(R.id.layoutPosterTagCover)
            layoutPosterTagCover.updateLayout(getDisplayProgrammeLabel(pos))

            // When the URL is empty no load is started and the image keeps its layout default.
            if (!TextUtils.isEmpty(getImageUrl(pos))) {
                Glide.with(layout.context).load(getImageUrl(pos)).into(imageBanner)
            }

            // The title doubles as the accessibility label even when the visible text is hidden.
            imageBanner.contentDescription = getTitle(pos)


            if (!TextUtils.isEmpty(getTitle(pos)) && textEnabled) {
                textBanner.visibility = View.VISIBLE
                textBanner.text = getTitle(pos)
            } else {
                textBanner.visibility = View.GONE
            }

            imageBanner.setOnClickListener {
                // The editorial is read at click time, and nothing is invoked when the items, the
                // item or its first flip is null.
                editorial.items?.get(pos)?.flips?.firstOrNull()?.let { item ->
                    onClickListener.invoke(item, pos)
                }
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key returned by instantiateItem is the view itself, so it can be removed
            // directly.
            container.removeView(obj as View)
        }
    }

    inner class BannerTimerTask : TimerTask() {
        override fun run() {
            // This runs on the Timer's thread, so it only signals the main-thread handler instead
            // of touching views.
            if (!needScroll) return
            mHandler.sendEmptyMessage(0)
        }
    }

    class ViewHolder(binding: ListFeatureBannerOldBinding) : BaseViewHolder(binding.root) {
        /**
         * The pager holds the content, so no nested RecyclerView is exposed.
         */
        override val recycleView: RecyclerView?
            get() = null

        val pager: ViewPager = binding.pager
        val pagerIndicator: PagerCircleIndicator = binding.pagerIndicator
        val layoutCoverLeft: View = binding.layoutCoverLeft
        val layoutCoverRight: View = binding.layoutCoverRight

        init {
            // The pager itself is hidden from accessibility; each banner image carries its own
            // description.
            pager.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * Bound to the main looper so that the pager is changed on the UI thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            this@FeatureBannerRowNew.holder?.let {
                // Advances one page in the endless adapter; with a count of 1, ViewPager clamps
                // the target, so the pager stays put.
                it.pager.setCurrentItem(it.pager.currentItem + 1)
            }

        }
    }

    companion object {
        /**
         * Auto-scroll delay and period in milliseconds.
         */
        private const val SCROLL_TIME = 8000
        /**
         * Pixel width of the centred tablet content area, computed once when the companion object
         * is loaded.
         */
        private val TABLET_WIDTH = App.dpToPx(500)
    }
}
