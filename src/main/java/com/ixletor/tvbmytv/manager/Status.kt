/*
 * Lists status states, each carrying a lowercase snake_case string form of its name.
 */
package com.ixletor.tvbmytv.manager

internal enum class Status(val value: String) {
    PENDING("pending"),
    CHECK_PENDING("check_pending"),
    CHECK_ALIVE("check_alive"),
    ALIVE("alive"),
    WATCHING("watching"),
    DEAD("dead");
}
