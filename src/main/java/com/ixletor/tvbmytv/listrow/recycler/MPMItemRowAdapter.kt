/*
 * Builds the items of one horizontal recommendation row from either a list of editorial entries or
 * a list of watch-history entries. Each cell is a RecomHolder whose binding class depends on the
 * row's HomeLayoutType, so one holder serves three layouts. The adapter sizes each cell for tablet
 * or phone, orientation and SIZE, loads the poster with Glide, and wires a click that fills a
 * Bundle for BaseRecyclerEvent.onRowBtnClick. Bound cells report their measured width back into
 * recomItemWidth, which the "more" text cell passes to moreClickedCallback.
 */
package com.ixletor.tvbmytv.listrow.recycler

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.feature.mpm.HomeLayoutType
import com.ixletor.tvbmytv.feature.mpm.NewMpmFragment
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.model.ResponseMPM
import com.ixletor.tvbmytv.util.getVisibleItems
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.LayoutLoopMedItemBinding
import com.cydara.mytvsuper.databinding.LayoutRecomItemBinding
import com.cydara.mytvsuper.databinding.LayoutRecomTrendyRowBinding
import com.cydara.mytvsuper.databinding.LayoutSingleTextBinding
import extension.isGoldMember
import helper.user.UserAccountHelper
import java.io.Serializable
import model.history.get_list.HistoryListItem

/**
 * recom carries row-level data (template, params, names) shared by every cell, while list and
 * historyList hold per-cell data indexed by adapter position. initialRecomItemCount alone sets how
 * many cells exist, so it must not exceed the size of whichever list is non-empty, or bind indexes
 * past its end.
 */
class MPMItemRowAdapter(
        private val recom: ResponseMPM.NewHomeMPMEditorial,
        private val list: List<ResponseMPM.HomeMPMItem>,
        private val historyList: List<HistoryListItem>,
        private val event: BaseRecyclerEvent?,
        private val initialRecomItemCount: Int,
        private val type: HomeLayoutType?,
        private val onClickedCallback: ((position: Int) -> Unit),
        private val moreClickedCallback: ((itemWidth: Int) -> Unit),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Last width reported by a bound cell through the onBinding callback; it stays null until a
     * cell has been laid out.
     */
    private var recomItemWidth: Int? = null
    /**
     * Read on every bind, so a new value only reaches cells bound after the change. It is applied
     * to the title and, when GONE, to the shadow view too.
     */
    var titleVisibility: Int = View.VISIBLE

    /**
     * The ordinals of these constants are the Int view types RecyclerView hands back to
     * onCreateViewHolder, which maps them back with values()[viewType].
     */
    private enum class RecomItemViewType {
        RECOM_ITEM,
        MORE_ITEM,
    }

    /**
     * Only the tablet sizing branches look at this; phone sizing ignores it.
     */
    enum class SIZE {
        SIZE_SMALL,
        SIZE_BIG,
    }

    private var isClickedMore: Boolean = false
    /**
     * A false argument is ignored, so the flag can be set but is never cleared here.
     */
    private fun setClickedMore(click: Boolean) {
        if (click) {
            isClickedMore = click
            showMore()
        }
    }

    private var size: SIZE = SIZE.SIZE_SMALL
    private fun setSize(newSize: SIZE) {
        size = newSize
        updateSize()
    }

    private fun showMore() {
        notifyDataSetChanged()
    }

    private fun updateSize() {
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Converts the ordinal from getItemViewType back into the enum; an Int outside the enum
        // range would throw ArrayIndexOutOfBoundsException.
        val recomItemViewType: RecomItemViewType = RecomItemViewType.values()[viewType]
        return getViewHolderByViewType(recomItemViewType, inflater, parent)
    }

    private fun getViewHolderByViewType(viewType: RecomItemViewType,
                                        inflater: LayoutInflater,
                                        parent: ViewGroup
    ): RecyclerView.ViewHolder {

        // valueOf(toString()) resolves to the same constant it was given, so this when is an
        // exhaustive switch on viewType.
        when (RecomItemViewType.valueOf(viewType.toString())) {
            RecomItemViewType.RECOM_ITEM -> {
                // The row's layout type picks the binding class; RecomHolder.bind later dispatches
                // on that class, so each type here needs a matching branch there.
                var binding = when (type) {
                    HomeLayoutType.TYPE_RECOM_TRENDY -> {
                        LayoutRecomTrendyRowBinding.inflate(inflater, parent, false)
                    }
                    HomeLayoutType.TYPE_LOOP_MED -> {
                        LayoutLoopMedItemBinding.inflate(inflater, parent, false)
                    }
                    else -> {
                        LayoutRecomItemBinding.inflate(inflater, parent, false)
                    }
                }
                return RecomHolder(binding)
            }
            RecomItemViewType.MORE_ITEM -> {
                val binding = LayoutSingleTextBinding.inflate(inflater, parent, false)
                return SingleTextHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports RECOM_ITEM, so onCreateViewHolder builds a RecomHolder for each
        // one.
        return RecomItemViewType.RECOM_ITEM.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Editorial items take precedence: if list has any entries its size is used, otherwise the
        // history size. For example, an empty list with five history entries gives recomListSize
        // 5, which the sizing code uses to spot the last cell.
        val hasRecomList: Boolean = list.isNotEmpty()
        val recomListSize: Int = if (hasRecomList) list.size else historyList.size
        when (holder) {
            is RecomHolder -> {
                // The trailing lambda stores whichever width the bound cell reports, so
                // recomItemWidth holds the width of the most recently measured cell.
                holder.bind(recom, list, historyList, position, recomListSize, size, onClickedCallback, event, titleVisibility, {
                    recomItemWidth = it
                })
            }
            is SingleTextHolder -> {
                val moreString: String = App.me.getAppString(R.string.TXT_MORE)
                holder.bind(moreString, {
                    // Falls back to 0 when no cell has reported a width yet.
                    moreClickedCallback.invoke(recomItemWidth ?: 0)
                    setClickedMore(true)
                })
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed at construction and does not follow list or historyList.
        return initialRecomItemCount
    }

    /**
     * Keeps the last bound item in mutable fields so trackingFlipId can be read from the holder
     * after binding.
     */
    class RecomHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root) {
        var historyListItem: HistoryListItem? = null
        var homeMpmItem: ResponseMPM.HomeMPMItem? = null

        /**
         * Indexes both lists by the same position, so whichever list is non-empty must hold at
         * least getItemCount entries. When both lists have items and the layout is
         * LayoutRecomItemBinding, the history binder runs second and its title, image and click
         * listener replace those of the editorial item.
         */
        internal fun bind(recom: ResponseMPM.NewHomeMPMEditorial,
                 recomList: List<ResponseMPM.HomeMPMItem>,
                 historyList: List<HistoryListItem>,
                 position: Int, recomListSize: Int, size: SIZE,
                 onClickedCallback: ((position: Int) -> Unit),
                 event: BaseRecyclerEvent?,
                 titleVisibility: Int,
                 onBinding: ((recomItemWidth: Int) -> Unit) = {},
        ) {
            // These fields are only assigned, never cleared, so when a list is empty the field
            // keeps whatever an earlier bind of this recycled holder put there.
            if (recomList.isNotEmpty()) {
                homeMpmItem = recomList[position]
            }
            if (historyList.isNotEmpty()) {
                historyListItem = historyList[position]
            }
            // Only LayoutRecomItemBinding handles history items; the trendy and loop layouts bind
            // editorial items alone.
            when (binding) {
                is LayoutRecomItemBinding -> {
                    setRecomItemLayoutParam(binding, size, recom.isImageOrientationAppPortrait(), position, recomListSize)
                    homeMpmItem?.let {
                        bindRecomItemData(binding, recom, it, event, position, titleVisibility, onBinding)
                    }
                    historyListItem?.let {
                        bindHistoryItemData(binding, recom, it, event, onClickedCallback, position, titleVisibility, onBinding)
                    }
                }
                is LayoutRecomTrendyRowBinding -> {
                    setRecomTrendyItemLayoutParam(binding, size, position, recomListSize)
                    homeMpmItem?.let {
                        bindRecomTrendyData(binding, recom, it, event, position, onBinding)
                    }
                }
                is LayoutLoopMedItemBinding -> {
                    setLoopMedItemLayoutParam(binding, size, recom.isImageOrientationAppPortrait(), position, recomListSize)
                    homeMpmItem?.let {
                        bindLoopMedData(binding, recom, it, event, position, onBinding)
                    }
                }
            }
        }

        /**
         * A history item's ref wins over an editorial item's ref; with neither set the result is
         * an empty string.
         */
        val trackingFlipId: String
            get() {
            if (historyListItem?.ref != null) {
                return historyListItem?.ref.toString()
            }
            if (homeMpmItem?.ref != null) {
                return homeMpmItem?.ref.toString()
            }
            return ""
        }

        /**
         * Builds fresh LayoutParams for mainLayout, so any size or margins the XML gave that view
         * are replaced.
         */
        private fun setLoopMedItemLayoutParam(
                binding: LayoutLoopMedItemBinding,
                size: SIZE,
                isImageOrientationAppPortrait: Boolean,
                position: Int,
                recomListSize: Int,
        ) {
            val params: ConstraintLayout.LayoutParams
            // Tablets get a 16:9 box sized from the screen (SIZE_BIG) or from a physical size in
            // millimetres; phones get a 17 mm wide box whose height depends on the template
            // orientation.
            if (App.getIsTablet()) {
                if (size == SIZE.SIZE_BIG) {
                    // Two thirds of half the screen width, at 16:9. With a screen width of 1200:
                    // 1200 / 2 * 2 / 3 = 400 wide and 400 * 9 / 16 = 225 high.
                    params = ConstraintLayout.LayoutParams((App.screenWidth() / 2 * 2 / 3f).toInt(), (App.screenWidth() / 2 * 2 / 3.0f * 9 / 16).toInt()) //16:9
                    params.apply {
                        // The when takes the first matching branch, so in a one-item row position
                        // 0 gets 8 dp, not the 0 dp meant for the last cell.
                        rightMargin = when (position) {
                            0 -> {
                                App.dpToPx(8)
                            }
                            recomListSize - 1 -> {
                                App.dpToPx(0)
                            }
                            else -> {
                                App.dpToPx(4)
                            }
                        }
                    }
                } else {
                    // A portrait tablet uses a 31 mm base and landscape a 42 mm base, each scaled
                    // to two thirds and set to 16:9.
                    if (App.me.isPortrait()) {
                        params = ConstraintLayout.LayoutParams((App.mmToDpi(31) * 2 / 3f).toInt(), (App.mmToDpi(31) * 2 / 3f * 9 / 16).toInt())
                    } else {
                        params = ConstraintLayout.LayoutParams((App.mmToDpi(42) * 2 / 3f).toInt(), (App.mmToDpi(42) * 2 / 3f * 9 / 16).toInt())
                    }
                }
            } else {
                if (isImageOrientationAppPortrait) {
                    // If mmToDpi(17) is 110, the portrait box is 110 by 110 * 640 / 440 = 160; the
                    // 16:9 branch below gives 110 by 61 after truncation.
                    params = ConstraintLayout.LayoutParams(App.mmToDpi(17), (App.mmToDpi(17) * 640 / 440f).toInt()) // 440:640
                } else {
                    params = ConstraintLayout.LayoutParams(App.mmToDpi(17), (App.mmToDpi(17) * 9 / 16f).toInt()) //16:9
                }
            }
            // Applied after every branch above: the first cell sits flush left, later cells are
            // spaced 8 dp apart, and all cells have an 8 dp bottom margin.
            params.apply {
                leftMargin = if (position == 0) {
                    App.dpToPx(0)
                } else {
                    App.dpToPx(8)
                }
                bottomMargin = App.dpToPx(8)
            }
            binding.mainLayout.layoutParams = params
        }

        private fun bindLoopMedData(binding: LayoutLoopMedItemBinding,
                                    recom: ResponseMPM.NewHomeMPMEditorial,
                                    it: ResponseMPM.HomeMPMItem,
                                    event: BaseRecyclerEvent?,
                                    position: Int, onBinding: (recomItemWidth: Int) -> Unit) {
            // Picks a key of the image map: tablets always use "landscape_medium"; phones join the
            // template orientation, defaulting to "portrait", with "_medium", so "landscape" gives
            // "landscape_medium".
            var imageUrl: String? = if (App.getIsTablet()) {
                it.image?.get("landscape_medium") ?: ""
            } else {
                it.image?.get((recom.template?.image_orientation_app ?: "portrait") + "_medium")
            }
            // A missing map, a missing key or an empty URL all show the bundled default poster
            // instead of loading.
            if (TextUtils.isEmpty(imageUrl)) {
                binding.imageView.setImageResource(R.drawable.default_poster)
            } else {
                // Converts 4 dp into pixels for the current display, so the corner radius looks
                // the same across screen densities.
                val roundDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, binding.root.context.resources.displayMetrics).toInt()
                Glide.with(binding.imageView)
                        .load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(roundDp)))
                        .into(binding.imageView)
            }
            // The listener captures this item and position at bind time, so rebinding the holder
            // is what replaces them.
            binding.root.setOnClickListener { view ->
                val bundle = Bundle()
                bundle.putString("action", "goMPM")
                bundle.putString("id", it.ref)
                bundle.putString("pageId", recom.recomName)
                bundle.putString("type", it.type)
                bundle.putString("position", "${position}")
                bundle.putString("search_keyword", it.search_keyword)
                bundle.putSerializable("target", it as Serializable)

                // Tracking keys are added only while the cell is attached directly to a
                // RecyclerView; note that "type" is then overwritten with the row's type instead
                // of the item's.
                if (binding.root.parent is RecyclerView) {
                    bundle.putString("resID", recom.title_en)
                    bundle.putString("type", recom.type)
                    bundle.putString("label", recom.recomName)
                    bundle.putString("flipRefs", it.ref)
                    // "positionID" comes from the row's recom_item_list at this position, or "x"
                    // when that list cannot supply one; "displayID" is the 1-based position.
                    bundle.putString("positionID", getPositionIDForMPMBtnClick(recom.params?.recom_item_list, position))
                    bundle.putString("displayID", (position.plus(1).toString()))
                    bundle.putString("modelType", recom.params?.model_type ?: "")

                    bundle.putString("recomListOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, false))
                    bundle.putString("recomListDisplayOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, true))
                    bundle.putString("distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0")
                }
                event?.onRowBtnClick(view, null, bundle)
            }
        }

        /**
         * Fills a ranked cell: poster, programme tag, rank badge and the click bundle, then
         * reports the cell width.
         */
        private fun bindRecomTrendyData(binding: LayoutRecomTrendyRowBinding, recom: ResponseMPM.NewHomeMPMEditorial, it: ResponseMPM.HomeMPMItem, event: BaseRecyclerEvent?, position: Int, onBinding: (recomItemWidth: Int) -> Unit = {}) {
            var imageUrl: String? = it.displayImage
            if (TextUtils.isEmpty(imageUrl)) {
                binding.recomTrendyImage.setImageResource(R.drawable.default_poster)
            } else {
                val roundDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, binding.root.context.resources.displayMetrics).toInt()
                Glide.with(binding.recomTrendyImage)
                        .load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(roundDp)))
                        .into(binding.recomTrendyImage)
            }
            val programmeLabel = it.displayProgrammeLabel
            binding.layoutPosterTagCover.updateLayout(programmeLabel)
            // The badge depends on the adapter position, so position 0 shows the number 01 badge.
            binding.rankingImage.setImageDrawable(getRankingDrawable(position))
            binding.root.setOnClickListener { view ->
                val bundle = Bundle()
                bundle.putString("action", "goMPM")
                bundle.putString("id", it.ref)
                bundle.putString("pageId", recom.recomName)
                bundle.putString("type", it.type)
                bundle.putString("position", "${position}")
                bundle.putString("search_keyword", it.search_keyword)
                bundle.putSerializable("target", it as Serializable)

                if (binding.root.parent is RecyclerView) {
                    val recyclerView: RecyclerView = binding.root.parent as RecyclerView
                    // The result of getVisibleItems is not used here; the call is made on each
                    // click before the tracking keys are added.
                    recyclerView.getVisibleItems(listOf(RecomHolder::class.java.canonicalName))
                    bundle.putString("resID", recom.title_en)
                    bundle.putString("type", recom.type)
                    bundle.putString("label", recom.recomName)
                    bundle.putString("flipRefs", it.ref)
                    bundle.putString("positionID", getPositionIDForMPMBtnClick(recom.params?.recom_item_list, position))
                    bundle.putString("displayID", (position.plus(1).toString()))
                    bundle.putString("modelType", recom.params?.model_type ?: "")
                    bundle.putString("recomListOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, false))
                    bundle.putString("recomListDisplayOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, true))
                    bundle.putString("distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0")
                }
                event?.onRowBtnClick(view, null, bundle)
            }
            // Deferred with post so the width is read once the view has gone through layout; read
            // synchronously on first bind it can still be 0.
            binding.root.post {
                onBinding.invoke(binding.root.width)
            }
        }

        /**
         * Builds a drawable name from membership tier and 1-based rank, padded to two digits:
         * position 0 gives "icon_gold_top_01" for gold members and "icon_blue_top_01" otherwise,
         * and position 99 gives "..._100".
         */
        private fun getRankingDrawable(position: Int): Drawable? {
            val context = binding.root.context ?: return null
            val ownerBossAccount = UserAccountHelper.currentBossAccount
            var iconId = ""
            if (ownerBossAccount != null && ownerBossAccount.isGoldMember()) {
                val numberPosition = String.format("%02d", position + 1)
                iconId = "icon_gold_top_$numberPosition"
            } else {
                val numberPosition = String.format("%02d", position + 1)
                iconId = "icon_blue_top_$numberPosition"
            }
            // getIdentifier returns 0 when no drawable has that name, and
            // ContextCompat.getDrawable then throws Resources.NotFoundException, so a badge must
            // exist for every rank the row can show.
            return ContextCompat.getDrawable(context,
                    context.resources.getIdentifier(iconId, "drawable", context.packageName))
        }

        /**
         * Binds an editorial item into the standard poster layout, including the watch-progress
         * bar.
         */
        private fun bindRecomItemData(binding: LayoutRecomItemBinding,
                                      recom: ResponseMPM.NewHomeMPMEditorial,
                                      it: ResponseMPM.HomeMPMItem,
                                      event: BaseRecyclerEvent?,
                                      position: Int,
                                      titleVisibility: Int, onBinding: (recomItemWidth: Int) -> Unit = {}) {
            binding.apply {
                recomItemTitle.text = it.caption
                recomItemTitle.visibility = titleVisibility
                // The shadow view is only hidden here; other titleVisibility values leave it as it
                // was.
                if (titleVisibility == View.GONE) {
                    shadowView.visibility = titleVisibility
                }
                var imageUrl = if (App.getIsTablet()) {
                    it.image?.get("landscape_medium") ?: ""
                } else {
                    it.image?.get((recom.template?.image_orientation_app ?: "portrait") + "_medium")
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    recomItemImage.setImageResource(R.drawable.default_poster)
                } else {
                    val roundDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, binding.root.context.resources.displayMetrics).toInt()
                    Glide.with(binding.recomItemImage)
                            .load(imageUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(roundDp)))
                            .into(recomItemImage)
                }
                // Hidden first so a recycled cell does not keep a bar from its previous item; it
                // is shown again only when both playback time and duration are positive.
                lastSeenEpisodeProgressBar.visibility = View.GONE
                if (it.last_seen_episode_playback_time != null && it.last_seen_episode_video_duration != null) {
                    if (it.last_seen_episode_playback_time!! > 0) {
                        if (it.last_seen_episode_video_duration!! > 0) {
                            lastSeenEpisodeProgressBar.visibility = View.VISIBLE
                            // Percentage watched, truncated: 300 played of 1200 gives 0.25 * 100 =
                            // 25.
                            lastSeenEpisodeProgressBar.progress = (it.last_seen_episode_playback_time?.toDouble()?.div(it.last_seen_episode_video_duration!!) ?: 0.0).times(100).toInt()
                        }
                    }
                }
                val programmeLabel = it.displayProgrammeLabel
                binding.layoutPosterTagCover.updateLayout(programmeLabel)
                // Same click bundle as the other editorial binders, with "search_keyword" and the
                // whole item as a Serializable "target".
                binding.root.setOnClickListener { view ->
                    val bundle = Bundle()
                    bundle.putString("action", "goMPM")
                    bundle.putString("id", it.ref)
                    bundle.putString("pageId", recom.recomName)
                    bundle.putString("type", it.type)
                    bundle.putString("position", "${position}")
                    bundle.putString("search_keyword", it.search_keyword)
                    // The cast throws ClassCastException if the item is not Serializable at run
                    // time.
                    bundle.putSerializable("target", it as Serializable)

                    if (binding.root.parent is RecyclerView) {
                        val recyclerView: RecyclerView = binding.root.parent as RecyclerView
                        recyclerView.getVisibleItems(listOf(RecomHolder::class.java.canonicalName))
                        bundle.putString("resID", recom.title_en)
                        bundle.putString("type", recom.type)
                        bundle.putString("label", recom.recomName)
                        bundle.putString("flipRefs", it.ref)
                        bundle.putString("positionID", getPositionIDForMPMBtnClick(recom.params?.recom_item_list, position))
                        bundle.putString("displayID", (position.plus(1).toString()))
                        bundle.putString("modelType", recom.params?.model_type ?: "")
                        bundle.putString("recomListOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, false))
                        bundle.putString("recomListDisplayOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, true))
                        bundle.putString("distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0")

                    }
                    event?.onRowBtnClick(view, null, bundle)
                }
                binding.root.post {
                    onBinding.invoke(binding.root.width)
                }
            }
        }

        /**
         * Binds a watch-history entry into the same layout as bindRecomItemData, taking its name,
         * image URLs and progress from the history model.
         */
        private fun bindHistoryItemData(binding: LayoutRecomItemBinding,
                                        recom: ResponseMPM.NewHomeMPMEditorial,
                                        it: HistoryListItem,
                                        event: BaseRecyclerEvent?,
                                        onClickedCallback: ((position: Int) -> Unit),
                                        position: Int,
                                        titleVisibility: Int,
                                        onBinding: (recomItemWidth: Int) -> Unit = {}) {
            binding.apply {
                recomItemTitle.text = it.getName()
                recomItemTitle.visibility = titleVisibility
                if (titleVisibility == View.GONE) {
                    shadowView.visibility = titleVisibility
                }
                // History images come from fixed landscape or portrait fields, so the template
                // orientation plays no part here.
                var imageUrl = if (App.getIsTablet()) {
                    it.image?.landscapeMedium ?: ""
                } else {
                    it.image?.portraitMedium ?: ""
                }
                if (TextUtils.isEmpty(imageUrl)) {
                    recomItemImage.setImageResource(R.drawable.default_poster)
                } else {
                    val roundDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, binding.root.context.resources.displayMetrics).toInt()
                    Glide.with(binding.recomItemImage)
                            .load(imageUrl)
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(roundDp)))
                            .into(recomItemImage)
                }
                lastSeenEpisodeProgressBar.visibility = View.GONE
                // Same rule as for editorial items: the bar shows only when both values are
                // present and positive.
                if (it.lastSeenEpisodePlaybackTime!= null && it.lastSeenEpisodeVideoDuration != null) {
                    if (it.lastSeenEpisodePlaybackTime!! > 0) {
                        if (it.lastSeenEpisodeVideoDuration!! > 0) {
                            lastSeenEpisodeProgressBar.visibility = View.VISIBLE
                            lastSeenEpisodeProgressBar.progress = (it.lastSeenEpisodePlaybackTime?.toDouble()?.div(it.lastSeenEpisodeVideoDuration!!) ?: 0.0).times(100).toInt()
                        }
                    }
                }
                // History cells never show a programme label; passing null also clears any label
                // left from an earlier bind.
                binding.layoutPosterTagCover.updateLayout(null)
                // Unlike the editorial binders, this bundle has no "search_keyword" or "target",
                // and ref is turned into a string.
                binding.root.setOnClickListener { view ->
                    val bundle = Bundle()
                    bundle.putString("action", "goMPM")
                    bundle.putString("id", it.ref?.toString())
                    bundle.putString("pageId", recom.recomName)
                    bundle.putString("type", it.type)
                    bundle.putString("position", "$position")
                    if (binding.root.parent is RecyclerView) {
                        val recyclerView: RecyclerView = binding.root.parent as RecyclerView
                        recyclerView.getVisibleItems(listOf(RecomHolder::class.java.canonicalName))
                        bundle.putString("resID", recom.title_en)
                        bundle.putString("type", recom.type)
                        bundle.putString("label", recom.recomName)
                        bundle.putString("flipRefs", it.ref?.toString())
                        bundle.putString("positionID", getPositionIDForMPMBtnClick(recom.params?.recom_item_list, position))
                        bundle.putString("displayID", (position.plus(1).toString()))
                        bundle.putString("modelType", recom.params?.model_type ?: "")

                        bundle.putString("recomListOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, false))
                        bundle.putString("recomListDisplayOrderID", recom.getRecomListOrderId(NewMpmFragment.homeLayoutRefTypePairs, true))
                        bundle.putString("distinguisher", "NEW_MPM_RECOMMENDATION_SFM2.0")
                    }
                    // The adapter's callback is told the position before the row event is fired.
                    onClickedCallback?.invoke(position)
                    event?.onRowBtnClick(view, null, bundle)
                }
                binding.root.post {
                    onBinding.invoke(binding.root.width)
                }
            }
        }

        /**
         * Returns "x" when the list is null, empty or too short for the position; otherwise the
         * stored Int as text. With [7, 3, 9], position 1 gives "3" and position 3 gives "x".
         */
        private fun getPositionIDForMPMBtnClick(recomItemList: List<Int>?, position: Int): String {
            if (recomItemList == null || !recomItemList.isNotEmpty() || position >= recomItemList.size) {
                return "x"
            } else {
                return recomItemList[position].toString()
            }
        }

        /**
         * Edits the image's existing LayoutParams rather than building new ones, so margins from
         * the XML survive except the right margin set on big tablets.
         */
        private fun setRecomTrendyItemLayoutParam(binding: LayoutRecomTrendyRowBinding, size: SIZE, position: Int, recomListSize: Int) {
            val params: ConstraintLayout.LayoutParams = binding.recomTrendyImage.layoutParams as ConstraintLayout.LayoutParams
            if (App.getIsTablet()) {
                if (size == SIZE.SIZE_BIG) {
                    params.apply {
                        width = App.screenWidth() / 2
                        // A 615:346 box at half the screen width: with a screen width of 1200 that
                        // is 600 by 600 * 346 / 615, about 337.
                        height = (App.screenWidth() / 2 * 346f / 615).toInt()
                        rightMargin = when (position) {
                            0 -> {
                                App.dpToPx(8)
                            }
                            recomListSize - 1 -> {
                                App.dpToPx(0)
                            }
                            else -> {
                                App.dpToPx(4)
                            }
                        }
                    }
                } else {
                    if (App.me.isPortrait()) {
                        params.apply {
                            width = App.mmToDpi(31)
                            height = (App.mmToDpi(31) * 346f / 615).toInt()
                        }
                    } else {
                        params.apply {
                            width = App.mmToDpi(42)
                            height = (App.mmToDpi(42) * 346f / 615).toInt()
                        }
                    }
                }
            } else {
                // On phones the trendy poster is always 440:640 portrait, whatever the template
                // orientation.
                params.apply {
                    width = App.mmToDpi(17)
                    height = (App.mmToDpi(17) * 640f / 440).toInt()
                }
            }
            binding.recomTrendyImage.layoutParams = params
        }

        /**
         * Same structure as setLoopMedItemLayoutParam, but big tablet cells take the full half
         * screen width at 615:346 instead of two thirds at 16:9.
         */
        private fun setRecomItemLayoutParam(binding: LayoutRecomItemBinding, size: SIZE, isImageOrientationAppPortrait: Boolean, position: Int, recomListSize: Int) {
            val params: ConstraintLayout.LayoutParams
            if (App.getIsTablet()) {
                if (size == SIZE.SIZE_BIG) {
                    // With a screen width of 1200 this gives 600 by 337 after truncation.
                    params = ConstraintLayout.LayoutParams(App.screenWidth() / 2, (App.screenWidth() / 2 * 346f / 615).toInt())
                    params.apply {
                        rightMargin = when (position) {
                            0 -> {
                                App.dpToPx(8)
                            }
                            recomListSize - 1 -> {
                                App.dpToPx(0)
                            }
                            else -> {
                                App.dpToPx(4)
                            }
                        }
                    }
                } else {
                    if (App.me.isPortrait()) {
                        params = ConstraintLayout.LayoutParams(App.mmToDpi(31), (App.mmToDpi(31) * 346f / 615).toInt())
                    } else {
                        params = ConstraintLayout.LayoutParams(App.mmToDpi(42), (App.mmToDpi(42) * 346f / 615).toInt())
                    }
                }
            } else {
                if (isImageOrientationAppPortrait) {
                    params = ConstraintLayout.LayoutParams(App.mmToDpi(17), (App.mmToDpi(17) * 640f / 440).toInt()) // 440:640
                } else {
                    params = ConstraintLayout.LayoutParams(App.mmToDpi(17), (App.mmToDpi(17) * 9f / 16).toInt()) //16:9
                }
            }
            // First cell flush left, 8 dp spacing after that, and 8 dp below every cell.
            params.apply {
                leftMargin = if (position == 0) {
                    App.dpToPx(0)
                } else {
                    App.dpToPx(8)
                }
                bottomMargin = App.dpToPx(8)
            }
            binding.mainLayout.layoutParams = params
        }

    }

    /**
     * Text cell that shows the "more" label and forwards its clicks.
     */
    private class SingleTextHolder(private val binding: LayoutSingleTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(textValue: String, onClickListener: (() -> Unit)) {
            bindData(textValue, onClickListener)
            setItemLayoutParam()
        }

        /**
         * Replaces any earlier click listener, so a rebound holder only calls the newest callback.
         */
        private fun bindData(textValue: String, onClickListener: (() -> Unit)) {
            binding.singleText.apply {
                text = textValue
                setOnClickListener {
                    onClickListener.invoke()
                }
            }
            //set style
            binding.singleText.setTextColor(ColorHelper.getDefaultTextColorCode())
        }

        /**
         * Changes the bottom margin on the params object the view already holds, without assigning
         * it back to the view.
         */
        private fun setItemLayoutParam() {
            val params: ConstraintLayout.LayoutParams = binding.singleText.layoutParams as ConstraintLayout.LayoutParams
            params.apply {
                bottomMargin = App.dpToPx(8)
            }
        }
    }
}
