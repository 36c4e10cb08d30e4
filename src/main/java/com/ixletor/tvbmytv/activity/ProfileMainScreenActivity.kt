/*
 * Shows a profile main screen for TVOD purchasable items and library ids passed in by
 * getIntentToActivity. Each onResume reads both extras and swaps in either
 * NewProfileMainScreenFragment or ProfileMainScreenFragment, depending on
 * UserSubscriptionManager.isProfileEnable(), with the fragment's class name as its tag.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.NewProfileMainScreenFragment
import com.ixletor.tvbmytv.fragment.ProfileMainScreenFragment
import com.ixletor.tvbmytv.manager.UserSubscriptionManager
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem
import com.cydara.mytvsuper.databinding.ActivityProfileMainScreenBinding

class ProfileMainScreenActivity : TVBFragmentActivity() {

    private lateinit var binding: ActivityProfileMainScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileMainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the fragment is replaced by a fresh instance each time and
        // picks up a changed profile setting.
        setView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun setView() {
        // The cast is unchecked and to a non-null type. The screen expects both extras as
        // getIntentToActivity writes them, and a missing one throws here.
        val selectedItems =
            intent.getSerializableExtra("selectedItems") as ArrayList<TVODPurchasableItem>

        val libIds =
            intent.getSerializableExtra("libIds") as ArrayList<String>

        // allowStateLoss lets the commit proceed even if the activity's state was already saved.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(
                binding.frameLayout.id,
                if (UserSubscriptionManager.isProfileEnable())
                    NewProfileMainScreenFragment.newInstance(selectedItems, libIds)
                else
                    ProfileMainScreenFragment.newInstance(selectedItems, libIds),
                if (UserSubscriptionManager.isProfileEnable())
                    "NewProfileMainScreenFragment"
                else
                    "ProfileMainScreenFragment"
            )
        }
    }

    companion object {
        @JvmStatic
        fun getIntentToActivity(selectedItems: ArrayList<TVODPurchasableItem>, libIds: ArrayList<String>): Intent {
            val bundle = Bundle()
            bundle.putSerializable("selectedItems", selectedItems)
            bundle.putSerializable("libIds", libIds)

            val intent = Intent(App.me, ProfileMainScreenActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }

    }
}
