/*
 * Member tiers, each mapped to its lowercase wire string.
 */
package model.boss

enum class MEMBER_TYPE(val value: String) {
    GOLD(value = "gold"),
    STANDARD(value = "standard"),
    GUEST(value = "guest");
}
