/*
 * Immutable pair of dfn and part strings, compared field by field.
 */
package com.ixletor.tvbmytv.fragment

data class TrackingLiveProgramme(val dfn: String, val part: String)
