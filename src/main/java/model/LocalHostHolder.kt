package model

/**
 * Every host on one local server, each under its own path (none a prefix of another, since the
 * client picks headers by url.startsWith(host), and none a word of the links' paths, which the
 * link parsers read segment by segment). ConfigHelper.hostHolder returns it when the
 * system property mytv.server is set; the secrets and the environment name stay those of the
 * holder it stands for.
 */
class LocalHostHolder(server: String, holder: IHostHolder) : IHostHolder() {
    private val base = server.trimEnd('/')
    override val LP_APP_SECRET: String = holder.LP_APP_SECRET
    override val sfmUser: String = "$base/user"
    override val envNameShort: String = holder.envNameShort
    override val DEFAULT_TOKEN: String = holder.DEFAULT_TOKEN
    override val mamTracking: String = "$base/mamtracking"
    override val sfmRapi: String = "$base/rapi"
    override val videoCensorship: String = "$base/censorship"
    override val mytvSuperQrCode: String = "$base/qrcode"
    override val tvbNews: String = "$base/news"
    override val sfmContent: String = "$base/content"
    override val scoopPlus: String = "$base/scoopplus"
    override val mytvCs: String = "$base/cs"
    override val mytvSuper: String = "$base/site"
    override val mytvSuperLp: String = "$base/lp"
    override val superProgramme: String = "$base/proghost"
    override val mamTrackingBearer: String = holder.mamTrackingBearer
    override val mamTrackingTalker: String = "$base/mamtalker"
    override val boss: String = "$base/boss"
    override val s6bo: String = "$base/s6bo"
    override val trafficLogUrl: String = "$base/trafficlog"
}
