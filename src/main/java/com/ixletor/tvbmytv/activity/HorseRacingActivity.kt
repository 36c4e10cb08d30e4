/*
 * Shows horse racing content as one tab and one pager page per race number. onCreate requests the
 * data, builds the top bar, the tab strip and the pager, then observes the view model's response.
 * Each response regroups the race details by race number, clears and refills the fragment list
 * shared with the pager adapter, relabels the tabs, and switches between the pager and a no-data
 * image. Tapping a tab moves the pager. Pull-to-refresh asks the view model to reload, and the
 * spinner is cleared when the next response is handled.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.TabFragment
import com.ixletor.tvbmytv.fragment.horse_racing.HorseRacingFragment
import com.ixletor.tvbmytv.listrow.base.BasePagerAdapter
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.view_model.HorseRacingViewModel
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ActivityHorseRacingBinding
import model.horse_race.horse_race_detail.HorseRaceContentType
import model.horse_race.horse_race_detail.HorseRaceDetail
import model.horse_race.horse_race_detail.HorseRaceDetailImageType
import model.horse_race.horse_race_detail.ResponseHorseRace

class HorseRacingActivity : TVBFragmentActivity() {
    companion object {
        private const val KEY_CONTENT_TYPE = "contentType"

        /**
         * The content type is stored as a Serializable under KEY_CONTENT_TYPE, the same key the
         * view model factory reads back and casts, so the activity should be started with an
         * intent built here.
         */
        fun getIntentToActivity(horseRaceContentType: HorseRaceContentType): Intent {
            val bundle = Bundle()
            bundle.putSerializable(KEY_CONTENT_TYPE, horseRaceContentType)
            val intent = Intent(App.me, HorseRacingActivity::class.java)
            intent.putExtras(bundle)

            return intent
        }
    }

    /**
     * Built on first access in onCreate. ViewModelProvider keeps the instance for this activity,
     * so the factory, and its read of the intent extra, runs only when no stored instance exists.
     */
    private val viewModel: HorseRacingViewModel by lazy {
        val viewModelFactory = BaseViewModelFactory {
            val contentType = intent.getSerializableExtra(KEY_CONTENT_TYPE) as HorseRaceContentType
            HorseRacingViewModel(contentType)
        }

        ViewModelProvider(this, viewModelFactory).get(HorseRacingViewModel::class.java)
    }

    private lateinit var binding: ActivityHorseRacingBinding

    /**
     * Created with no tab labels; responseHorseRace supplies them once data arrives.
     */
    private val tabFragment = TabFragment.newInstance(arrayListOf())
    /**
     * This list is handed to BasePagerAdapter in initViewPager, and responseHorseRace later clears
     * and refills it in place before calling notifyDataSetChanged.
     */
    private var fragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHorseRacingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.loadApiData()

        setUpUI()

        // setUpUI runs first because responseHorseRace relies on the tab fragment and the pager
        // adapter it installs.
        viewModel.responseHorseRace.observe(this) {
            responseHorseRace(it)
        }
     }

    private fun setUpUI() {
        binding.root.setBackgroundColor(ColorHelper.getBackgroundColor())

        initTopMenu()
        initTabView()
        initViewPager()

        // The spinner is not stopped here; responseHorseRace sets isRefreshing to false when the
        // reloaded data is delivered.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.reload()
        }
    }

    private fun initTopMenu() {
        binding.layoutNavTop.root.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())

        binding.layoutNavTop.imgBack.setOnClickListener {
            // Any back stack entry means a pushed fragment is showing, so back unwinds it before
            // leaving the activity.
            val isInTabFragment = supportFragmentManager.backStackEntryCount != 0

            if (isInTabFragment) {
                // Fragments are on the back stack: pop the top one.
                supportFragmentManager.popBackStack()
            } else {
                // Nothing on the back stack: close the activity.
                finish()
            }
        }

        binding.layoutNavTop.imgBack.apply {
            this.contentDescription = getString(R.string.TXT_Back)
            this.visibility = View.VISIBLE

            setImageResource(R.drawable.btn_nav_back)
            setColorFilter(ColorHelper.getDefaultTitleColorCode())
        }

        // Note: Hide Menu and Logo
        binding.layoutNavTop.imgMenu.visibility = View.GONE
        binding.layoutNavTop.imgLogo.visibility = View.GONE
    }

    private fun initTabView() {
        tabFragment.setCallbacks(object: TabFragment.Callbacks {
            override fun onTabSelected(pos: Int) {
                binding.mainFragmentViewPager.setCurrentItem(pos)
            }
        })

        // commitNow attaches the tab fragment synchronously, so it is in place before a response
        // can call setTabTextList.
        supportFragmentManager.beginTransaction()
            .replace(R.id.tab_fragment_container, tabFragment)
            .commitNow()
    }

    private fun initViewPager() {
        binding.mainFragmentViewPager.adapter = BasePagerAdapter(this, fragments)
        binding.mainFragmentViewPager.setCurrentItem(0)
    }
    /**
     * Example: details with raceNo 3, 1, 3 group into {1: [a], 3: [b, c]}, giving sorted keys [1,
     * 3], two fragments and the tabs "第1場" and "第3場". A race with no HEADER or BACKGROUND entry
     * passes null for that image.
     */
    fun responseHorseRace(responseHorseRace: ResponseHorseRace) {
        // Group the race details by race number
        val raceDataSet = hashMapOf<Int, MutableList<HorseRaceDetail>>()

        responseHorseRace.detail.forEach {
            if (!raceDataSet.containsKey(it.raceNo)) {
                raceDataSet[it.raceNo] = mutableListOf()
            }

            raceDataSet[it.raceNo]!!.add(it)
        }

        fragments.clear()

        val sortedKeys: List<Int> = raceDataSet.keys.sorted()
        val tabTextList: List<String> = sortedKeys.map {
            val raceDetailList: List<HorseRaceDetail> = raceDataSet[it]!!

            // find takes the first matching entry, so later entries of the same image type in a
            // race are ignored.
            val header = raceDetailList.find { it.imageType == HorseRaceDetailImageType.HEADER}?.imageURL
            val background = raceDetailList.find { it.imageType == HorseRaceDetailImageType.BACKGROUND}?.imageURL

            fragments.add(HorseRacingFragment.newInstance(header, background))

            return@map "第${it}場"
        }

        // The pager is reset to the first page before the adapter is told that its list changed.
        binding.mainFragmentViewPager.setCurrentItem(0)
        binding.mainFragmentViewPager.adapter?.notifyDataSetChanged()

        tabFragment.setTabTextList(tabTextList)

        // The background is loaded even when there are races, but it is only visible when the list
        // is empty.
        Glide.with(this)
            .load(responseHorseRace.background)
            .into(binding.noDataImage)

        if (sortedKeys.isEmpty()) {
            binding.mainFragmentViewPager.visibility = View.GONE
            binding.tabFragmentContainer.visibility = View.GONE
            binding.noDataImage.visibility = View.VISIBLE
        }
        else {
            binding.mainFragmentViewPager.visibility = View.VISIBLE
            binding.tabFragmentContainer.visibility = View.VISIBLE
            binding.noDataImage.visibility = View.GONE
        }

        binding.swipeRefreshLayout.isRefreshing = false
    }
}
