/*
 * Declares twenty abstract string properties that each concrete subclass must override; since the
 * class is sealed, its direct subclasses must sit in this module and package.
 */
package model

sealed class IHostHolder {
    abstract val LP_APP_SECRET: String
    abstract val sfmUser: String
    abstract val envNameShort: String
    abstract val DEFAULT_TOKEN: String
    abstract val mamTracking: String
    abstract val sfmRapi: String
    abstract val videoCensorship: String
    abstract val mytvSuperQrCode: String
    abstract val tvbNews: String
    abstract val sfmContent: String
    abstract val scoopPlus: String
    abstract val mytvCs: String
    abstract val mytvSuper: String
    abstract val mytvSuperLp: String
    abstract val superProgramme: String
    abstract val mamTrackingBearer: String
    abstract val mamTrackingTalker: String
    abstract val boss: String
    abstract val s6bo: String

    /**
     * Declared apart from the others but, like them, has no default value and must be overridden.
     */
    abstract val trafficLogUrl: String
}
