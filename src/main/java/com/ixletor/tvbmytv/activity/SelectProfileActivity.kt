/*
 * Hosts a SelectProfileFragment and reloads its list when UserAccountProfileHelper recognises an
 * activity result as its own.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.SelectProfileFragment
import com.ixletor.tvbmytv.fragment.TVBRecyclerListFragment
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper
import com.cydara.mytvsuper.databinding.ActivitySelectProfileBinding

class SelectProfileActivity: TVBFragmentActivity() {

    private lateinit var binding: ActivitySelectProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySelectProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setView()
    }

    /**
     * There is no savedInstanceState check here, so a recreated activity replaces any restored
     * fragment with a new one.
     */
    private fun setView() = supportFragmentManager.commit(allowStateLoss = true) {
        setFragment(SelectProfileFragment.newInstance())
        replace(binding.fragmentContainerHome.id, fragment)
    }

    companion object {
        @JvmStatic
        fun getIntentToActivity(): Intent {
            // The Bundle stays empty because this screen needs no extras.
            val bundle = Bundle()
            val intent = Intent(App.me, SelectProfileActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The list reloads only when the helper reports it handled the result, and the as? cast
        // skips the reload when fragment is not a TVBRecyclerListFragment. The base method still
        // runs afterwards in every case.
        if (UserAccountProfileHelper.interceptActivityResult(requestCode, resultCode, data))
            (fragment as? TVBRecyclerListFragment)?.reload()
        super.onActivityResult(requestCode, resultCode, data)
    }
}
