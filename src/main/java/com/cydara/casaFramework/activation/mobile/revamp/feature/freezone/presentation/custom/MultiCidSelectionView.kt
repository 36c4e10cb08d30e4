/*
 * Lists one selectable row per email account, showing the masked customer id, platform and
 * subscription description, with at most one row ticked at a time. setEmailAccounts rebuilds the
 * rows and preselects the first one; tapping an unticked row moves the tick to it. The ticked
 * account is exposed read-only through selectedEmailAccount, which only selectCustomerId assigns.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ViewCustomerIdSelectionBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.deviceModel.Utils

class MultiCidSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    var selectedEmailAccount: EmailAccountModel? = null
        private set
    /**
     * Rows of the current list, kept so selectCustomerId can clear every tick; it must be rebuilt
     * together with the child views.
     */
    private val cidSelectionViewList = mutableListOf<View>()
    private val layoutInflater = LayoutInflater.from(context)

    init {
        orientation = VERTICAL
    }

    fun setEmailAccounts(emailAccounts: List<EmailAccountModel>) {
        // Clearing both the list and the children keeps selectCustomerId from touching rows of an
        // earlier list.
        cidSelectionViewList.clear()
        removeAllViews()
        emailAccounts.forEachIndexed { index, model ->
            ViewCustomerIdSelectionBinding.inflate(layoutInflater, this, false).let {
                it.root.apply {
                    it.customerId.text = model.masked_boss_id
                    it.platform.text = getPlatformName(model.platform)
                    // Uses the Chinese description when Utils.isLanguageZh() returns true,
                    // otherwise the English one.
                    it.subscription.text = if (Utils.isLanguageZh()) model.current_ui_customer_description_chi else model.current_ui_customer_description_eng
                    setOnClickListener { view ->
                        if (it.tickIcon.isGone) {
                            selectCustomerId(view, model)
                        }
                    }
                    this@MultiCidSelectionView.addView(this)
                }
                cidSelectionViewList.add(it.root)
                // The first row is selected as it is built, so a non-empty list always starts with
                // an account chosen.
                if (index == 0) {
                    selectCustomerId(it.root, model)
                }
            }
        }

    }

    private fun selectCustomerId(selectedView: View, emailAccount: EmailAccountModel) {
        cidSelectionViewList.forEach {
            // Hides the tick in every row before showing it on the chosen one, which keeps at most
            // one tick visible.
            it.findViewById<View>(R.id.tick_icon).isGone = true
        }
        selectedView.findViewById<View>(R.id.tick_icon).isGone = false
        selectedEmailAccount = emailAccount
    }

    /**
     * Same mapping as in LinkupAccountInfoView: unknown or null codes fall back to the app label.
     */
    private fun getPlatformName(platform: String?): String {
        return when (platform) {
            "set_top_box" -> {
                context.getString(R.string.platform_box)
            }
            "web" -> {
                context.getString(R.string.platform_web)
            }
            else -> {
                context.getString(R.string.platform_app)
            }
        }
    }

}
