/*
 * Adserve string with preroll, midroll and postroll integers; Gson fills sfmCuePoint from the JSON
 * key sfm_cuepoint.
 */
package com.ixletor.tvbmytv.fragment

import com.google.gson.annotations.SerializedName

data class VmapVodAdPodInfo(val adserve: String,
                            @SerializedName("sfm_cuepoint") val sfmCuePoint: Int,
                            val preroll: Int,
                            val midroll: Int,
                            val postroll: Int)
