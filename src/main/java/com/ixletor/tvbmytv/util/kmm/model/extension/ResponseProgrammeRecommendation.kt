/*
 * Reads one entry of the recommendation item list as an id string.
 */
package com.ixletor.tvbmytv.util.kmm.model.extension

import model.programme.recommendation_list.ResponseProgrammeRecommendation

fun ResponseProgrammeRecommendation.getItemListIdAt(pos: Int): String {
  return try {
    // Converting through toInt and back normalises the entry; any failure, including a bad
    // position, yields "x".
    this.recomItemList[pos].toInt().toString()
  } catch (e: Exception) {
    "x"
  }
}
