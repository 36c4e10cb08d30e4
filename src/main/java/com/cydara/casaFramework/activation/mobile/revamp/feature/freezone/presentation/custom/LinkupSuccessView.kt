/*
 * Shows a success screen made of a title, a subtitle, an embedded LinkupAccountInfoView and a
 * confirm button. The three setters differ only in which account-info method fills the embedded
 * view. One passes an email account, one a customer, and one a social customer with a provider
 * name used when the email is missing. Each setter overwrites the texts and the click listener, so
 * the last call decides what is shown and what confirm does.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cydara.casaFramework.activation.mobile.databinding.ViewLinkupSuccessBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer

class LinkupSuccessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val inflater = LayoutInflater.from(context)
    /**
     * Inflated detached and then added in init as the single child.
     */
    private val binding = ViewLinkupSuccessBinding.inflate(inflater, this, false)

    init {
        removeAllViews()
        addView(binding.root)
    }

    fun setData(
        title: String,
        subtitle: String,
        emailAccount: EmailAccountModel,
        campaignName: String?,
        onClickConfirm: () -> Unit
    ) {
        binding.title.text = title
        binding.subtitle.text = subtitle
        // Uses the three-row success layout (email, subscription, platform) rather than the full
        // five-row account layout.
        binding.linkupAccountInfoView.setEmailAccountForSuccessPage(emailAccount, campaignName)
        // setOnClickListener replaces any earlier listener, so only the callback from the most
        // recent setter runs on tap.
        binding.confirm.setOnClickListener {
            onClickConfirm.invoke()
        }
    }

    fun setCustomerData(
        title: String,
        subtitle: String,
        customer: Customer,
        campaignName: String?,
        onClickConfirm: () -> Unit
    ) {
        binding.title.text = title
        binding.subtitle.text = subtitle
        binding.linkupAccountInfoView.setCustomerForSuccessPage(customer, campaignName)
        binding.confirm.setOnClickListener {
            onClickConfirm.invoke()
        }
    }

    fun setSocialCustomerData(
        title: String,
        subtitle: String,
        customer: Customer,
        campaignName: String?,
        providerDisplayName: String,
        onClickConfirm: () -> Unit
    ) {
        binding.title.text = title
        binding.subtitle.text = subtitle
        binding.linkupAccountInfoView.setCustomerForSocialSuccessPage(customer, campaignName, providerDisplayName)
        binding.confirm.setOnClickListener {
            onClickConfirm.invoke()
        }
    }
}
