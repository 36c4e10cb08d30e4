/*
 * A RecyclerView row shows a list of banner items in a ViewPager and advances it one page every
 * eight seconds. A java.util.Timer runs on its own thread and only sends a message to mHandler,
 * which changes the pager's current item. On tablets each page shows two items side by side, taken
 * by wrapping index arithmetic over targets. A phone page shows one item. Impressions are reported
 * once for the first page at bind time and then on each page selection. A tap on a banner builds a
 * Bundle for the host's event callback and may send a click tracking event. The pager, adapter
 * callbacks and timer all share the holder from the last bind.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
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
import com.ixletor.tvbmytv.feature.mpm.NewMpmFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow
import com.ixletor.tvbmytv.manager.AdManager
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover
import com.ixletor.tvbmytv.widget.TrackingManager
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator
import com.cydara.mytvsuper.R
import helper.user.UserAccountHelper
import java.util.Timer
import java.util.TimerTask
import kotlin.math.ceil

/**
 * Row whose state is kept between binds: holder, curPos and the scroll flags belong to the row, so
 * the row is re-bound onto whichever Holder the RecyclerView passes.
 */
class MPMBannerRow(private val context: Context, targets: ArrayList<ResponseMPM.HomeMPMItem>, newHomeMPMEditorial: ResponseMPM.NewHomeMPMEditorial) : BaseRecyclerRow() {

    /**
     * Items to display; every page index is reduced modulo its size, so pages wrap around the list
     * instead of ending.
     */
    private val targets: ArrayList<ResponseMPM.HomeMPMItem> = targets
    /**
     * Set on each bind and read by the handler, the timer path, the click handler and bannerPage,
     * so those work only after the first bind.
     */
    private var holder: Holder? = null
    /**
     * Last page reported by onPageSelected; the auto-advance reads the pager's currentItem
     * instead.
     */
    private var curPos = 0
    /**
     * Delay in milliseconds before the first auto-advance, and the period between later ones.
     */
    private val SCROLL_TIME = 8000
    /**
     * True between a finger release that starts a settle and the following idle state, so it marks
     * scrolls the user started rather than the timer.
     */
    private var isUserScroll = false
    var isTrackingImpressionWhenAutoScroll = false
    private var previousScrollState = 0
    /**
     * Total width left for banners on tablets; the two side covers share whatever screen width
     * remains beyond it.
     */
    private val TABLET_WIDTH = App.dpToPx(500)
    /**
     * Gates both the auto-advance timer and every impression report, so a row with this false
     * neither scrolls by itself nor reports impressions.
     */
    private var needScroll = true
    private var textEnabled = true
    /**
     * Selects whether impression events carry the extra scnName pair set to
     * AdManager.DEFAULT_HOME_LANDING.
     */
    private var isUsingDefaultTrackingPath = true
    private val newHomeMPMEditorial: ResponseMPM.NewHomeMPMEditorial = newHomeMPMEditorial
    var forceReload = false
    private var isNewMPM = false
    /**
     * Recreated by each startScroll call, because a cancelled Timer cannot schedule again.
     */
    private var timer: Timer? = null
    /**
     * Replaced before each schedule, because a TimerTask can be scheduled only once.
     */
    private var timerTask: BannerTimerTask? = BannerTimerTask()


    /**
     * Returns the row so the call can be chained after construction.
     */
    fun setIsUsingDefaultTrackingPath(value: Boolean): MPMBannerRow {
        isUsingDefaultTrackingPath = value;
        return this
    }

    fun setTextEnabled(enable: Boolean) {
        textEnabled = enable
    }

    /**
     * Runs on the looper of the thread that built the row and moves the pager forward one page,
     * wrapping to page 0 after the last.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (holder != null) {
                // With a count of 4 and current item 3, next is 4, which equals the count, so the
                // pager goes back to 0. If there is no adapter, the count is null and next is used
                // unwrapped.
                var len: Int? = holder!!.pager.adapter?.count
                var next = holder!!.pager.currentItem + 1
                if (len != null) {
                    if (len == next) {
                        next = 0
                    }
                }
                holder!!.pager.currentItem = next
            }
        }
    }

    fun setIsNewMPM(isNewMPM: Boolean) {
        this.isNewMPM = isNewMPM
    }

    /**
     * The content area keeps a 615:346 width-to-height ratio of the screen width, halved on
     * tablets. For example, a 1230 px wide screen gives 692 px, or 346 px on a tablet.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.list_feature_banner, parent, false)
        val view = itemView.findViewById<View>(R.id.layout_content)
        var height = (App.screenWidth() / 615.0f * 346).toInt()
        if (App.getIsTablet()) {
            height = (App.screenWidth() / 615.0f * 346).toInt() / 2
        }
        view.layoutParams.height = height

        return Holder(itemView)
    }

    override fun bindViewHolderData(
        viewHolder: RecyclerView.ViewHolder, position: Int, event: BaseRecyclerEvent?
    ) {
        // Replaces the stored holder, so the timer and handler from now on drive this bind's
        // pager.
        holder = viewHolder as Holder
        if (App.getIsTablet()) {
            // Each cover gets half of the width not used by TABLET_WIDTH. With a 1600 px screen
            // and a TABLET_WIDTH of 1000 px, each cover is 300 px.
            holder!!.layout_cover_left.layoutParams.width = (App.screenWidth() - TABLET_WIDTH) / 2
            holder!!.layout_cover_right.layoutParams.width = (App.screenWidth() - TABLET_WIDTH) / 2
        }

        // A new adapter is created on every bind, carrying this bind's event callback and the
        // row's editorial data.
        val adapter = BannerPagerAdapter(event)
        adapter.newHomeMPMEditorial = newHomeMPMEditorial

        // The listener is attached before the adapter so that page changes made after binding are
        // reported.
        holder!!.pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                Log.e("position", "position pager$position")
                curPos = position
                // Maps the page to the item indices on show. On a tablet with 5 targets, page 2
                // gives indices 4 and 0, which are reported as labels 5 and 1. On a phone only the
                // first index is used.
                val adapterPos =
                    (if (App.getIsTablet()) position * 2 else position) % targets.size
                val adapterPos1 =
                    (if (App.getIsTablet()) position * 2 + 1 else position + 1) % targets.size
                val trackingPos = adapterPos + 1
                val trackingPos1 = adapterPos1 + 1
                // The indicator counts ceil(size / 2) pages on tablets. For example, 5 targets
                // give 3 dots positions, so page 4 lights position 1.
                holder!!.pager_indicator.onPageSelected(
                    position % if (App.getIsTablet()) ceil(targets.size / 2.0f).toInt() else targets.size
                )
                // Impressions are reported only for a signed-in account and only while auto-scroll
                // is enabled.
                if (UserAccountHelper.currentBossAccount != null && needScroll) {
                    if (isNewMPM) {
                        // With the new MPM flow on, a page change updates only curPos and the
                        // indicator, with no tracking.
                        return
                    }
                    if (isUsingDefaultTrackingPath) {
                        TrackingManager.startTracking(
                            App.curAct,
                            TrackingManager.getTrackingHashMap(
                                "event",
                                "impression",
                                "resID",
                                "salesPosition",
                                "type",
                                "mpm",
                                "label",
                                "" + trackingPos,
                                "ID",
                                targets[adapterPos].getTrackingId(),
                                "assetPath",
                                targets[adapterPos].getHorizontalImage(),
                                "scnName",
                                AdManager.DEFAULT_HOME_LANDING
                            )
                        )
                        // On tablets the second item on the page is reported as its own
                        // impression.
                        if (App.getIsTablet()) {
                            TrackingManager.startTracking(
                                App.curAct,
                                TrackingManager.getTrackingHashMap(
                                    "event",
                                    "impression",
                                    "resID",
                                    "salesPosition",
                                    "type",
                                    "mpm",
                                    "label",
                                    "" + trackingPos1,
                                    "ID",
                                    targets[adapterPos1].getTrackingId(),
                                    "assetPath",
                                    targets[adapterPos1].getHorizontalImage(),
                                    "scnName",
                                    AdManager.DEFAULT_HOME_LANDING
                                )
                            )
                        }
                    } else {
                        TrackingManager.startTracking(
                            App.curAct,
                            TrackingManager.getTrackingHashMap(
                                "event",
                                "impression",
                                "resID",
                                "salesPosition",
                                "type",
                                "mpm",
                                "label",
                                "" + trackingPos,
                                "ID",
                                targets[adapterPos].getTrackingId(),
                                "assetPath",
                                targets[adapterPos].getHorizontalImage()
                            )
                        )
                        if (App.getIsTablet()) {
                            TrackingManager.startTracking(
                                App.curAct,
                                TrackingManager.getTrackingHashMap(
                                    "event",
                                    "impression",
                                    "resID",
                                    "salesPosition",
                                    "type",
                                    "mpm",
                                    "label",
                                    "" + trackingPos1,
                                    "ID",
                                    targets[adapterPos1].getTrackingId(),
                                    "assetPath",
                                    targets[adapterPos1].getHorizontalImage()
                                )
                            )
                        }
                    }
                }
            }

            // Follows the state sequence so that dragging followed by settling marks a user
            // scroll, and settling followed by idle clears it.
            override fun onPageScrollStateChanged(state: Int) {
                if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    isUserScroll = true
                } else if (previousScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                    isUserScroll = false
                }
                previousScrollState = state
            }
        })
        // The first page never triggers onPageSelected on this listener, so its impressions are
        // reported here, with labels 1 and 2 matching what page 0 yields in onPageSelected.
        if (App.getIsTablet()) {
            holder!!.pager.clipChildren = true
            if (needScroll) {
                if (UserAccountHelper.currentBossAccount != null && !isNewMPM) {
                    if (isUsingDefaultTrackingPath) {
                        TrackingManager.startTracking(
                            App.curAct, TrackingManager.getTrackingHashMap(
                                "event",
                                "impression",
                                "resID",
                                "salesPosition",
                                "type",
                                "mpm",
                                "label",
                                "1",
                                "ID",
                                targets[0].getTrackingId(),
                                "assetPath",
                                targets[0].getHorizontalImage(),
                                "scnName",
                                AdManager.DEFAULT_HOME_LANDING
                            )
                        )
                        // A second impression is sent only when a second item exists; with one
                        // target the tablet page repeats item 0, and that repeat is not reported.
                        if (targets.size > 1) {
                            TrackingManager.startTracking(
                                App.curAct, TrackingManager.getTrackingHashMap(
                                    "event",
                                    "impression",
                                    "resID",
                                    "salesPosition",
                                    "type",
                                    "mpm",
                                    "label",
                                    "2",
                                    "ID",
                                    targets[1].getTrackingId(),
                                    "assetPath",
                                    targets[1].getHorizontalImage(),
                                    "scnName",
                                    AdManager.DEFAULT_HOME_LANDING
                                )
                            )
                        }
                    } else {
                        TrackingManager.startTracking(
                            App.curAct, TrackingManager.getTrackingHashMap(
                                "event",
                                "impression",
                                "resID",
                                "salesPosition",
                                "type",
                                "mpm",
                                "label",
                                "1",
                                "ID",
                                targets[0].getTrackingId(),
                                "assetPath",
                                targets[0].getHorizontalImage()
                            )
                        )
                        if (targets.size > 1) {
                            TrackingManager.startTracking(
                                App.curAct, TrackingManager.getTrackingHashMap(
                                    "event",
                                    "impression",
                                    "resID",
                                    "salesPosition",
                                    "type",
                                    "mpm",
                                    "label",
                                    "2",
                                    "ID",
                                    targets[1].getTrackingId(),
                                    "assetPath",
                                    targets[1].getHorizontalImage()
                                )
                            )
                        }
                    }

                }
            }
        } else {
            // Phones show one item per page, so only item 0 is reported.
            if (needScroll) {
                if (UserAccountHelper.currentBossAccount != null && !isNewMPM) {
                    if (isUsingDefaultTrackingPath) {
                        TrackingManager.startTracking(
                            App.curAct, TrackingManager.getTrackingHashMap(
                                "event",
                                "impression",
                                "resID",
                                "salesPosition",
                                "type",
                                "mpm",
                                "label",
                                "1",
                                "ID",
                                targets[0].getTrackingId(),
                                "assetPath",
                                targets[0].getHorizontalImage(),
                                "scnName",
                                AdManager.DEFAULT_HOME_LANDING
                            )
                        )
                    } else {
                        TrackingManager.startTracking(
                            App.curAct, TrackingManager.getTrackingHashMap(
                                "event",
                                "impression",
                                "resID",
                                "salesPosition",
                                "type",
                                "mpm",
                                "label",
                                "1",
                                "ID",
                                targets[0].getTrackingId(),
                                "assetPath",
                                targets[0].getHorizontalImage()
                            )
                        )
                    }
                }
            }
        }
        // The page is set back to 0 before the new adapter is attached, so a reused holder does
        // not keep the previous bind's page.
        holder!!.pager.currentItem = 0
        holder!!.pager.adapter = adapter
        // The indicator attaches to the pager only after the adapter is set, so it reads the new
        // page count.
        configurePagerIndicator(holder!!.pager_indicator)
        adapter.notifyDataSetChanged()
        // Restarts the timer for this bind, which also cancels any timer left by an earlier bind.
        startScroll()
    }

    /**
     * Shows two full-size and two fading dots, with white for the selected dot and
     * half-transparent white for the others.
     */
    private fun configurePagerIndicator(indicator: IndefinitePagerIndicator) {
        indicator.attachToViewPager(holder!!.pager)
        indicator.dotCount = 2
        indicator.fadingDotCount = 2
        indicator.selectedDotColor = Color.parseColor("#ffffff")
        indicator.dotColor = Color.parseColor("#7fffffff")
    }

    fun setNeedScroll(needScroll: Boolean) {
        this.needScroll = needScroll
    }

    /**
     * Does nothing when needScroll is false, leaving any timer from an earlier call running.
     */
    fun startScroll() {
        if (!needScroll) return
        try {
            // Both the old timer and its task are cancelled before replacing them, so only one
            // timer thread advances the pager.
            if (timer != null) timer!!.cancel()
            timer = Timer()
            if (timerTask != null) timerTask!!.cancel()
            timerTask = BannerTimerTask()
            // The first tick comes SCROLL_TIME after the call and then repeats at the same
            // interval. Any exception raised while scheduling is caught here, and the row then
            // stays on its current page.
            timer!!.schedule(timerTask, SCROLL_TIME.toLong(), SCROLL_TIME.toLong())
        } catch (e: Exception) {
        }
    }

    /**
     * The host's adapter calls this when it reloads or lets go of its list, so the timer thread
     * ends here. The next bind starts it again.
     */
    override fun detachedFromRecyclerView() {
        // Cancelling the Timer discards its scheduled task as well, so no further messages reach
        // mHandler.
        timer?.cancel()
    }

    /**
     * Reads the pager through the stored holder, so it may only be called after a bind.
     */
    val bannerPage: Int
        get() = holder!!.pager.currentItem

    /**
     * Posted to the pager so the page change runs on the pager's thread after any pending layout,
     * rather than during the caller's frame.
     */
    fun setBannerPage(position: Int) {
        holder!!.pager.post { holder!!.pager.currentItem = position }
    }

    /**
     * The pager itself is hidden from accessibility services; the captions set as image content
     * descriptions are left to describe the banners.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pager: ViewPager =
            itemView.findViewById<ViewPager>(R.id.pager).also { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
        var pager_indicator: IndefinitePagerIndicator =
            itemView.findViewById(R.id.pager_indicator)
        var layout_cover_left: View = itemView.findViewById(R.id.layout_cover_left)
        var layout_cover_right: View = itemView.findViewById(R.id.layout_cover_right)

    }

    /**
     * An inner class, so it reads the row's targets, holder, textEnabled and isNewMPM directly,
     * and any change to them shows up on the next page it instantiates.
     */
    inner class BannerPagerAdapter(private val event: BaseRecyclerEvent?) :
        PagerAdapter() {
        /**
         * Assigned right after construction in bindViewHolderData; the click handler reads it back
         * through the pager's adapter.
         */
        lateinit var newHomeMPMEditorial: ResponseMPM.NewHomeMPMEditorial

        /**
         * Returns the one or two items that the given page shows, using the same modulo mapping as
         * instantiateItem.
         */
        fun getTargetAt(pos: Int): MutableList<ResponseMPM.HomeMPMItem> {
            val list: MutableList<ResponseMPM.HomeMPMItem> = ArrayList()
            if (App.getIsTablet()) {
                list.add(targets[pos * 2 % targets.size])
                list.add(targets[(pos * 2 + 1) % targets.size])
            } else {
                list.add(targets[pos % targets.size])
            }
            return list
        }

        /**
         * On tablets, two or fewer targets fit on a single page. For example, 2 targets give one
         * page showing items 0 and 1, and 1 target gives one page showing item 0 twice.
         */
        override fun getCount(): Int {
            if (App.getIsTablet()) {
                if (targets.size <= 2) {
                    return 1
                }
            }
            // Otherwise the page count equals the item count, even on tablets. With 5 targets a
            // tablet has 5 pages: page 3 shows items 1 and 2, and page 4 shows items 3 and 4.
            return if (targets.size > 1) targets.size else 1
        }

        /**
         * instantiateItem returns the page view itself as the key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Builds the page view for the given position, adds it to the container and returns it as
         * the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            Log.e("position", "position$position")
            var position = position
            val view: View
            if (App.getIsTablet()) {
                // Turns the page into the index of its left item. The left item is position*2 and
                // the right item is position*2+1, each wrapped by the list size.
                position *= 2
                val targetLeft = targets[position % targets.size]
                val pos1 = position % targets.size
                position += 1
                val targetRight = targets[position % targets.size]
                val pos2 = position % targets.size
                val layout = LinearLayout(container.context)
                layout.orientation = LinearLayout.HORIZONTAL
                var viewItem = LayoutInflater.from(container.context)
                    .inflate(R.layout.part_feature_banner, null)
                // Width 0 with weight 1 for each child splits the row into two equal halves.
                var param = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                param.weight = 1f
                layout.addView(viewItem, param)
                bindViewWithBanner(viewItem, targetLeft, pos1)
                viewItem = LayoutInflater.from(container.context)
                    .inflate(R.layout.part_feature_banner, null)
                param = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
                param.weight = 1f
                layout.addView(viewItem, param)
                bindViewWithBanner(viewItem, targetRight, pos2)
                view = layout
            } else {
                // On phones the page number wraps directly into the list, and the wrapped index is
                // passed on as the item's order.
                val target = targets[position % targets.size]
                val pos = position % targets.size
                view = LayoutInflater.from(container.context)
                    .inflate(R.layout.part_feature_banner, null)
                bindViewWithBanner(view, target, pos)
            }
            container.addView(view)

            return view
        }

        /**
         * Fills one banner view and wires its tap. The order argument is the item's index in
         * targets, and the click tracking reports it as a 1-based label.
         */
        fun bindViewWithBanner(rootView: View, webmpm: ResponseMPM.HomeMPMItem, order: Int) {
            val img: ImageView = rootView.findViewById(R.id.img_banner)
            val text: TextView = rootView.findViewById(R.id.text_banner)
            val layoutPosterTagCover: LayoutPosterTagCover =
                rootView.findViewById(R.id.layoutPosterTagCover)

            layoutPosterTagCover.updateLayout(webmpm.displayProgrammeLabel)

            // The image load is skipped when there is no image path, so the ImageView keeps
            // whatever it already shows.
            if (!TextUtils.isEmpty(webmpm.getHorizontalImage())) {
                Glide.with(rootView.context).load(webmpm.getHorizontalImage()).into(img)
            }
            // The caption becomes the image's accessibility description even when the visible text
            // is hidden.
            img.contentDescription = webmpm.caption
            // Caption text shows only when the caption is non-empty and text is enabled for the
            // row; otherwise the text view is removed from layout with GONE.
            if (!TextUtils.isEmpty(webmpm.caption) && textEnabled) {
                text.visibility = View.VISIBLE
                text.text = webmpm.caption
            } else {
                text.visibility = View.GONE
            }
            // The tap handler fills the bundle with the action and item identifiers, then adds
            // editorial-level keys when the pager still has this adapter type.
            img.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("action", "goMPM")
                bundle.putSerializable("target", webmpm)
                bundle.putSerializable("targetId", webmpm.ref)
                bundle.putSerializable("id", webmpm.ref)
                bundle.putSerializable("type", webmpm.type)
                // Position is sent as a 0-based string here, while the tracking label below adds
                // 1.
                bundle.putString("position", "" + order)
                bundle.putSerializable(
                    "pageId",
                    newHomeMPMEditorial.recomName
                )
                bundle.putString("search_keyword", webmpm.search_keyword)

                // The adapter is read back from the pager rather than from this, so the values
                // come from whatever adapter the pager holds at tap time.
                var bannerPagerAdapter: BannerPagerAdapter? =
                    holder!!.pager.adapter as BannerPagerAdapter?

                if (null != bannerPagerAdapter) {
                    val item = holder!!.pager.currentItem
                    bannerPagerAdapter.getTargetAt(item)

                    val curHomeMPMEditorial = bannerPagerAdapter.newHomeMPMEditorial

                    bundle.putString(
                        "resID", curHomeMPMEditorial.title_en
                    );
                    // This replaces the item's type put earlier under the same key with the
                    // editorial's type.
                    bundle.putString(
                        "type", curHomeMPMEditorial.type
                    );
                    bundle.putString(
                        "label", curHomeMPMEditorial.recomName
                    );
                    bundle.putString(
                        "flipRefs", webmpm.ref
                    );

                    // On tablets the position is the 1-based index of the editorial item whose first flip matches this banner
                    val index: Int = if (App.getIsTablet()) {
                        // If items is null or no editorial item's first flip matches, the position
                        // falls back to order + 1. For example, a banner at targets index 3 with
                        // no match gives 4.
                        curHomeMPMEditorial.items?.indexOfFirst { editorialItem -> editorialItem.flips?.getOrNull(0)?.ref == webmpm.ref }
                            ?.takeIf { it >= 0 }?.plus(1) ?: (order + 1)
                    } else {
                        // On phones the position is the 1-based current page, which for a page
                        // past the list end is larger than the item count.
                        holder!!.pager.currentItem + 1
                    }

                    // The 1-based index is wrapped in a single-element list and passed with the
                    // key recom_item_list to build the position id.
                    bundle.putString(
                        "positionID",
                        curHomeMPMEditorial.getPositionIdWithKey(
                            "recom_item_list",
                            listOf(index)
                        )
                    );

                    // indexOfFirst gives -1 when nothing matches, so displayID becomes 0. A null
                    // items list gives 0, so displayID becomes 1. A match at index 2 gives 3.
                    val indexOf: Int =
                        curHomeMPMEditorial.items?.indexOfFirst { editorialItem -> editorialItem.flips?.getOrNull(0)?.ref == webmpm.ref }
                            ?: 0
                    bundle.putString(
                        "displayID", (indexOf + 1).toString()
                    );
                    // An absent params or model_type is sent as an empty string rather than null.
                    bundle.putString(
                        "modelType", curHomeMPMEditorial.params?.model_type ?: ""
                    );

                    // The same order id is built twice from the home layout pairs, once with false
                    // and once with true for the display variant.
                    bundle.putString(
                        "recomListOrderID",
                        curHomeMPMEditorial.getRecomListOrderId(
                            NewMpmFragment.homeLayoutRefTypePairs,
                            false
                        )
                    );
                    bundle.putString(
                        "recomListDisplayOrderID",
                        curHomeMPMEditorial.getRecomListOrderId(
                            NewMpmFragment.homeLayoutRefTypePairs,
                            true
                        )
                    );

                    bundle.putString(
                        "distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0"
                    );
                }

                // The host receives the tapped view, this row and the bundle, even if the
                // editorial keys above were not added.
                event?.onRowBtnClick(it, this@MPMBannerRow, bundle)

                // With the new MPM flow on, only the host callback runs, and the legacy click
                // tracking is skipped.
                if (!isNewMPM) {
                    TrackingManager.startTracking(
                        App.curAct,
                        TrackingManager.getTrackingHashMap(
                            "event",
                            "btnClick",
                            "resID",
                            "salesPosition",
                            "type",
                            "mpm",
                            "label",
                            "" + (order + 1),
                            "ID",
                            webmpm.getTrackingId(),
                            "assetPath",
                            webmpm.getHorizontalImage(),
                            "scnName",
                            AdManager.DEFAULT_HOME_LANDING
                        )
                    )
                }
            }

        }

        /**
         * Removes exactly the view that instantiateItem returned for this page.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            container.removeView(any as View)
        }
    }

    /**
     * Runs on the Timer's thread, so it touches no views and only posts an empty message for
     * mHandler to act on.
     */
    inner class BannerTimerTask : TimerTask() {
        override fun run() {
            // Checked on every tick, so clearing needScroll stops the advancing without cancelling
            // the timer.
            if (!needScroll) return
            mHandler.sendEmptyMessage(0)
        }
    }
}
