/*
 * Hosts the EPG screen by putting a new EpgFragment into the base layout's container each time the
 * activity is created. The view model is created only when it is first read, through a factory
 * that builds an EpgViewModel.
 */
package com.ixletor.tvbmytv.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.ixletor.tvbmytv.fragment.EpgFragment
import com.ixletor.tvbmytv.util.BaseViewModelFactory
import com.ixletor.tvbmytv.view_model.EpgViewModel
import com.cydara.mytvsuper.R

class EpgActivity : TVBFragmentActivity() {
    private val viewModel by lazy { ViewModelProvider(this, BaseViewModelFactory { EpgViewModel() }).get(EpgViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_base)
        val fragment = EpgFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Replace rather than add, so a fragment restored into the container after the activity is
        // recreated is swapped out, not stacked.
        transaction.replace(R.id.fragment_container_home, fragment)
        // Commits even if the state has already been saved, and accepts that the change may be
        // lost on restore.
        transaction.commitAllowingStateLoss()

    }

}
