/*
 * Pairs a nullable success flag with a nullable server Error.
 */
package com.ixletor.tvbmytv.model.server

data class ResponsePreDownload(
    val success : Boolean?,
    val errors : Error?
)
