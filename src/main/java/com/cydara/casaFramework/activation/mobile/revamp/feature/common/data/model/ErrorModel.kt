package com.cydara.casaFramework.activation.mobile.revamp.feature.common.data.model

/**
 * Error Model
 *
 * @property code error code
 * @property message
 * @property subcodes specific error or success code
 */
data class ErrorModel(
  var code: String,
  var message: String,
  var subcodes: List<String>
)
