/*
 * Builds a TabLayout from a list of labels passed in the fragment arguments, and reports each user
 * tab choice through Callbacks after SplashHelper.startActionWithSplash runs. updateMode picks one
 * of two modes. Top mode is scrollable: the chosen label turns bold, grows, and starts a marquee
 * after two seconds. Bottom mode is fixed width: labels are auto-sized, each tab has its own
 * indicator view, and some tabs show badges. onCreateView runs setUpTabLayout, then onViewCreated
 * runs draw, which rebuilds listeners and tabs and applies selectedTabPos. The listeners, select
 * and addViewsTo all read and write selectedTabPos.
 */
package com.ixletor.tvbmytv.fragment

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.tabs.TabLayout
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.manager.ScoopPlusHelper
import com.ixletor.tvbmytv.manager.SplashHelper
import com.ixletor.tvbmytv.redsobase.activity.BaseFragment
import com.ixletor.tvbmytv.util.BottomMenuHelper
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentHomeTextTabBinding
import kotlin.math.roundToInt

open class TabFragment : BaseFragment() {
    companion object {
        private const val KEY_TAB_TEXT = "tabText"
        private const val KEY_BG_COLOR = "bgColor"
        private const val KEY_TAB_POS = "tabPos"

        /**
         * Stores the labels, the header tab background color read at this moment, and an optional
         * position. When no position is given, the getInt call in onCreate returns 0, so the first
         * tab is selected.
         */
        fun newInstance(
            tabTextList: ArrayList<String>,
            selectedTabPos: Int?=null
        ) = TabFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(KEY_TAB_TEXT, tabTextList)
                putInt(KEY_BG_COLOR, ColorHelper.getHeaderTabBackgroundColorCode())
                selectedTabPos?.let {
                    putInt(KEY_TAB_POS, it)
                }
            }
        }

    }

    private var _binding: FragmentHomeTextTabBinding? = null
    private val binding get() = _binding!!
    private var tabTextList = emptyList<String>()
    /**
     * Assigned in setUpTabLayout, so calling forceReload, select or setTabTextList before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var tabLayout: TabLayout
    private var callbacks: Callbacks? = null
    protected var bgColor: Int = 0

    private var selectedTabPos: Int = 0

    /**
     * Set only by updateMode. It must be set before onCreateView, because setUpTabLayout reads it
     * only once for the indicator and tab mode.
     */
    private var isBottomMenu:Boolean = false
    private var isMenuSelected:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tabTextList = requireArguments().getStringArrayList(KEY_TAB_TEXT) ?: emptyList()
        bgColor = requireArguments().getInt(KEY_BG_COLOR)
        selectedTabPos = requireArguments().getInt(KEY_TAB_POS)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeTextTabBinding.inflate(
            layoutInflater,
            container,
            false
        )
        binding.root.setBackgroundColor(bgColor)
        setUpTabLayout()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        draw()
    }

    /**
     * Reapplies the background color stored in the arguments and reads the header color again. The
     * labels and indicators of existing tabs are not restyled.
     */
    fun forceReload() {
        binding.root.setBackgroundColor(bgColor)
        tabLayout.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())
    }

    /** Can be overridden to customise the tab colors **/
    protected open fun setUpTabLayout() {
        tabLayout = binding.horizontalNavView
        if(isBottomMenu) {
            tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.tab_bar_indicator_gold))
        }
        else {
            tabLayout.setSelectedTabIndicatorColor(ColorHelper.getDefaultMenuTabIndicatorColor())
        }

        tabLayout.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())
        tabLayout.tabGravity = TabLayout.GRAVITY_START

        tabLayout.isEnabled = false
        if(isBottomMenu) {
            // Removes the built-in indicator, because bottom mode shows selection through each
            // tab's dummyIndicator background instead.
            tabLayout.setSelectedTabIndicator(null)
            tabLayout.tabMode = TabLayout.MODE_FIXED
        }
        else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }

    }

    private fun draw() {
        // Clearing first means repeated draw calls from setTabTextList do not stack listeners that
        // would fire callbacks twice.
        tabLayout.clearOnTabSelectedListeners()
        if(isBottomMenu) {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (!tab.isSelected)
                        return
                    // Skips the selectTab calls made by draw and select for the current position.
                    // This listener never updates selectedTabPos, so the stored position and
                    // bottom styling change only through select.
                    if (selectedTabPos == tabLayout.selectedTabPosition)
                        return

                    // Schedules a badge reset check for the tapped tab two seconds later.
                    setPendingResetBadge(tab.position, App.curAct)

                    SplashHelper.startActionWithSplash {
                        if (isAdded) {
                            callbacks?.onTabSelected(tab.position)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        else {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // customView!! relies on every tab being built by addViewsTo with a view from
                    // getTabView.
                    selectedTabPos = tab.position
                    val customTextView = tab.customView!!.findViewById<TextView>(R.id.customText)
                    // The marquee starts only if the tab is still selected two seconds later, so
                    // quickly passing across tabs does not leave scrolling text behind.
                    customTextView.postDelayed({
                        if (tab.isSelected)
                            customTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
                    }, 2000)


                    // Each selection grows the label by 7 px and each unselection shrinks it by 7
                    // px, so sizes stay stable only while these calls come in pairs.
                    setTabItemLayout(true,tab,customTextView)

                    SplashHelper.startActionWithSplash {
                        if (isAdded) {
                            callbacks?.onTabSelected(tab.position)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val customTextView = tab.customView!!.findViewById<TextView>(R.id.customText)
                    setTabItemLayout(false,tab,customTextView)
                    customTextView.ellipsize = null
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }

        addViewsTo()
        // Tabs were added unselected, so select records the position (and in bottom mode styles
        // the indicator) before selectTab below fires the listener. In top mode the listener then
        // applies the selected styling.
        select(selectedTabPos)

        if(isBottomMenu) {
            tabLayout.getTabAt(selectedTabPos)?.customView?.findViewById<View>(R.id.dummyIndicator)
                ?.setBackgroundResource(R.drawable.tab_bottom_indicator_selected)
        }
        tabLayout.selectTab(tabLayout.getTabAt(selectedTabPos))
    }

    private fun addViewsTo() {
        tabLayout.removeAllTabs()

        tabTextList.forEach {
            // indexOf returns the first equal label, so when labels repeat, every copy gets that
            // first index.
            val pos = tabTextList.indexOf(it)
            val tab = tabLayout.newTab()


            tab.customView = getTabView(it)
            tabLayout.addTab(tab, false)


            if(isBottomMenu) {
                // With a 1080 px screen and 5 labels, each tab is 216 px wide. Integer division
                // drops any remainder. An empty list never reaches this line.
                val tabWidth:Int = App.screenWidth()/tabTextList.size
                tab.customView?.layoutParams?.width = tabWidth

                val tv = tab.customView?.findViewById<TextView>(R.id.customText)
                val dummyTv = tab.customView?.findViewById<TextView>(R.id.dummyCustomText)
                tv?.setPadding(App.dpToPx(2),App.dpToPx(3),App.dpToPx(2),App.dpToPx(3))
                dummyTv?.setPadding(App.dpToPx(2),App.dpToPx(3),App.dpToPx(2),App.dpToPx(3))
                dummyTv?.layoutParams?.height = App.dpToPx(10)
                tv?.layoutParams?.width = tabWidth
                tv?.maxLines = 1
                tv?.ellipsize = TextUtils.TruncateAt.MARQUEE
                // A TextView marquee only scrolls while the view is selected, so this keeps long
                // bottom labels moving.
                tv?.isSelected = true
                tv?.marqueeRepeatLimit    = -1
                tv?.let {
                    // Lets each label shrink from 16 sp down to 6 sp in 1 sp steps to fit the
                    // fixed tab width.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 6, 16, 1, TypedValue.COMPLEX_UNIT_SP)
                }
            }



            if(selectedTabPos == pos) {
                val tv = tab.customView?.findViewById<TextView>(R.id.customText)

                if(!isBottomMenu) {
                    tv?.setSingleLine()
                    // Same delayed marquee as in the top listener, for the tab that starts out
                    // selected.
                    tv?.postDelayed({
                        if(tab.isSelected) {
                            tv?.ellipsize = TextUtils.TruncateAt.MARQUEE
                        }
                    }, 2000)
                }


                // Top-menu tabs are styled by the listener when selectTab runs after the build.
                if(isBottomMenu) {
                    tv?.let {
                        setTabItemLayout(true, tab, it)
                    }
                }
            }


            if(isBottomMenu) {
                tab.customView!!.findViewById<View>(R.id.dummyIndicator).visibility = View.VISIBLE
            }
        }

        // Make all bottom item text size same after layout
        if (isBottomMenu) {
            // Badges are refreshed here because removeAllTabs discarded the old tab views.
            updateBadge()
            equalizeBottomMenuTextSize()
        }
    }

    /**
     * Gives every bottom tab label the smallest text size currently rendered among them.
     */
    private fun equalizeBottomMenuTextSize() {
        // Posting waits for layout, so textSize holds the auto-sized result. For example, with
        // sizes of 30, 24 and 27 px, every label is set to 24 px.
        tabLayout.post {
            var minSize = Float.MAX_VALUE

            // Read current rendered title text size
            for (i in 0 until tabLayout.tabCount) {
                val tv = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.customText)
                if (tv != null) {
                    minSize = minOf(minSize, tv.textSize)
                }
            }

            // Stays false when there are no tabs or no label views, so nothing is resized.
            if (minSize < Float.MAX_VALUE) {
                for (i in 0 until tabLayout.tabCount) {
                    val tv = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.customText)
                    if (tv != null) {
                        // Auto-sizing is turned off first; otherwise it would recompute the size
                        // and override the fixed value.
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, minSize)
                    }
                }
            }
        }
    }

    open fun getTabView(title: String): View {
        val inflater = LayoutInflater.from(activity)
        val v = inflater.inflate(R.layout.layout_tab_bar_custom,null)

        val textView = v.findViewById<TextView>(R.id.customText)
        val dummyTextView = v.findViewById<TextView>(R.id.dummyCustomText)
        // New labels start with the unselected color; setTabItemLayout switches it when a tab is
        // selected.
        textView.setTextColor(ColorHelper.getDefaultMenuTabTextColorCode(false,true))
        textView.text = title
        dummyTextView.text = title

        return v
    }

    /** Applies the selected or unselected style and color to a tab label **/
    open public fun setTabItemLayout(isSelected:Boolean, tab: TabLayout.Tab, customTextView: TextView) {
        val tabTextColorHexCode = ColorHelper.getDefaultMenuTabTextColorCode(isSelected,true)
        val textWeight: Int
        val textSizeDiff: Int

        if (isSelected) {
            textWeight = Typeface.BOLD
            textSizeDiff = 7
        } else {
            textWeight = Typeface.NORMAL
            textSizeDiff = -7
        }

        customTextView.setTypeface(null, textWeight)
        if(!isBottomMenu) { // Skip auto size text view
            // A 40 px label becomes 47 px when selected and returns to 40 px when unselected.
            // Bottom labels skip this so their equalized size is kept.
            customTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (customTextView.textSize.roundToInt() + textSizeDiff).toFloat()
            )
        }

        customTextView.setTextColor(tabTextColorHexCode)
    }

    fun setBottomTabItemLayout(targetPos:Int, selected:Boolean) {
        val tab = tabLayout.getTabAt(targetPos)
        val customTextView = tab?.customView?.findViewById<TextView>(R.id.customText)
        // Styling is skipped when the tab or its label is missing, while the indicator update
        // below is null-safe on its own.
        if(customTextView != null && tab != null)
            setTabItemLayout(isSelected = selected,tab,customTextView)
        tab?.customView?.findViewById<View>(R.id.dummyIndicator)?.setBackgroundResource(if(selected) R.drawable.tab_bottom_indicator_selected else R.drawable.tab_bottom_indicator)
    }

    fun select(index: Int) {
        // The old position is unstyled before selectedTabPos changes. The bottom listener ignores
        // the selectTab call below, because the positions now match.
        if(isBottomMenu) setBottomTabItemLayout(selectedTabPos, false)
        selectedTabPos = index
        if(isBottomMenu) {
            if(tabLayout.getTabAt(selectedTabPos)?.isSelected == false)
                tabLayout.selectTab(tabLayout.getTabAt(selectedTabPos))

            setBottomTabItemLayout(selectedTabPos, true)
        }
    }

    open fun hide() {
        binding.root.visibility = View.GONE
    }

    open fun show() {
        binding.root.visibility = View.VISIBLE
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    interface Callbacks {
        fun onTabSelected(pos: Int)
    }

    fun setTabTextList(tabTextList: List<String>) {
        // select runs before the new list is stored, so in bottom mode it restyles the old tabs.
        // draw then rebuilds everything with position 0.
        select(0)
        this.tabTextList = tabTextList
        draw()
    }

    fun updateMode(isBottomMenu: Boolean) {
        this.isBottomMenu = isBottomMenu
    }

    fun updateBadge() {
        val bottomMenu = BottomMenuHelper.getMenuItems()
        // The menu order from BottomMenuHelper is taken as the tab order. indexOfFirst returns -1
        // when no item matches, and that case is skipped.
        val scoopPlusPos = bottomMenu.indexOfFirst { it.universalLinkBranchName == "scoopplus" }
        val shortsPos = bottomMenu.indexOfFirst { it.universalLinkBranchName == "shorts" }

        if(scoopPlusPos >=0) {
            val scoopPlusBadge = tabLayout.getTabAt(scoopPlusPos)?.customView?.findViewById<View>(R.id.badgeImage)
            scoopPlusBadge?.visibility = if(ScoopPlusHelper.needScoopPlusBadge()) View.VISIBLE else View.GONE
        }


        if(shortsPos >=0) {
            val shortsBadge = tabLayout.getTabAt(shortsPos)?.customView?.findViewById<View>(R.id.badgeImage)
            shortsBadge?.visibility = if(!ScoopPlusHelper.needShortsPlusBadge()) View.GONE else View.VISIBLE
        }
    }

    fun setPendingResetBadge(pos:Int, activity: Activity?) {
        // Returns when there is no tab at pos or the tab has no custom view.
        val scoopPlusTabView = tabLayout.getTabAt(pos)?.customView ?: return
        val scoopPlusBadge = scoopPlusTabView.findViewById<View>(R.id.badgeImage)


        if(scoopPlusBadge != null) {
            Handler().apply {
                postDelayed({
                    // Runs only while the activity is still alive. A null activity also skips the
                    // reset, because the comparison with false fails.
                    if(activity?.isFinishing == false) {
                        // The badges are refreshed only when forceResetBadge reports a change for
                        // this position.
                        if(ScoopPlusHelper.forceResetBadge(pos)) {
                            updateBadge()
                        }
                    }
                }, 2000)
            }

        }

    }
}
