/*
 * Shows a ViewPager2 of pages for a category whose id comes from the fragment arguments, with a
 * tab strip child fragment that drives page selection. onCreate looks up the category, and
 * onCreateView builds the page list before it shows and wires the TabFragment, which happens only
 * when the category has subcategories. If no category is found, the fragment shows a single
 * HomeFragment page, and onResume moves the top buttons next to the logo and adds search and live
 * TV buttons. The upgrade button is refreshed on resume and when upsells change. The binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.ixletor.tvbmytv.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.npaw.youbora.lib6.extensions.putInt
import com.ixletor.tvbmytv.activity.LiveActivity
import com.ixletor.tvbmytv.activity.SearchActivity
import com.ixletor.tvbmytv.activity.TVBFragmentActivity
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.listrow.base.BasePagerAdapter
import com.ixletor.tvbmytv.manager.CategoryManagerNew
import com.ixletor.tvbmytv.manager.PurchaseHelper
import com.ixletor.tvbmytv.util.UtilLang
import com.ixletor.tvbmytv.util.kmm.model.extension.getName
import com.ixletor.tvbmytv.widget.TrackingManager
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.FragmentMenuTabContainerBinding

import helper.BossUpsellHelper

import java.util.Locale

import model.boss.AvailableUpsell
import model.category.category_list.Category

class MenuTabContainerFragment : TVBFragment() {
    private var _binding: FragmentMenuTabContainerBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the binding is read before onCreateView or
     * after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private var category: Category? = null
    private val fragments = mutableListOf<Fragment>()

    companion object {
        private const val CATEGORY_ID_KEY = "categoryId"
        private const val CURRENT_ITEM_KEY = "currentItem"

        // onCreate reads the id back with -1 as the default. The currentItem index is used for
        // both the pager position and the tab selection, so newInstance(id, 2) opens the third
        // page.
        fun newInstance(categoryId: Int? = null, currentItem: Int = 0) =
                MenuTabContainerFragment().apply {
                    arguments = Bundle().apply {
                        putInt(CATEGORY_ID_KEY, categoryId)
                        putInt(CURRENT_ITEM_KEY, currentItem)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val categoryId = requireArguments().getInt(CATEGORY_ID_KEY, -1)
        // A null result leaves category null, which sends every later branch down the home path.
        category = CategoryManagerNew.getCategoryById(categoryId)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMenuTabContainerBinding.inflate(inflater, container, false)
        // rootView is set before the base call, so it already points at the inflated layout while
        // super.onCreateView runs.
        initViews()
        super.onCreateView(inflater, container, savedInstanceState)
        // The pager must exist before initTabView, because the tab callback sets the pager's
        // current item.
        initViewPager()
        category?.let {
            if (it.categories.isNotEmpty()) {
                binding.tabFragmentContainer.visibility = View.VISIBLE
                initTabView()
            } else {
                binding.tabFragmentContainer.visibility = View.GONE
            }
        } ?: run {
            binding.tabFragmentContainer.visibility = View.GONE
        }
        return binding.root
    }

    override fun onResume() {
        // Only the home variant, where category is null, gets the top menu buttons.
        if (category == null) setTopMenuButtons()
        setUpsellButton()
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun availableUpsellsUpdated() {
        if (isAdded) {
            // The isAdded check keeps setUpsellButton from reading rootView while the fragment is
            // detached. The side menu is rebuilt even when the fragment is not added.
            if (category == null) setUpsellButton()
        }
        val activity = drawerFragmentActivity
        activity?.sideMenuManagerNew?.initMenu(activity)
        super.availableUpsellsUpdated()
    }

    private fun initViews() {
        rootView = binding.root
    }

    private fun initTabView() {
        // The category is looked up again by id. A missing result gives an empty tab list instead
        // of a crash.
        val categories = CategoryManagerNew.getCategoryById(checkNotNull(category).categoryID)?.categories
                ?: emptyList()
        val names = categories.map { it.getName() }
        val frag = TabFragment.newInstance(ArrayList(names))
        frag.setCallbacks(object : TabFragment.Callbacks {
            override fun onTabSelected(pos: Int) {
                // The tab position indexes both the subcategory list and the pager, because both
                // were built from the same list in the same order. Tab 1 tracks the second
                // subcategory's id and shows page 1 without animation.
                TrackingManager.startTrackButton(activity as Activity?, "2ndLevel", "top", checkNotNull(category).categories[pos].categoryID.toString())
                binding.mainFragmentViewPager.setCurrentItem(pos, false)
            }
        })

        // commitNow attaches the tab fragment synchronously, so the select call below acts on a
        // fragment that is already added.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.tab_fragment_container, frag)
                .commitNow()
        frag.select(requireArguments().getInt(CURRENT_ITEM_KEY, 0))
    }

    private fun initViewPager() {
        // Clearing the list stops pages from being added twice when the view is recreated after
        // onDestroyView.
        fragments.clear()
        category?.let {
            if (it.categories.isNotEmpty()) {
                // Each subcategory gets one page, in the same order as the tab names.
                fragments.addAll(it.categories.map { subCategory ->
                    PageFragment.newInstance(subCategory.categoryID)
                })
            } else {
                // A category with no subcategories is shown as one page for the category itself.
                fragments.add(PageFragment.newInstance(checkNotNull(category).categoryID))
            }
        } ?: run {
            fragments.add(HomeFragment.newInstance())
        }

        binding.mainFragmentViewPager.apply {
            // Stop the pager's inner RecyclerView from prefetching or caching pages
            (getChildAt(0) as RecyclerView).apply {
                // Prefetch, the measurement cache and the view cache are all switched off, so only
                // the pages ViewPager2 needs right now are laid out.
                layoutManager?.isItemPrefetchEnabled = false
                layoutManager?.isMeasurementCacheEnabled = false
                setItemViewCacheSize(0)
            }
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            adapter = BasePagerAdapter(this@MenuTabContainerFragment, fragments)
        }
        binding.mainFragmentViewPager.setCurrentItem(requireArguments().getInt(CURRENT_ITEM_KEY, 0))
    }

    private fun setUpsellButton() {
        val upgradeButton: AppCompatButton = rootView.findViewById(R.id.upgradeButton)
        // Any non-null category picks the page top-nav placement. Home picks the home top-nav
        // placement.
        val viewType = category?.let { BossUpsellHelper.UpgradeViewType.PAGE_TOP_NAV }
                ?: BossUpsellHelper.UpgradeViewType.HOME_TOP_NAV
        // Only the first available upsell decides the button's colours and click target. An empty
        // or null list hides the button.
        val firstUpsell: AvailableUpsell? = BossUpsellHelper.getAvailableUpsell(viewType)?.firstOrNull()
        if (firstUpsell == null) {
            upgradeButton.visibility = View.GONE
        } else {
            // The English check chooses the text language. A null text falls back to "Upgrade".
            val buttonText = BossUpsellHelper.getUpgradeButtonText(viewType, UtilLang.getCurLang() == Locale.ENGLISH) ?: "Upgrade"
            // Missing colours fall back to white text on an orange tint.
            upgradeButton.setTextColor(Color.parseColor(firstUpsell.promoTextButtonTextColor ?: "#FFFFFF"))
            upgradeButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(firstUpsell.promoTextButtonColor ?: "#FF6633"))
            upgradeButton.text = buttonText
            upgradeButton.visibility = View.VISIBLE
        }
        // The listener is set in both branches and passes firstUpsell as is, including null when
        // the button is hidden.
        upgradeButton.setOnClickListener {
            goPurchaseFromAvailableUpsell(firstUpsell, PurchaseHelper.MODE_UPSELL_HEADER_BUTTON)
        }
    }

    private fun setTopMenuButtons() {
        // A missing view or a non-RelativeLayout parent throws here. The exception is printed so
        // the search and live TV buttons are still installed.
        try {
            (rootView.findViewById<View>(R.id.layoutTopButtonsView).layoutParams as RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.RIGHT_OF, R.id.img_logo)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The search button opens SearchActivity on top of the current activity.
        setRight2(R.drawable.btn_nav_search) {
            val myIntent = Intent(fragmentActivity, SearchActivity::class.java)
            fragmentActivity.startActivity(myIntent)
        }

        setHomeRight(R.drawable.btn_top_menu_tv) {
            TrackingManager.startTrackButton(App.curAct, "tv", "home", "topbar")
            val myIntent = Intent(activity as Context?, LiveActivity::class.java)
            fragmentActivity.apply {
                startActivity(myIntent)
                // When this activity is the task root, finishing it would end the task, so isQuit
                // is set before finish.
                if (isTaskRoot)
                    TVBFragmentActivity.isQuit = true
                finish()
            }
        }
    }
}
