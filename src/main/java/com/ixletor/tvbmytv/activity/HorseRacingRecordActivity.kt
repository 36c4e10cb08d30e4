/*
 * Shows horse race records as a tab strip over a view pager, with one page per race. onCreate asks
 * the view model to load data, builds the top bar, tabs and pager, then observes the race list.
 * Each list that arrives rebuilds the shared fragment list and the tab titles in the same race
 * order. It also loads a background image and switches between the pager and a no-data image.
 * Pull-to-refresh asks the view model to reload, and the spinner is cleared when the next list
 * arrives.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TabFragment
import com.ixletor.tvbmytv.fragment.horse_racing.HorseRacingRecordFragmentNew
import com.ixletor.tvbmytv.listrow.base.BasePagerAdapter
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.view_model.HorseRacingRecordViewModel
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ActivityHorseRacingRecordBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import model.horse_race.horse_race_list.ResponseHorseRaceList

class HorseRacingRecordActivity : TVBFragmentActivity() {
   companion object {
       fun getIntentToActivity(): Intent {
            return Intent(App.me, HorseRacingRecordActivity::class.java)
        }
    }

    private lateinit var binding: ActivityHorseRacingRecordBinding

    private val viewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory { HorseRacingRecordViewModel() })
            .get(HorseRacingRecordViewModel::class.java)
    }

    /**
     * Starts with no tab titles; responseHorseRaceList fills them in once races arrive.
     */
    private val tabFragment = TabFragment.newInstance(ArrayList<String>())

    /**
     * This same list instance is given to the pager adapter, and responseHorseRaceList changes it
     * in place before calling notifyDataSetChanged instead of replacing it.
     */
    private val fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHorseRacingRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.loadApiData()
        setUpUI()

        // Every emitted list fully replaces the pages, tabs and visibility state built from the
        // previous one.
        viewModel.responseHorseRaceList.observe(this) {
            responseHorseRaceList(it)
        }
    }

    private fun setUpUI() {
        binding.root.setBackgroundColor(ColorHelper.getBackgroundColor())
        initTopMenu()
        initTabView()
        initViewPager()

        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }
    }

    private fun initTopMenu() {
        binding.layoutNavTop.root.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())
        binding.layoutNavTop.apply {
            imgBack.setOnClickListener(View.OnClickListener {
                // Back pops a fragment from the back stack when there is one, and only finishes
                // the activity when the stack is empty.
                if (supportFragmentManager.backStackEntryCount != 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    finish()
                }
            })
            imgBack.contentDescription = getString(R.string.TXT_Back)
            imgBack.visibility = View.VISIBLE
            imgBack.setImageResource(R.drawable.btn_nav_back)
            imgBack.setColorFilter(ColorHelper.getDefaultTitleColorCode())

            imgMenu.visibility = View.GONE
            imgLogo.visibility = View.GONE
        }
    }

    private fun initTabView() {
        tabFragment.setCallbacks(object : TabFragment.Callbacks {
            override fun onTabSelected(pos: Int) {
                binding.mainFragmentViewPager.setCurrentItem(pos)
            }
        })
        // commitNow attaches the tab fragment synchronously, so it is in place before onCreate
        // goes on to observe data.
        supportFragmentManager.beginTransaction().replace(R.id.tab_fragment_container, tabFragment).commitNow()
    }

    private fun initViewPager() {
        binding.mainFragmentViewPager.adapter =
            BasePagerAdapter(this, this.fragments)
        binding.mainFragmentViewPager.setCurrentItem(0)
    }

    private fun responseHorseRaceList(responseHorseRaceList: ResponseHorseRaceList) {
        this.fragments.clear()
        // Each page fragment gets only its position. For example, three races give pages for
        // indexes 0, 1 and 2.
        this.fragments.addAll(responseHorseRaceList.races.mapIndexed { index, _ ->
            HorseRacingRecordFragmentNew.newInstance(index)
        })
        // The pager returns to the first page before the adapter is told that the page list
        // changed.
        binding.mainFragmentViewPager.setCurrentItem(0)
        binding.mainFragmentViewPager.adapter?.notifyDataSetChanged()

        // Titles come from raceNo rather than the list index. For example, a race with raceNo 3
        // gets the tab "第3場".
        this.tabFragment.setTabTextList(responseHorseRaceList.races.map {
            "第${it.raceNo}場"
        })

        // The background is loaded into the no-data image whether or not the race list is empty.
        Glide.with(this)
            .load(responseHorseRaceList.background)
            .into(binding.noDataImage)

        // With no races, the pager and tabs are hidden and only the no-data image shows.
        if(responseHorseRaceList.races.isEmpty()) {
            binding.mainFragmentViewPager.visibility = View.GONE
            binding.tabFragmentContainer.visibility = View.GONE
            binding.noDataImage.visibility = View.VISIBLE
        } else {
            binding.mainFragmentViewPager.visibility = View.VISIBLE
            binding.tabFragmentContainer.visibility = View.VISIBLE
            binding.noDataImage.visibility = View.GONE
        }

        // Clears the refresh indicator after every response, including the first load.
        binding.swipeRefreshLayout.isRefreshing = false
    }
}
