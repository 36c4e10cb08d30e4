/*
 * Defines the serializable shape of one clip's detail payload, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package model.clip.clip_detail

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.common.ApiImage
import model.common.Tag

/**
 * Absent id, info or tag keys decode to zero or empty lists; type, image and utmTracking have no
 * defaults, so by default they must be present, though they may be null.
 */
@Serializable
data class ClipDetail(
  @SerialName("clip_id")
  val clipID: Int = 0,
  val type: String?,
  @SerialName("reference_id")
  val referenceID: Long = 0L,
  @SerialName("video_id")
  val videoID: Int = 0,
  val image: ApiImage?,
  val infos: List<ClipDetailInfo> = emptyList(),
  val tags: List<Tag> = emptyList(),
  @SerialName("utm_tracking")
  val utmTracking: String?,
)
