package model

/**
 * The production host set. The addresses are placeholders (the .invalid domain never resolves) and
 * the secrets stay placeholders: real values are supplied by whoever deploys the app.
 */
object ProductionHostHolder : IHostHolder() {
    override val LP_APP_SECRET: String = "YOUR_LP_APP_SECRET"
    override val sfmUser: String = "https://sfm-user.prod.invalid"
    override val envNameShort: String = "prd"
    override val DEFAULT_TOKEN: String = "YOUR_GUEST_USER_TOKEN"
    override val mamTracking: String = "https://mam-tracking.prod.invalid"
    override val sfmRapi: String = "https://sfm-rapi.prod.invalid"
    override val videoCensorship: String = "https://video-censorship.prod.invalid"
    override val mytvSuperQrCode: String = "https://qrcode.prod.invalid"
    override val tvbNews: String = "https://news.prod.invalid"
    override val sfmContent: String = "https://sfm-content.prod.invalid"
    override val scoopPlus: String = "https://scoop-plus.prod.invalid"
    override val mytvCs: String = "https://cs.prod.invalid"
    override val mytvSuper: String = "https://site.prod.invalid"
    override val mytvSuperLp: String = "https://lp.prod.invalid"
    override val superProgramme: String = "https://programme.prod.invalid"
    override val mamTrackingBearer: String = "YOUR_MAM_TRACKING_BEARER"
    override val mamTrackingTalker: String = "https://mam-talker.prod.invalid"
    override val boss: String = "https://boss.prod.invalid"
    override val s6bo: String = "https://s6bo.prod.invalid"
    override val trafficLogUrl: String = "https://traffic-log.prod.invalid/log"
}
