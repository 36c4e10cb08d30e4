/*
 * Hosts NewProfileMainScreenFragment in the base layout's container. When PaymentManager reports
 * that an activity result needs a refresh, it returns that data to its caller as RESULT_OK and
 * finishes.
 */
package com.ixletor.tvbmytv.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixletor.tvbmytv.fragment.NewProfileMainScreenFragment
import com.ixletor.tvbmytv.manager.payment.PaymentManager
import com.cydara.mytvsuper.R

class LaunchPageActivity : TVBFragmentActivity() {
    var targetFragment: NewProfileMainScreenFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.layout.activity_base)
        targetFragment = NewProfileMainScreenFragment()
        updateFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (PaymentManager.isActivityResultNeedFresh(requestCode, resultCode, data)) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        // super still runs after the payment check, so the result is also passed on through the
        // normal dispatch path.
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun updateFragment() {
        // Builds a fresh fragment if none is held, then uses commitAllowingStateLoss so the
        // replace is not rejected after state has been saved.
        if (null == targetFragment) targetFragment = NewProfileMainScreenFragment()

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container_home, targetFragment!!)
        ft.commitAllowingStateLoss()
    }
}
