/*
 * Holds the registration inputs, including the personal data model, as a Parcelable value that can
 * be passed between Android components.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.domain.model

import android.os.Parcelable

import com.cydara.casaFramework.activation.mobile.revamp.feature.freezone.presentation.custom.PersonalDataInputView

import kotlinx.parcelize.Parcelize

/**
 * Only verificationCode is a var, so it can change after construction, while the two promotional
 * flags default to false.
 */
@Parcelize
data class RegisterRequestModel(
    val campaignId: Int,
    val locale: String,
    val acceptsPromotionalInfo: Boolean = false,
    val acceptsTelemarketing: Boolean = false,
    val tvbAccountId: String = "",
    val tvbAccountPassword: String,
    val email: String,
    var verificationCode: String,
    val personalDataModel: PersonalDataInputView.PersonalDataModel
): Parcelable
