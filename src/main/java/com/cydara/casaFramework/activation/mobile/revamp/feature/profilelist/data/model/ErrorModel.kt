/*
 * Holds an error's code, message and subcodes as mutable fields.
 */
package com.cydara.casaFramework.activation.mobile.revamp.feature.profilelist.data.model

data class ErrorModel(
	var code: String,
	var message: String,
	var subcodes: List<String>
)
