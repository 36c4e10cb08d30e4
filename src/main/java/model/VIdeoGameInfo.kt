/*
 * Extension that turns a VideoGameInfo into a JSON string.
 */
package model

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Uses the default Json configuration.
 */
public fun VideoGameInfo.toJsonString(): String = Json.encodeToString(this)
