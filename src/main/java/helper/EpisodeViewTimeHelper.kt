/*
 * Works out which viewing window an episode is in right now (gold-only, free or none) and how long
 * remains until that window closes. checkEpisode is the entry point. It reads the clock, tests the
 * episode's start and end strings through isEpisodeInSelectedTime, and on a match pairs the mode
 * with a day, hour and minute countdown from getEpisodeTimeDiff. Each helper reads the system
 * clock on its own, so one decision may compare against slightly different instants.
 */
package helper

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import model.episode.Episode
import model.episode.EpisodeGroupReleaseTime

/**
 * 關於漫畫的付費時間轉換
 */
class EpisodeViewTimeHelper {

    /**
     * 付費時間區段
     */
    enum class EpisodeViewTimeMode {
        FREE,
        PAID,
        GOLD_ONLY
    }


    /**
     * 剩餘時間（天、小時、分鐘）
     */
    @Serializable
    class EpisodeViewTimeDiffResult(
            val day: Long, // 天
            val hour: Int, // 小時
            val minute: Int
    ) {

    }


    /**
     * 結果
     */
    class EpisodeViewTimeResult(
            val mode: EpisodeViewTimeMode,
            var remainTime: EpisodeViewTimeDiffResult?
    )


    companion object {

        val TAG = "EpisodeViewTimeHelper"


        /**
         * 檢查現在的時間屬於哪一個時間模式
         */
        fun checkEpisode(
                episode: Episode,
                isUsersubscribed: Boolean
        ): EpisodeViewTimeResult? {

            // Any exception, such as a malformed timestamp thrown by Instant.parse, is logged and
            // ends in a null result.
            try {

                val currentTime: Instant = Clock.System.now()

                // 還沒訂購
                if (!isUsersubscribed) {

                    // Gold is tested before free, so when the two windows overlap an unsubscribed
                    // user gets GOLD_ONLY.
                    if (isEpisodeInGoldTime(episode)) {

                        // isEpisodeInGoldTime returned true only because goldEndTime was non-null,
                        // so it parses here and the countdown is end minus now.
                        val result = EpisodeViewTimeResult(
                                EpisodeViewTimeMode.GOLD_ONLY,
                                getEpisodeTimeDiff(Instant.parse(episode.goldEndTime ?: ""), currentTime)
                        )

                        return result
                    }

                    if (isEpisodeInFreeTime(episode)) {

                        val result = EpisodeViewTimeResult(
                                EpisodeViewTimeMode.FREE,
                                getEpisodeTimeDiff(Instant.parse(episode.freeEndTime ?: ""), currentTime)
                        )

                        return result
                    }

                    // 已經訂購
                } else {

                    // Subscribers get a result only when they are outside the pay window but
                    // inside the gold window. Every other case falls through to null.
                    if (!isEpisodeInPayTime(episode)    //不在付費時間
                            && isEpisodeInGoldTime(episode)    //金幣時間
                    ) {
                        val result = EpisodeViewTimeResult(
                                EpisodeViewTimeMode.GOLD_ONLY,
                                getEpisodeTimeDiff(Instant.parse(episode.goldEndTime ?: ""), currentTime)
                        )

                        return result
                    }
                }

            } catch (e: Exception) {
                HelperUtil.logger.w("$TAG ${e.message}")
            }

            return null
        }


        /**
         * 是現在是否在免費時間
         */
        fun isEpisodeInFreeTime(episode: Episode): Boolean {
            return isEpisodeInSelectedTime(episode.freeStartTime, episode.freeEndTime)
        }


        /**
         * 現在是否在付費時間
         */
        fun isEpisodeInPayTime(episode: Episode): Boolean {
            return isEpisodeInSelectedTime(episode.payStartTime, episode.payEndTime)
        }


        /**
         * 現在是否是金幣時間
         */
        fun isEpisodeInGoldTime(episode: Episode): Boolean {
            return isEpisodeInSelectedTime(episode.goldStartTime, episode.goldEndTime)
        }


        /**
         * 取得第一個現在正在提早開放期間的時間區段
         */
        fun getFirstEpisodeInEarlyFreeTime(episode: Episode): EpisodeGroupReleaseTime? {

            val earlyFreeRelease = episode.earlyFreeRelease
            if (earlyFreeRelease != null) {
                // Returns the first entry in list order whose window contains now. A null or empty
                // list yields null.
                for (time in earlyFreeRelease) {
                    if (isEpisodeInSelectedTime(time.startTime, time.endTime)) {
                        return time
                    }
                }
            }

            return null
        }


        /**
         * 現在是否在該時間
         */
        fun isEpisodeInSelectedTime(startTime: String?, endTime: String?): Boolean {

            // Both bounds are exclusive, so being exactly at start or end gives false. A null
            // bound also gives false.
            val currentTime: Instant = Clock.System.now()

            if (startTime != null) {

                val start = Instant.parse(startTime)

                if (endTime != null) {

                    val end = Instant.parse(endTime)

                    if (currentTime > start) {
                        if (currentTime < end)
                            return true
                    }
                }
            }

            return false
        }


        /**
         * 取得現在時間到目標時間的天小時分鐘
         */
        fun getEpisodeTimeDiff(
                compareTime: Instant,
                targetTime: Instant
        ): EpisodeViewTimeDiffResult {

            // Subtracting gives a Duration that toComponents splits into whole days plus hours and
            // minutes, dropping seconds. For example, 90,061 seconds becomes day 1, hour 1, minute
            // 1.
            val diff = compareTime.minus(targetTime)
                    .toComponents { day, hours, minutes, seconds, nanoseconds -> EpisodeViewTimeDiffResult(day, hours, minutes) }

            return diff
        }
    }

}
