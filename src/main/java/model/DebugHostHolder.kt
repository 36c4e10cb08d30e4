package model

/**
 * The debug (staging) host set, chosen by ConfigHelper.setProd(false). The addresses are placeholders (the .invalid domain never resolves) and
 * the secrets stay placeholders: real values are supplied by whoever deploys the app.
 */
object DebugHostHolder : IHostHolder() {
    override val LP_APP_SECRET: String = "YOUR_LP_APP_SECRET"
    override val sfmUser: String = "https://sfm-user.debug.invalid"
    override val envNameShort: String = "uat"
    override val DEFAULT_TOKEN: String = "YOUR_GUEST_USER_TOKEN"
    override val mamTracking: String = "https://mam-tracking.debug.invalid"
    override val sfmRapi: String = "https://sfm-rapi.debug.invalid"
    override val videoCensorship: String = "https://video-censorship.debug.invalid"
    override val mytvSuperQrCode: String = "https://qrcode.debug.invalid"
    override val tvbNews: String = "https://news.debug.invalid"
    override val sfmContent: String = "https://sfm-content.debug.invalid"
    override val scoopPlus: String = "https://scoop-plus.debug.invalid"
    override val mytvCs: String = "https://cs.debug.invalid"
    override val mytvSuper: String = "https://site.debug.invalid"
    override val mytvSuperLp: String = "https://lp.debug.invalid"
    override val superProgramme: String = "https://programme.debug.invalid"
    override val mamTrackingBearer: String = "YOUR_MAM_TRACKING_BEARER"
    override val mamTrackingTalker: String = "https://mam-talker.debug.invalid"
    override val boss: String = "https://boss.debug.invalid"
    override val s6bo: String = "https://s6bo.debug.invalid"
    override val trafficLogUrl: String = "https://traffic-log.debug.invalid/log"
}
