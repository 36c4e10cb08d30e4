/*
 * Tab bar variant with a yellow background, a yellow selection indicator and fixed tabs that fill
 * the width. It overrides three hooks: setUpTabLayout takes tabLayout from the binding, getTabView
 * builds each tab's white 16sp text, and setTabItemLayout styles a tab's text bold black when
 * selected and normal white otherwise. onCreate sets bgColor, and onCreateView, which runs later,
 * applies it to the root. The binding exists only between onCreateView and onDestroyView, so hide
 * and show work only in that window.
 */
package com.ixletor.tvbmytv.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.ixletor.tvbmytv.app.App
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentMgmTextTabBinding
import kotlin.math.roundToInt

class MGMTabFragment : TabFragment() {
    companion object {
        private const val KEY_TAB_TEXT = "tabText"
        private const val KEY_TAB_POS = "tabPos"
        private const val KEY_BG_COLOR = "bgColor"


        /**
         * When selectedTabPos is null, no KEY_TAB_POS entry is written, so the bundle holds no
         * position at all rather than a default 0.
         */
        fun newInstance(tabTextList: ArrayList<String>, selectedTabPos: Int? = null): MGMTabFragment {
            return MGMTabFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(KEY_TAB_TEXT, tabTextList)
                    selectedTabPos?.let { putInt(KEY_TAB_POS, it) }
                }
            }
        }
    }

    private var _binding: FragmentMgmTextTabBinding? = null
    /**
     * Throws if accessed before onCreateView or after onDestroyView clears _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMgmTextTabBinding.inflate(layoutInflater, container, false)
        binding.root.setBackgroundColor(bgColor)
        setUpTabLayout()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment holds no views while its view is destroyed.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bgColor = App.me.resources.getColor(R.color.mgm_yellow_bg)
    }

    override fun setUpTabLayout() {
        tabLayout = binding.horizontalNavView
        tabLayout.setSelectedTabIndicatorColor(App.me.resources.getColor(R.color.mgm_yellow_highlight))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
    }

    override fun getTabView(title: String): View {
        val v = LayoutInflater.from(requireActivity()).inflate(R.layout.layout_tab_bar_custom, null)
        val tv = v.findViewById<TextView>(R.id.customText)
        tv.setTextColor(App.me.resources.getColor(R.color.white))
        tv.textSize = 16f
        tv.text = title
        return v
    }

    override fun setTabItemLayout(isSelected: Boolean, tab: TabLayout.Tab, customTextView: TextView) {
        customTextView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        // Rounds the current pixel size and sets it again in pixels, e.g. 42.7 px becomes 43 px,
        // so text size stays a whole pixel count.
        customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextView.textSize.roundToInt().toFloat())
        customTextView.setTextColor(App.me.resources.getColor(if (isSelected) R.color.black else R.color.white))
    }

    override fun hide() {
        binding.root.visibility = View.GONE
    }

    override fun show() {
        binding.root.visibility = View.VISIBLE
    }
}
