/*
 * Shows a programme synopsis by putting an EpgSynopsisFragment into the base layout container. The
 * companion builds the launch intent, passing the title and synopsis as string extras under the
 * public keys defined here.
 */
package com.ixletor.tvbmytv.activity

import android.content.Intent
import android.os.Bundle
import com.ixletor.tvbmytv.app.App
import com.ixletor.tvbmytv.fragment.EpgSynopsisFragment
import com.cydara.mytvsuper.R

class EpgSynopsisActivity: TVBDrawerFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_base)
        val fragment = EpgSynopsisFragment()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container_home, fragment)
        transaction.commitAllowingStateLoss()
    }
    companion object {
        const val KEY_SYNOPSIS = "synopsis"
        const val KEY_TITLE = "title"

        fun getIntentToActivity(title: String, synopsis: String): Intent {
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_SYNOPSIS, synopsis)
            // Uses the application context only to name the target class, so the caller chooses
            // which context starts it.
            val intent = Intent(App.me, EpgSynopsisActivity::class.java)
            intent.putExtras(bundle)
            return intent
        }
    }
}
