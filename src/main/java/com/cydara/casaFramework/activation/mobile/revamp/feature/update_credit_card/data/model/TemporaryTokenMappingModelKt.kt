/*
 * Converts the parsed model into the domain entity, keeping only the user and temporary tokens and
 * dropping expired_at and extra.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.data.model

import com.cydara.casaFramework.activation.mobile.revamp.feature.update_credit_card.domain.entity.TemporaryTokenMapping

fun TemporaryTokenMappingModel.toTemporaryTokenMapping(): TemporaryTokenMapping {
    return TemporaryTokenMapping(
        this.user_token,
        this.temporary_token
    )
}
