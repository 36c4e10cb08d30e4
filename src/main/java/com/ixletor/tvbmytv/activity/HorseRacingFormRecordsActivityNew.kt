/*
 * Opens the horse form records screen for a list of horses. getIntentToActivity packs the horse
 * ids, the selected index, the race date and the race number. The lazily created view model reads
 * them back, using an empty list, 0, an empty string and 0 when an extra is missing. onCreate
 * inflates the layout, forces the view model to exist, sets up the top bar, and adds the records
 * fragment only when the activity is first created.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.horse_racing.HorseRacingFormRecordsFragmentNew
import com.ixletor.tvbmytv.manager.ColorHelper
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.view_model.HorseRacingFormRecordsViewModel
import com.cydara.mytvsuper.R
import com.cydara.mytvsuper.databinding.ActivityHorseRacingFormRecordsBinding

class HorseRacingFormRecordsActivityNew : TVBFragmentActivity() {
    companion object {
        private const val horseIdsKey = "horseIds"
        private const val selectedIndexKey = "selectedIndex"
        private const val raceDateKey = "raceDate"
        private const val raceNumberKey = "raceNumber"

        fun getIntentToActivity(horseIds: List<String>, selectedIndex: Int, raceDate: String, raceNumber: Int): Intent {
            val bundle = Bundle()
            // The ids are copied into an ArrayList because putStringArrayList takes an ArrayList,
            // not a List.
            bundle.putStringArrayList(horseIdsKey, ArrayList(horseIds))
            bundle.putInt(selectedIndexKey, selectedIndex)
            bundle.putString(raceDateKey, raceDate)
            bundle.putInt(raceNumberKey, raceNumber)

            val intent = Intent(App.me, HorseRacingFormRecordsActivityNew::class.java)
            intent.putExtras(bundle)

            return intent
        }
    }

    private lateinit var binding: ActivityHorseRacingFormRecordsBinding

    /**
     * The factory runs only when ViewModelProvider holds no instance for this activity, so after
     * recreation the extras are not read again.
     */
    private val viewModel: HorseRacingFormRecordsViewModel by lazy {
        val viewModelFactory = BaseViewModelFactory {
            val horseIds = intent.getStringArrayListExtra(horseIdsKey) ?: listOf()
            val selectedIndex = intent.getIntExtra(selectedIndexKey, 0)
            val raceDate = intent.getStringExtra(raceDateKey) ?: ""
            val raceNumber = intent.getIntExtra(raceNumberKey, 0)

            HorseRacingFormRecordsViewModel(horseIds, selectedIndex, raceDate, raceNumber = raceNumber)
        }

        ViewModelProvider(this, viewModelFactory).get(HorseRacingFormRecordsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHorseRacingFormRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reading viewModel here runs the lazy factory, so the view model is built from the intent
        // extras before the fragment is committed.
        viewModel.selectedIndex = viewModel.selectedIndex

        initTopMenu()

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would create a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                // Lets the fragment manager reorder and merge operations within this transaction.
                setReorderingAllowed(true)
                replace(binding.fragmentContainer.id, HorseRacingFormRecordsFragmentNew.newInstance())
            }
        }
    }

    private fun initTopMenu() {
        binding.layoutNavTop.root.setBackgroundColor(ColorHelper.getHeaderBackgroundColorCode())

        binding.layoutNavTop.imgBack.setOnClickListener {
            // Any back stack entry means a pushed fragment is showing; back pops it first and only
            // closes the activity when the stack is empty.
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
}
