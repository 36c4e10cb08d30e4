/*
 * Names two TVOD labels; UNLIMITED_VIEWING carries the value "free_tvod".
 */
package helper

import kotlinx.serialization.Serializable

@Serializable
public enum class LabelTVOD(val value: kotlin.String) {
    REDEEMABLE("redeemable"),
    UNLIMITED_VIEWING("free_tvod");
}
