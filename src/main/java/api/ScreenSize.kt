/*
 * Two screen size categories, each carrying the lowercase form of its name.
 */
package api

enum class ScreenSize(val value: String) {
    SMALL("small"),
    BIG("big")
}
