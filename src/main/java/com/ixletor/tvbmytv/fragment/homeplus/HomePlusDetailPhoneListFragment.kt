/*
 * Shows the detail page for one HomePlus item, read from the fragment arguments, as a themed
 * header plus a short scrolling list. onCreateView sets the layout fields before delegating to the
 * template, and initView finds the views and adjusts them for tablets. onViewCreated then binds
 * data and registers for pager scroll callbacks. The theme is the item's own, or else a default
 * taken from the host HomePlusDetailActivity's map. The previous/next, favourite, share and
 * buy-now buttons are wired in setButtonText, while addContent rebuilds the shared `rows` list and
 * notifies `listAdapter`. Most steps cast `activity` to HomePlusDetailActivity, so the fragment
 * only works inside that activity.
 */
package com.ixletor.tvbmytv.fragment.homeplus

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixletor.tvbmytv.Common
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity
import com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity
import com.ixletor.tvbmytv.activity.homeplus.OnSwitchItemListener
import com.ixletor.tvbmytv.activity.homeplus.VideoPagerScrollListener
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment
import com.ixletor.tvbmytv.fragment.template.TemplateEpisodeTabPhoneListFragment
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow
import com.ixletor.tvbmytv.listrow.recycler.TextRow
import com.ixletor.tvbmytv.listrow.recycler.TwoButtonsRow
import com.ixletor.tvbmytv.manager.FavoriteHelper
import com.ixletor.tvbmytv.manager.HomePlusHelper
import com.ixletor.tvbmytv.manager.state.StateManager
import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.Theme
import com.ixletor.tvbmytv.util.setVerticalScrollBarColor
import com.ixletor.tvbmytv.widget.PagerCircleIndicator
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import helper.FavouriteHelper
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import model.favourite.FavouriteType

/**
 * T and P are not used directly here; they are passed through to
 * TemplateEpisodeTabPhoneListFragment. The fragment also listens for video pager scrolls to move
 * its dot indicator.
 */
class HomePlusDetailPhoneListFragment<T : ProgrammeDetailEpisodeActivity, P : TVBPlayerFragment> :
    TemplateEpisodeTabPhoneListFragment<T, P>(), VideoPagerScrollListener {

    companion object {
        /**
         * Bundle key under which newInstance stores the serialized HomePlus and setupVariable
         * reads it back.
         */
        const val KEY_HOME_PLUS_DETAIL = "KEY_HOME_PLUS_DETAIL"

        @JvmStatic
        fun <T : ProgrammeDetailEpisodeActivity, P : TVBPlayerFragment> newInstance(homePlus: HomePlus): HomePlusDetailPhoneListFragment<T, P> {
            return HomePlusDetailPhoneListFragment<T, P>().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_HOME_PLUS_DETAIL, homePlus)
                }
            }
        }
    }

    private lateinit var mainLayout:ConstraintLayout
    private lateinit var switchButtonsLayout:ConstraintLayout
    private lateinit var shareImageButton:ImageView
    private lateinit var favImageButton:ImageView
    private lateinit var shareText:TextView
    private lateinit var categoryText:TextView
    private lateinit var titleText:TextView
    private lateinit var pagerIndicator:PagerCircleIndicator
    private lateinit var swipeContainer: SwipeRefreshLayout
    private lateinit var buttonLeft: Button
    private lateinit var buttonRight: Button
    private lateinit var buyNowButton: Button
    private lateinit var nestedScrollView: NestedScrollView

    /**
     * Set in setupVariable, and read by every bind step and click handler after that.
     */
    private lateinit var homePlus: HomePlus
    /**
     * Filled as a side effect of getDefaultThemeMap, and used wherever homePlus.theme is null.
     */
    private lateinit var defaultTheme: Theme
    private val shareVisibility = View.GONE
    private var switchItemListener: OnSwitchItemListener? = null
    private var disposable: Disposable? = null

    /**
     * Receives the clip and lib ids when the previous/next buttons are tapped; while no listener
     * is set, those taps do nothing.
     */
    fun setSwitchItemListener(switchItemListener: OnSwitchItemListener) {
        this.switchItemListener = switchItemListener
    }

    /**
     * The layout resource and the custom-layout flag are set before delegating to super. The
     * returned view is the template's rootView, not one inflated here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        layoutRes = R.layout.fragment_home_plus_detail_phone_list
        isCustomLayout = true
        super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    /**
     * findViews must run before setLayout, which touches the lateinit views it assigns.
     */
    override fun initView() {
        rootView.run {
            findViews(this)
            setLayout()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupVariable()

    }

    /**
     * Needs the HomePlus argument and a HomePlusDetailActivity host; if either is missing, the
     * non-null casts throw.
     */
    fun setupVariable() {
        homePlus = arguments?.getSerializable(KEY_HOME_PLUS_DETAIL) as HomePlus
        // The available languages are updated before binding, because the language toggle row
        // built in addContent reads HomePlusHelper.
        HomePlusHelper.updateCurrentAvailableLangs(homePlus.available_lang)
        bindData(homePlus, getDefaultThemeMap())
        val detailActivity = (activity as HomePlusDetailActivity)
        detailActivity.run {
            // After this, the activity's pager calls back onPageScrollTo.
            setVideoPagerScrollListener(this@HomePlusDetailPhoneListFragment)
        }
    }

    /**
     * Picks defaultTheme by the item's type, with a null type looked up as "". For example, a type
     * missing from the map falls back to the "homeplus" entry, and getValue throws if that entry
     * is absent too.
     */
    private fun getDefaultThemeMap(): Map<String, Theme> {
        val defaultThemeMap = (activity as HomePlusDetailActivity).defaultThemeMap
        defaultTheme =
            (if (defaultThemeMap.containsKey(homePlus.type ?: ""))
                defaultThemeMap.getValue(homePlus.type ?: "")
            else
                defaultThemeMap.getValue("homeplus"))
        return defaultThemeMap
    }

    private fun findViews(view: View) = view.run {
        mainLayout = findViewById(R.id.mainLayout)
        switchButtonsLayout = findViewById(R.id.switchButtonsLayout)
        shareImageButton = findViewById(R.id.shareImageButton)
        shareText = findViewById(R.id.shareText)
        categoryText = findViewById(R.id.categoryText)
        titleText = findViewById(R.id.titleText)
        pagerIndicator = findViewById(R.id.pagerIndicator)
        swipeContainer = findViewById(R.id.swipe_container)
        buttonLeft = findViewById(R.id.buttonLeft)
        buttonRight = findViewById(R.id.buttonRight)
        favImageButton = findViewById(R.id.favImageButton)
        nestedScrollView = findViewById(R.id.nestedScrollView)

        // The phone and tablet layouts each carry their own buy-now button, so the id depends on
        // the device class.
        buyNowButton =
            if (App.getIsTablet())
                findViewById<Button>(R.id.buyNowButtonTablet)
            else
                findViewById<Button>(R.id.buyNowButtonPhone)
    }

    private fun setLayout() {
        buyNowButton.visibility = View.VISIBLE
        favImageButton.visibility = View.VISIBLE
        buttonLeft.visibility = View.VISIBLE
        buttonRight.visibility = View.VISIBLE

        // Tablets shift the category line by 12dp top and 22dp start margins.
        if (App.getIsTablet()) {
            categoryText.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = App.dpToPx(12)
                params.marginStart = App.dpToPx(22)
                layoutParams = params
            }
            // Cloning, connecting and applying the set ends titleText at the start of the tablet
            // buy-now button, so the title wraps before reaching it.
            ConstraintSet().also {
                it.clone(mainLayout)
                it.connect(R.id.titleText, ConstraintSet.END, R.id.buyNowButtonTablet, ConstraintSet.START)
                it.applyTo(mainLayout)
            }
        }
    }

    /**
     * Only tablets rebind, because the landscape tablet layout shows no list rows. Rotating a
     * tablet to landscape leaves the rows empty, since addContent returns early there; rotating
     * back to portrait rebuilds them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!App.getIsTablet()) return
        rows.clear()
        bindData(homePlus, getDefaultThemeMap())
    }

    /**
     * Can be called before initView has found the views; in that case it returns without effect.
     * It shows two dots when a video exists and one otherwise, and always focuses the first dot.
     */
    fun setPagerIndicator(hasVideo : Boolean){
        if (!::pagerIndicator.isInitialized) return
        pagerIndicator.run {
            setNotOnFocusView(R.layout.part_pager_circle_indicator_dot_1)
            setOnFocusView(R.layout.part_pager_circle_indicator_dot_2)
            setOnFocusViewColor(ContextCompat.getColor(context, R.color.main_grey))
            setSize(if (hasVideo) 2 else 1)
            setFocus(0)
        }
    }


    /**
     * Header and list are bound first, then colours are applied with the item's theme or
     * defaultTheme.
     */
    private fun bindData(homePlus: HomePlus, defaultThemeMap: Map<String, Theme>) {
        setView(homePlus)
        setTheme(homePlus.theme ?: defaultTheme)
    }

    private fun setView(homePlus: HomePlus) {
        var theme = homePlus.theme
        if (theme == null) theme = defaultTheme
        setButtonText()
        addContent(theme)
    }

    /**
     * When meta is null, the whole header block is skipped, and only the buy-now button is set up
     * below.
     */
    private fun setButtonText() {
        var theme = homePlus.theme
        if (theme == null) theme = defaultTheme

        val meta = homePlus.meta
        if (meta != null) {
            // A clip id of 0 means there is no previous item, so the button is hidden instead of
            // labelled.
            if (homePlus.last_clip_id != 0 && meta.last_clip != null) {
                setButton(
                    buttonLeft,
                    meta.last_clip!!,
                    theme
                ) {
                    handleSwitchItem(
                        homePlus.last_clip_id.toString(),
                        homePlus.lib_id.toString()
                    )
                }
            } else
                buttonLeft.visibility = View.GONE

            if (homePlus.next_clip_id != 0 && meta.next_clip != null) {
                setButton(
                    buttonRight,
                    meta.next_clip!!,
                    theme
                ) {
                    handleSwitchItem(
                        homePlus.next_clip_id.toString(),
                        homePlus.lib_id.toString()
                    )
                }
            } else
                buttonRight.visibility = View.GONE

            // For example, "Category > Library" comes from the content-provider category title and
            // the library title.
            categoryText.text = meta.cp_cat_title + " > " + meta.lib_title
            categoryText.setTextColor(Color.parseColor(theme.categoryTextColor))

            titleText.text = meta.name
            titleText.setTextColor(Color.parseColor(theme.itemTextColor))

            // The favourite state is looked up asynchronously. The callback returns if the
            // fragment is no longer attached to a HomePlusDetailActivity, so detached fragments do
            // not touch the button.
            FavoriteHelper.isObjectFavoriteAsync(
                FavouriteType.PRODUCT,
                homePlus.clip_id.toString(),
                (object : FavouriteHelper.IsFavoriteListener {
                                    override fun onGotResult(isFavorite: Boolean) {
                                        val detailActivity = activity as? HomePlusDetailActivity ?: return
                                        detailActivity.setFavImageContentDescription(favImageButton, isFavorite)
                                        favImageButton.setImageResource(if (isFavorite) R.drawable.btn_title_bookmark_on else R.drawable.btn_title_bookmark)
                                    }
                                }
                            ))

            // The loading indicator shown here is hidden in the toggle callback. The click is
            // tracked before the toggle request is made.
            favImageButton.setOnClickListener {
                showLoading()
                TrackingManager.startTrackEvent(App.curAct, "btnClick", TrackingManager.getTrackingHashMap(
                    "resID", "addFav",
                    "type", "OKBuy",
                    "ID", homePlus.clip_id.toString(),
                    "scnName", StateManager.getScreenName()
                ))
                handleToggleFavoriteByApi()
            }

            // The share tap is only recorded as a tracking event here.
            shareImageButton.setOnClickListener {
                TrackingManager.startTrackEvent(App.curAct, "btnClick", TrackingManager.getTrackingHashMap(
                    "resID", "productShare",
                    "type", "OKBuy",
                    "ID", homePlus.clip_id.toString(),
                    "scnName", StateManager.getScreenName()
                ))
            }
        }

        // The activity supplies the background drawable per item type. The click passes
        // mapOKBuyURL(false) to the activity's buy-now handler.
        buyNowButton.background = ContextCompat.getDrawable(requireContext(),
            (activity as HomePlusDetailActivity).getOkToBuyRes(homePlus.type)
        )
        buyNowButton.setOnClickListener { (activity as HomePlusDetailActivity).handleBuyNowClicked(homePlus.mapOKBuyURL(false)) }
    }

    /**
     * If the result is "not favourite" and the product favourites limit is reached, the toggle is
     * treated as refused. A limit dialog is shown, and the icon is left unchanged. Otherwise an
     * added/removed message is shown, and the icon, its colour and its content description are
     * updated to the new state.
     */
    private fun handleToggleFavoriteByApi() {
        FavoriteHelper.toggleUserFavorites(FavouriteType.PRODUCT, homePlus.clip_id, (object : FavouriteHelper.IsFavoriteListener {
            override fun onGotResult(isFavorite: Boolean) {
                hideLoading()
                if (!isFavorite && FavoriteHelper.isOverLimit(FavouriteType.PRODUCT)) {
                    Common.showMessageDialog(
                        App.curAct,
                        "TXT_MSG_Shopping_Cart_Favorites_Limit",
                        App.me.getAppString(R.string.TXT_MSG_Shopping_Cart_Favorites_Limit),
                        null
                    )
                    return
                }
                Common.showMessageDialog(
                    App.curAct,
                    if (isFavorite) App.me.getAppString(R.string.TXT_FAV_Shopping_Cart_Added)
                    else App.me.getAppString(R.string.TXT_FAV_Shopping_Cart_Removed),
                    null
                )
                val detailActivity = activity as? HomePlusDetailActivity ?: return
                detailActivity.run {
                    setFavImageContentDescription(favImageButton, isFavorite)
                    setFavButtonColor(favImageButton, isFavorite, homePlus.type ?: "")
                }
                favImageButton.setImageResource(
                    if (isFavorite) R.drawable.btn_title_bookmark_on else R.drawable.btn_title_bookmark
                )

            }
        }))
    }

    /**
     * A null background colour clears the background entirely. Otherwise the round grey drawable
     * is wrapped and tinted with the theme colour; DrawableCompat.wrap lets the tint apply on
     * older API levels. The text colour is changed only when one is given.
     */
    private fun setButtonColor(
        button: Button,
        buttonBackgroundColor: String?,
        buttonTextColor: String?
    ) {
        if (buttonBackgroundColor == null) {
            button.setBackgroundColor(Color.TRANSPARENT)
            button.background = null
        } else {
            var drawable =
                AppCompatResources.getDrawable(App.context, R.drawable.btn_round_light_grey)
            drawable = drawable?.let { DrawableCompat.wrap(it) }
            if (drawable != null) {
                DrawableCompat.setTint(drawable, Color.parseColor(buttonBackgroundColor))
                button.background = drawable
            }
        }

        if (buttonTextColor != null) button.setTextColor(Color.parseColor(buttonTextColor))
    }

    /**
     * The theme must be non-null here because of the `!!`. The button is made visible again in
     * case an earlier bind hid it.
     */
    private fun setButton(
        button: Button,
        buttonText: String,
        theme: Theme?,
        onClicked: () -> Unit
    ) {
        button.text = buttonText
        button.visibility = View.VISIBLE
        button.setOnClickListener { onClicked.invoke() }
        setButtonColor(button, theme!!.buttonBackgroundColor, theme.buttonTextColor)
    }

    /**
     * Rebuilds the list from scratch. It does nothing in tablet landscape or when meta is null,
     * and in those cases it leaves `rows` as they were. The order is: an optional language toggle,
     * a 14dp gap, the description text, a 46dp gap, then a spacer as tall as the home tab bar.
     */
    private fun addContent(theme: Theme?) {
        if (App.getIsTablet() && !App.me.isPortrait) return
        val meta = homePlus.meta ?: return
        rows.clear()

        if (homePlus.isMultiLang)
            rows.add(
                TwoButtonsRow(
                    null,
                    "| ${HomePlusHelper.getNextSwitchLangInValue()} |",
                    null,
                    { handleSwitchLang() },
                    null,
                    theme!!.itemTextColor
                ))

        rows.add(EmptyRow("", App.dpToPx(14), 0))

        rows.add(TextRow(meta.getDetailString(true), 15).apply {
            setBgColor(Color.parseColor(theme!!.descriptionBackgroundColor))
            setColor(Color.parseColor(theme.descriptionTextColor))
        })

        rows.add(EmptyRow("", App.dpToPx(46), 0))
        rows.add(EmptyRow("", resources.getDimension(R.dimen.home_tab_height).toInt(), 0))

        listAdapter.notifyDataSetChanged()
    }

    /**
     * Advances the current language to the next key, then re-runs setButtonText and addContent, so
     * the header texts and the list rows are rebuilt after the switch.
     */
    private fun handleSwitchLang() {
        HomePlusHelper.updateCurrentLang(HomePlusHelper.getNextSwitchLangInKey())
        setButtonText()
        val theme = homePlus.theme ?: defaultTheme
        addContent(theme)
    }

    /**
     * The ids are forwarded as strings to whatever listener was registered through
     * setSwitchItemListener.
     */
    private fun handleSwitchItem(clip_id: String, lib_id: String) {
        switchItemListener?.onSwitch(clip_id, lib_id)
    }

    /**
     * A null theme leaves all colours as they were. In tablet landscape the list and switch-button
     * areas are transparent, so mainLayout's background shows through; otherwise they take the
     * description background colour.
     */
    private fun setTheme(theme: Theme?) {
        theme ?: return
        mainLayout.setBackgroundColor(Color.parseColor(theme.backgroundColor))
        if (App.getIsTablet() && !App.me.isPortrait) {
            swipeContainer.setBackgroundColor(Color.TRANSPARENT)
            switchButtonsLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            swipeContainer.setBackgroundColor(Color.parseColor(theme.descriptionBackgroundColor))
            switchButtonsLayout.setBackgroundColor(Color.parseColor(theme.descriptionBackgroundColor))
        }
        nestedScrollView.setVerticalScrollBarColor(Color.parseColor(theme.buttonBackgroundColor))
    }

    /**
     * Disposes any pending subscription before detaching.
     */
    override fun onDetach() {
        disposable?.dispose()
        super.onDetach()
    }

    /**
     * Nothing here reloads data; the content is already complete from the arguments.
     */
    override fun reload() {}

    /**
     * Registers the row class names the template's list may render, including some that addContent
     * does not build here.
     */
    override fun onInitRowType(rowClzTypes: ArrayList<String>?) {
        rowClzTypes?.add("ClipsInfoRow")
        rowClzTypes?.add("TwoButtonsRow")
        rowClzTypes?.add("TextRow")
        rowClzTypes?.add("EmptyRow")
        rowClzTypes?.add("TextWithRightButtonRow")
    }

    /**
     * Resumes playback only when the template's player fragment already holds a player.
     */
    override fun onResume() {
        super.onResume()
        if (playerFragment.playerFragment?.player != null) playerFragment.playerFragment.player!!.resume()
    }

    override fun onPause() {
        // Playback is paused before super.onPause, while the player is still in its resumed state.
        if (playerFragment.playerFragment?.player != null) playerFragment.playerFragment.player!!.pause()
        super.onPause()
    }

    /**
     * Moves the dot indicator to the pager position reported by the activity.
     */
    override fun onPageScrollTo(position: Int) {
        pagerIndicator.setFocus(position)
    }

}
