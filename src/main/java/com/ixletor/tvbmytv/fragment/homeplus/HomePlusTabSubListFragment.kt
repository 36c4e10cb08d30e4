/*
 * Shows a scrollable detail page for one HomePlus item inside HomePlusDetailActivity. The item
 * arrives as a serialized argument from newInstance. onViewCreated picks a theme, using the item's
 * own theme or else an activity-supplied default chosen by item type. It then colours the layout
 * and builds the rows: spacers, an optional language-switch button, and the detail text. Pressing
 * the language button changes the helper's current language and rebuilds every row. The
 * player-list interface is implemented with empty bodies, and getCurrentVideo returns null.
 */
package com.ixletor.tvbmytv.fragment.homeplus

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity
import com.ixletor.tvbmytv.activity.template.TVBPlayerListInterface
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TVBRecyclerListFragment
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow
import com.ixletor.tvbmytv.listrow.recycler.TextRow
import com.ixletor.tvbmytv.listrow.recycler.TwoButtonsRow
import com.ixletor.tvbmytv.manager.HomePlusHelper
import com.ixletor.tvbmytv.model.HomePlus
import com.ixletor.tvbmytv.model.Theme
import com.ixletor.tvbmytv.util.setVerticalScrollBarColor
import com.cydara.mytvsuper.R
import model.episode.Episode
import model.programme.programme_detail.VideosInfo

class HomePlusTabSubListFragment : TVBRecyclerListFragment(), TVBPlayerListInterface {

    companion object {
        const val KEY_HOME_PLUS_DETAIL = "KEY_HOME_PLUS_DETAIL"
        /**
         * onViewCreated reads the item back with the same key and casts it to HomePlus.
         */
        fun newInstance(homePlus: HomePlus): HomePlusTabSubListFragment {
            val bundle = Bundle()
            bundle.putSerializable(KEY_HOME_PLUS_DETAIL, homePlus)
            val fragment = HomePlusTabSubListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var homePlus: HomePlus
    private lateinit var defaultTheme: Theme

    override fun getFragment(): Fragment {
        return this
    }

    // <editor-fold defaultstate="collapsed" desc="TVBRecyclerListFragment Overide">
    override fun onInitRowType(rowTypes: ArrayList<String>?) {
        // Adds the row type names this list declares to the list supplied by the base class.
        rowTypes?.apply {
            add("ClipsInfoRow")
            add("TwoButtonsRow")
            add("TextRow")
            add("EmptyRow")
            add("TextWithRightButtonRow")
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="UI Declaration">
    private lateinit var mainLayout: ConstraintLayout
    private lateinit var nestedScrollView: NestedScrollView
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Init">
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before super.onCreateView, which produces the rootView that initViews searches right
        // after.
        layoutRes = R.layout.fragment_home_plus_tab_sub_list
        needPullToRefresh = false
        super.onCreateView(inflater, container, savedInstanceState)
        initViews(rootView)
        return rootView
    }

    private fun initViews(root: View) {
        mainLayout = root.findViewById(R.id.mainLayout)
        nestedScrollView = root.findViewById(R.id.nestedScrollView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This needs the argument set by newInstance, because a missing value fails the non-null
        // cast and throws.
        homePlus = arguments?.getSerializable(KEY_HOME_PLUS_DETAIL) as HomePlus
        // The cast ties this fragment to HomePlusDetailActivity, and any other host throws
        // ClassCastException.
        val parentActivity = (activity as HomePlusDetailActivity)
        val defaultThemeMap = parentActivity.defaultThemeMap
        // Fall back to the generic "homeplus" theme when the type has no own theme
        defaultTheme = if (defaultThemeMap.containsKey(homePlus.type ?: "")) {
            defaultThemeMap.getValue(homePlus.type ?: "")
        } else {
            defaultThemeMap.getValue("homeplus")
        }
        // The item's own theme wins whenever it is non-null.
        setViews(homePlus.theme ?: defaultTheme)
        addContent(homePlus.theme ?: defaultTheme)
    }

    private fun setViews(theme: Theme) {
        // Theme colours are strings, and Color.parseColor throws IllegalArgumentException on a
        // malformed one.
        mainLayout.setBackgroundColor(Color.parseColor(theme.descriptionBackgroundColor))
        (nestedScrollView as View).setVerticalScrollBarColor(Color.parseColor(theme.buttonBackgroundColor))
    }
    // </editor-fold>

    private fun addContent(theme: Theme) {
        // With null meta nothing changes, and any rows already shown stay.
        val meta = homePlus.meta
        meta?.let { notNullMeta ->
            rows.clear()
            // The rows were cleared just above, so each call, including the one after a language
            // switch, rebuilds the list rather than appending to it.
            rows.add(EmptyRow("", App.dpToPx(28), 0))
            // The label is the next language's value wrapped as "| value |", and tapping it runs
            // handleSwitchLang.
            if (homePlus.isMultiLang) {
                rows.add(
                    TwoButtonsRow(
                        buttonLeftText = "| " + HomePlusHelper.getNextSwitchLangInValue() + " |",
                        buttonRightText = null,
                        onButtonLeftClicked = { handleSwitchLang() },
                        onButtonRightClicked = null,
                        buttonBackgroundColor = null,
                        buttonTextColor = theme.itemTextColor
                    )
                )
            }
            rows.add(EmptyRow("", App.dpToPx(14), 0))
            // The detail text uses the theme's description colours and 20 dp margins on each side.
            rows.add(TextRow(notNullMeta.getDetailString(true), 15).apply {
                setBgColor(Color.parseColor(theme.descriptionBackgroundColor))
                setColor(Color.parseColor(theme.descriptionTextColor))
                setLeftMargin(App.dpToPx(20))
                setRightMargin(App.dpToPx(20))
            })
            rows.add(EmptyRow("", App.dpToPx(46), 0))
            // The last spacer takes its size from the home_tab_height dimension, with the pixel
            // value truncated to Int.
            rows.add(EmptyRow("", resources.getDimension(R.dimen.home_tab_height).toInt(), 0))
            // A full refresh is used because the whole row list was replaced.
            listAdapter.notifyDataSetChanged()
        }
    }

    private fun handleSwitchLang() {
        // The next language becomes current, then the rows are rebuilt so the button label is read
        // again from getNextSwitchLangInValue.
        HomePlusHelper.updateCurrentLang(HomePlusHelper.getNextSwitchLangInKey())
        addContent(homePlus.theme ?: defaultTheme)
    }

    /**
     * This page plays no video, so the player-list callbacks below do nothing.
     */
    override fun changeVideo(newVideo: Episode?, newClip: VideosInfo?) {}

    override fun getCurrentVideo(): Episode? = null

    override fun changeVideoByEpisodeId(episodeId: String?) {}

    override fun changeVideoByClipId(clipId: String?) {}

    override fun updateAd() {}

    override fun bindVideoInfo() {}

    override fun bindVideoInfo(isReload: Boolean) {}

    override fun updateFullScreen(enterFullScreen: Boolean) {}

    override fun updateInAdStreamPlaying(isInAdStreamPlaying: Boolean) {}
}
