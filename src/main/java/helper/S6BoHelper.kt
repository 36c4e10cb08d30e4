/*
 * Process-wide mutable display flag and nullable badge count, held in a companion object.
 */
package helper

class S6BoHelper {
    companion object {
        var displayS6Bo = true
        var badgeCount: Int? = null
    }

}
