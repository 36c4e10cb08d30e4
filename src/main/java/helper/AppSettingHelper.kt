/*
 * Decides when to ask the user to turn on notifications, keeping two JSON strings in
 * KmmStorageHelper: a schedule (next due date plus how many prompts were shown) and a record of
 * (app version, date) pairs. shouldPromptToEnableNotification reads the schedule, building and
 * saving one on first use from the latest recorded date or the version update date.
 * markHasCheckingNotificationToday advances the schedule and appends to the record after a prompt.
 * clearNotificationPromptRecord blanks both, so the next check rebuilds the schedule. The prompt
 * limit is also stored, defaults to 7 and is overwritten only when the constructor receives a
 * value.
 */
package helper

import android.content.ContextWrapper
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import model.NotificationPromptRecord
import model.NotificationPromptSchedule

class AppSettingHelper(
    private val context: ContextWrapper,
    private val appVersion: String,
    notificationPromptLimitTimes: Int? = null,
    private val versionUpdatedDate: String? = null,
) {

    companion object {
        const val FIRST_PROMPT_GAP_DAYS = 10
    }

    val json = Json { ignoreUnknownKeys = true }

    private var notificationPromptLimitTimes: Int
        get() {
            return KmmStorageHelper(context)
                .get(
                    KmmStorageHelper.StoreData.ASKED_NOTIFICATION_PROMPT_RECORD_LIMIT_TIMES,
                    7
                ) as Int
        }
        set(value) {
            KmmStorageHelper(context)
                .save(
                    KmmStorageHelper.StoreData.ASKED_NOTIFICATION_PROMPT_RECORD_LIMIT_TIMES,
                    value
                )
        }

    init {
        if (notificationPromptLimitTimes != null) {
            // The limit is persisted, so a value passed once stays in effect for later instances
            // constructed with null.
            this.notificationPromptLimitTimes = notificationPromptLimitTimes
        }
    }

    // Prompts once the stored next prompt date has been reached, while fewer prompts than the
    // stored limit have been shown. The first prompt is due
    // FIRST_PROMPT_GAP_DAYS days after the version update date (or today); after a prompt
    // the next one is due 30 days later, and 60 days later for every further prompt.
    fun shouldPromptToEnableNotification(): Boolean {
        return try {
            // A missing or undecodable schedule is rebuilt and saved by migrateSchedule, so the
            // rebuild happens once until the stored value is cleared.
            val sch = loadSchedule() ?: migrateSchedule()
            val next = LocalDate.parse(sch.nextPromptDate)
            // The date comparison is inclusive, so a prompt is due on the next date itself, not
            // only after it.
            sch.shownCount < notificationPromptLimitTimes && today() >= next
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun today(): LocalDate =
        Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

    private fun loadSchedule(): NotificationPromptSchedule? {
        val raw = KmmStorageHelper(context).get(KmmStorageHelper.StoreData.NOTIFICATION_PROMPT_SCHEDULE) as String
        if (raw.isEmpty()) return null
        // Corrupt JSON counts as absent, so the caller rebuilds the schedule and overwrites it.
        return try { json.decodeFromString<NotificationPromptSchedule>(raw) } catch (_: Exception) { null }
    }

    private fun saveSchedule(schedule: NotificationPromptSchedule) {
        KmmStorageHelper(context).save(
            KmmStorageHelper.StoreData.NOTIFICATION_PROMPT_SCHEDULE,
            Json.encodeToString(schedule)
        )
    }

    // Builds the first schedule: the latest recorded prompt date is used as is, otherwise
    // the first prompt is due FIRST_PROMPT_GAP_DAYS days after the version update date or today.
    private fun migrateSchedule(): NotificationPromptSchedule {
        // The day offset applies only to the parenthesised fallback, so a recorded date is used
        // unchanged and, being in the past, makes the prompt due at once. Otherwise an unparseable
        // or null versionUpdatedDate falls back to today, giving a due date 10 days from now.
        val nextDate = latestRecordedPromptDate()
            ?: (versionUpdatedDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: today())
                .plus(FIRST_PROMPT_GAP_DAYS, DateTimeUnit.DAY)
        // The count restarts at 0 even when earlier prompts were recorded.
        val sch = NotificationPromptSchedule(nextPromptDate = nextDate.toString(), shownCount = 0)
        saveSchedule(sch)
        return sch
    }

    private fun latestRecordedPromptDate(): LocalDate? {
        val raw = KmmStorageHelper(context).get(KmmStorageHelper.StoreData.ASKED_NOTIFICATION_PROMPT_RECORD) as String
        if (raw.isEmpty()) return null
        return try {
            json.decodeFromString<NotificationPromptRecord>(raw)
                .records
                .mapNotNull { runCatching { LocalDate.parse(it.second) }.getOrNull() }
                .maxOrNull()
        } catch (_: Exception) { null }
    }

    fun markHasCheckingNotificationToday() {
        // Advance the schedule first, then append today's date to the prompt record.
        try {
            val prev = loadSchedule()
            // Without a stored schedule the count starts from 0, so the first call yields 1 and a
            // 30-day gap.
            val nextCount = (prev?.shownCount ?: 0) + 1
            val newSeriesStartGap = when {
                nextCount <= 1 -> 30
                else -> 60
            }
            val nextDate =
                today().plus(newSeriesStartGap, DateTimeUnit.DAY)
            saveSchedule(
                NotificationPromptSchedule(
                    nextPromptDate = nextDate.toString(),
                    shownCount = nextCount
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This is a separate try block, so a failure writing the record does not undo the schedule
        // already saved above.
        try {
            val store: KmmStorageHelper =
                KmmStorageHelper(context)
            val currentSavedRecord: String =
                store.get(KmmStorageHelper.StoreData.ASKED_NOTIFICATION_PROMPT_RECORD) as String

            // Pair of the app version and today's date
            val version: Pair<String, String> =
                appVersion to Clock.System.now()
                    .toLocalDateTime(TimeZone.currentSystemDefault()).date.toString()

            val records: NotificationPromptRecord = if (currentSavedRecord.isNotEmpty()) {
                val current: NotificationPromptRecord =
                    json.decodeFromString<NotificationPromptRecord>(currentSavedRecord)
                val updatedSet = current.records
                updatedSet.add(version)
                current
            } else {
                // Because the records are kept in a set, a repeat call on the same day with the
                // same version adds no second entry.
                val newSet = mutableSetOf<Pair<String, String>>()
                newSet.add(version)
                NotificationPromptRecord(newSet)
            }

            store.save(
                KmmStorageHelper.StoreData.ASKED_NOTIFICATION_PROMPT_RECORD,
                Json.encodeToString(records)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Blank strings make loadSchedule and latestRecordedPromptDate return null, so the next check
     * starts a fresh schedule from versionUpdatedDate or today.
     */
    fun clearNotificationPromptRecord() {
         KmmStorageHelper(
                        context
                    ).save(
                        KmmStorageHelper.StoreData.ASKED_NOTIFICATION_PROMPT_RECORD,
                        ""
                    )
        KmmStorageHelper(context).save(
            KmmStorageHelper.StoreData.NOTIFICATION_PROMPT_SCHEDULE,
            ""
        )
    }
}
