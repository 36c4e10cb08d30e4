/*
 * Member subtypes, each mapped to its lowercase wire string.
 */
package model.boss

enum class MEMBER_SUBTYPE(val value: String) {
    NONE(value = "none"),
    HKBN(value = "hkbn"),
    HKBN_SILVER(value = "hkbnsilver")
}
