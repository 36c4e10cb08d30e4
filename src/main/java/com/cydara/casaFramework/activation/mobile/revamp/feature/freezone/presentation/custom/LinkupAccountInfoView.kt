/*
 * Renders a vertical list of label/value rows describing a linked account, one row per entry,
 * inside an inflated container. Each of the four public setters clears the container, builds its
 * own list of label-to-value pairs from an EmailAccountModel or a Customer plus a campaign name,
 * and inflates one item layout per pair in list order. Rows are styled by comparing the label with
 * the subscription title string. That row may wrap over any number of lines, while every other row
 * is held to one line and auto-shrinks its text. Platform codes are turned into display strings by
 * getPlatformName.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import com.cydara.casaFramework.activation.mobile.R
import com.cydara.casaFramework.activation.mobile.databinding.ViewLinkupAccountInfoBinding
import com.cydara.casaFramework.activation.mobile.databinding.ViewLinkupAccountInfoItemBinding
import com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model.EmailAccountModel
import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.data.response.Customer

class LinkupAccountInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val inflater = LayoutInflater.from(context)
    /**
     * Inflated with attachToRoot false so the root is added explicitly in init; every setter
     * writes its rows into binding.linearLayout.
     */
    private val binding = ViewLinkupAccountInfoBinding.inflate(inflater, this, false)

    init {
        // Leaves the binding root as the only child added at construction.
        removeAllViews()
        addView(binding.root)
    }

    /**
     * Full account view with five rows in this order: customer id, email, mobile, subscription and
     * platform; the masked fields are shown exactly as the model gives them.
     */
    fun setEmailAccount(
        emailAccount: EmailAccountModel,
        campaignName: String?,
    ) {
        // Clearing first makes repeated calls replace the rows rather than append to them.
        binding.linearLayout.removeAllViews()
        listOf(
            context.getString(R.string.linkup_customer_id_title) to emailAccount.masked_boss_id,
            context.getString(R.string.linkup_email_title) to emailAccount.email,
            context.getString(R.string.linkup_mobile_title) to emailAccount.masked_mobile_number,
            context.getString(R.string.linkup_my_subscription_title) to campaignName,
            context.getString(R.string.linkup_service_platform_title) to getPlatformName(
                emailAccount.platform
            ),
        ).forEach { (key, value) ->
            val itemBinding = ViewLinkupAccountInfoItemBinding.inflate(inflater, binding.linearLayout, false)
            itemBinding.accountInfoKey.text = key
            // A null value, such as a missing campaignName, is passed to the text property and
            // leaves the value blank.
            itemBinding.accountInfoValue.text = value
            // The row type is chosen by text equality with the subscription label, so any other
            // label that resolved to the same string would get the same styling.
            if (key == context.getString(R.string.linkup_my_subscription_title)) {
                // Lets the subscription name wrap over as many lines as it needs, with no
                // auto-sizing applied.
                itemBinding.accountInfoValue.maxLines = Int.MAX_VALUE
            } else {
                itemBinding.accountInfoValue.maxLines = 1
                // Uniform auto-size from 1sp up to 16sp in 1sp steps: a value too wide for one
                // line, e.g. a long email, is shrunk step by step until it fits, down to 1sp at
                // worst.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    itemBinding.accountInfoValue,
                    1,
                    16,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            binding.linearLayout.addView(itemBinding.root)
        }
    }

    /**
     * Success-page variant with three rows: email under the linkup_tvbid_email label, subscription
     * and platform; there is no customer id or mobile row.
     */
    fun setEmailAccountForSuccessPage(
        emailAccount: EmailAccountModel,
        campaignName: String?,
    ) {
        binding.linearLayout.removeAllViews()
        listOf(
            context.getString(R.string.linkup_tvbid_email) to emailAccount.email,
            context.getString(R.string.linkup_my_subscription_title) to campaignName,
            context.getString(R.string.linkup_service_platform_title) to getPlatformName(
                emailAccount.platform
            ),
        ).forEach { (key, value) ->
            val itemBinding = ViewLinkupAccountInfoItemBinding.inflate(inflater, binding.linearLayout, false)
            itemBinding.accountInfoKey.text = key
            itemBinding.accountInfoValue.text = value
            if (key == context.getString(R.string.linkup_my_subscription_title)) {
                itemBinding.accountInfoValue.maxLines = Int.MAX_VALUE
            } else {
                itemBinding.accountInfoValue.maxLines = 1
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    itemBinding.accountInfoValue,
                    1,
                    16,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            binding.linearLayout.addView(itemBinding.root)
        }
    }

    /**
     * Same three rows as setEmailAccountForSuccessPage, but read from a Customer response instead
     * of an EmailAccountModel.
     */
    fun setCustomerForSuccessPage(
        customer: Customer,
        campaignName: String?,
    ) {
        binding.linearLayout.removeAllViews()
        listOf(
            context.getString(R.string.linkup_tvbid_email) to customer.email,
            context.getString(R.string.linkup_my_subscription_title) to campaignName,
            context.getString(R.string.linkup_service_platform_title) to getPlatformName(
                customer.platform
            ),
        ).forEach { (key, value) ->
            val itemBinding = ViewLinkupAccountInfoItemBinding.inflate(inflater, binding.linearLayout, false)
            itemBinding.accountInfoKey.text = key
            itemBinding.accountInfoValue.text = value
            if (key == context.getString(R.string.linkup_my_subscription_title)) {
                itemBinding.accountInfoValue.maxLines = Int.MAX_VALUE
            } else {
                itemBinding.accountInfoValue.maxLines = 1
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    itemBinding.accountInfoValue,
                    1,
                    16,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            binding.linearLayout.addView(itemBinding.root)
        }
    }

    /**
     * Social-login variant: same three rows as setCustomerForSuccessPage, with its own email
     * label.
     */
    fun setCustomerForSocialSuccessPage(
        customer: Customer,
        campaignName: String?,
        providerDisplayName: String,
    ) {
        binding.linearLayout.removeAllViews()
        // When customer.email is null or blank, the email row shows the linkup_social_email_value
        // string formatted with providerDisplayName instead, so that row is never left empty.
        listOf(
            context.getString(R.string.linkup_social_email_title) to (customer.email.takeIf { !it.isNullOrBlank() } ?: context.getString(
                R.string.linkup_social_email_value,
                providerDisplayName
            )),
            context.getString(R.string.linkup_my_subscription_title) to campaignName,
            context.getString(R.string.linkup_service_platform_title) to getPlatformName(
                customer.platform
            ),
        ).forEach { (key, value) ->
            val itemBinding = ViewLinkupAccountInfoItemBinding.inflate(inflater, binding.linearLayout, false)
            itemBinding.accountInfoKey.text = key
            itemBinding.accountInfoValue.text = value
            if (key == context.getString(R.string.linkup_my_subscription_title)) {
                itemBinding.accountInfoValue.maxLines = Int.MAX_VALUE
            } else {
                itemBinding.accountInfoValue.maxLines = 1
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    itemBinding.accountInfoValue,
                    1,
                    16,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
            binding.linearLayout.addView(itemBinding.root)
        }
    }

    /**
     * Maps the platform code to a label: "set_top_box" gives the box string, "web" the web string,
     * and any other value, null included, the app string; e.g. null gives platform_app.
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
