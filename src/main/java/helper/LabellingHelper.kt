/*
 * Works out which labels to show for a programme and for each of its episodes: free preview, early
 * free release, gold early release, pay-per-programme or pay-per-episode, premium, TVOD, limited
 * platform, plus whether an episode poster is dimmed and whether checkout can start. All logic
 * sits in a stateless companion object. It reads label data from FreePreviewRowHelper,
 * subscription state from SubscriptionHelper and UserAccountHelper, episode time windows from
 * EpisodeViewTimeHelper, and the running platform from ConfigHelper. The public episode overloads
 * resolve subscription and an episode index, then pass both into one private overload.
 * Platform-name lists are turned into LabelPlatformGroup values, and groups are turned back into
 * Platform lists to test the current device.
 */
package helper

import api.Platform
import helper.subscription.SubscriptionHelper
import helper.user.UserAccountHelper
import kotlin.math.max
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import model.episode.Episode
import model.episode.EpisodeGroupReleaseTime
import model.page.page_v2.PageFlipLabellingType
import model.page.page_v2.PageFlipProgramme
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.getSubscriptionTag
import model.programme.programme_label.ProgrammeLabel
import model.programme.programme_label.isEarlyRelease
import model.programme.programme_label.isLimitedPlatform

class LabellingHelper {
    companion object {
        /**
         * Collapses a platform list into one coarse group, for the early-free-release badge.
         * Earlier branches win: any single TV-type platform gives TV, even when mobile or web
         * values are also present. iOS or Android together with web gives MOBILE. Examples: [IOS,
         * WEB] gives MOBILE, [ANDROID] gives APPS, [STB, WEB] gives TV. A list holding none of the
         * known values gives null.
         */
        private fun getSingleLabelPlatformGroupFromList(platforms: List<String>): LabelPlatformGroup? {
            if (platforms.isEmpty()) {
                return null
            }
            return if (platforms.contains(Platform.STB.value)
                || platforms.contains(Platform.ANDROID_TV.value)
                || platforms.contains(Platform.SAMSUNG_TV.value)
                || platforms.contains(Platform.LG_TV.value)
            ) {
                LabelPlatformGroup.TV
            } else if ((platforms.contains(Platform.IOS.value) || platforms.contains(Platform.ANDROID.value))
                && platforms.contains(Platform.WEB.value)
            ) {
                LabelPlatformGroup.MOBILE
            } else if (platforms.contains(Platform.IOS.value) || platforms.contains(Platform.ANDROID.value)) {
                LabelPlatformGroup.APPS
            } else if (platforms.contains(Platform.WEB.value)) {
                LabelPlatformGroup.WEB
            } else {
                null
            }
        }

        /**
         * Builds the limited-platform groups and may return several. Unlike the single-group
         * mapping, it collapses into TV only when all four TV platforms are listed, and into
         * MOBILE only when iOS, Android and web are all listed. Otherwise each platform is listed
         * on its own.
         */
        private fun getMultiLabelPlatformGroupFromList(platforms: List<String>): List<LabelPlatformGroup>? {
            // Entries are appended in a fixed order: the TV part first (TV, or ANDROID_TV, LG_TV,
            // SAMSUNG_TV, STB), then the app and web part (MOBILE, APPS, or ANDROID, IOS, WEB).
            val ret = arrayListOf<LabelPlatformGroup>()
            if (platforms.isEmpty()) {
                return null
            }
            // The TV block and the app/web block are independent, so the result can hold one entry
            // from each, e.g. all four TV platforms plus iOS and Android give [TV, APPS].
            if (platforms.contains(Platform.STB.value)
                && platforms.contains(Platform.ANDROID_TV.value)
                && platforms.contains(Platform.SAMSUNG_TV.value)
                && platforms.contains(Platform.LG_TV.value)
            ) {
                ret.add(LabelPlatformGroup.TV)
            } else {
                if (platforms.contains(Platform.ANDROID_TV.value)) {
                    ret.add(LabelPlatformGroup.ANDROID_TV)
                }
                if (platforms.contains(Platform.LG_TV.value)) {
                    ret.add(LabelPlatformGroup.LG_TV)
                }
                if (platforms.contains(Platform.SAMSUNG_TV.value)) {
                    ret.add(LabelPlatformGroup.SAMSUNG_TV)
                }
                if (platforms.contains(Platform.STB.value)) {
                    ret.add(LabelPlatformGroup.STB)
                }
            }
            // With iOS and web but no Android, neither combined branch matches, so the result is
            // [IOS, WEB] rather than MOBILE.
            if (platforms.contains(Platform.IOS.value)
                && platforms.contains(Platform.ANDROID.value)
                && platforms.contains(Platform.WEB.value)
            ) {
                ret.add(LabelPlatformGroup.MOBILE)
            } else if (platforms.contains(Platform.IOS.value)
                && platforms.contains(Platform.ANDROID.value)
            ) {
                ret.add(LabelPlatformGroup.APPS)
            } else {
                if (platforms.contains(Platform.ANDROID.value)) {
                    ret.add(LabelPlatformGroup.ANDROID)
                }
                if (platforms.contains(Platform.IOS.value)) {
                    ret.add(LabelPlatformGroup.IOS)
                }
                if (platforms.contains(Platform.WEB.value)) {
                    ret.add(LabelPlatformGroup.WEB)
                }
            }

            // An input with no recognised platform yields null rather than an empty list, so
            // callers can treat "no groups" and "no data" the same way.
            return ret.ifEmpty { null }
        }

        /**
         * Inverse of the grouping helpers: expands a group into the concrete platforms it stands
         * for, so a group can be tested against ConfigHelper.platform. The exhaustive when forces
         * an update here whenever a LabelPlatformGroup value is added.
         */
        private fun getPlatformFromLabelPlatformGroup(labelPlatformGroup: LabelPlatformGroup): List<Platform> {
            return when (labelPlatformGroup) {
                LabelPlatformGroup.STB -> listOf(Platform.STB)
                LabelPlatformGroup.ANDROID_TV -> listOf(Platform.ANDROID_TV)
                LabelPlatformGroup.SAMSUNG_TV -> listOf(Platform.SAMSUNG_TV)
                LabelPlatformGroup.LG_TV -> listOf(Platform.LG_TV)
                LabelPlatformGroup.ANDROID -> listOf(Platform.ANDROID)
                LabelPlatformGroup.IOS -> listOf(Platform.IOS)
                LabelPlatformGroup.WEB -> listOf(Platform.WEB)
                LabelPlatformGroup.TV -> listOf(
                    Platform.STB,
                    Platform.ANDROID_TV,
                    Platform.SAMSUNG_TV,
                    Platform.LG_TV
                )

                LabelPlatformGroup.APPS -> listOf(
                    Platform.ANDROID,
                    Platform.IOS,
                )

                LabelPlatformGroup.MOBILE -> listOf(
                    Platform.ANDROID,
                    Platform.IOS,
                    Platform.WEB
                )
            }
        }

        /**
         * Builds the programme-level labels. Fields that depend on label data are only set when
         * FreePreviewRowHelper returns global data; otherwise they keep the values
         * DisplayProgrammeLabel was constructed with. Only the free-preview-N pair is always
         * computed, because it can still use per-user data.
         */
        fun getCurrentProgrammeLabel(
            isGoldUserPlanOrSubscribed: Boolean,
            programmeId: Int,
            overrideProgrammeLabel: ProgrammeLabel?,
        ): DisplayProgrammeLabel {
            val displayProgrammeLabel = DisplayProgrammeLabel(programmeId)
            val globalData = FreePreviewRowHelper.getGlobalData(
                programmeId,
                overrideProgrammeLabel
            )
            val userData = FreePreviewRowHelper.getUserData(programmeId)
            // The programme subscription is checked with an empty tag list here, unlike the
            // episode path, which passes the programme's subscription tags. The caller's gold-plan
            // flag can also mark the programme as subscribed.
            val isSubscribedInProgramme =
                SubscriptionHelper.checkIsSubscribedByProgramme(
                    programmeId.toString(),
                    emptyList()
                )

            val isSubscribed = isSubscribedInProgramme || isGoldUserPlanOrSubscribed

            if (globalData != null) {
                displayProgrammeLabel.tvodLabel = checkProgrammeTvodLabelling(globalData)
                displayProgrammeLabel.isLimitedPlatformOnly =
                    checkProgrammeLimitedPlatformOnly(globalData)
                // Limited-platform groups are filled only when the programme is flagged limited,
                // so the field stays as constructed otherwise.
                if (displayProgrammeLabel.isLimitedPlatformOnly) {
                    displayProgrammeLabel.limitedPlatformGroups =
                        getMultiLabelPlatformGroupFromList(globalData.limitedPlatform)
                }
                displayProgrammeLabel.isFreePreviewAll =
                    checkProgrammeFreePreviewAll(
                        isSubscribed,
                        globalData
                    )
            }
            // Computed outside the null check: with no global data and no subscription, it still
            // yields (true, user free-episode count).
            val freePreviewN =
                checkProgrammeFreePreviewN(
                    isSubscribed,
                    globalData,
                    userData
                )
            displayProgrammeLabel.isFreePreviewN = freePreviewN.first
            displayProgrammeLabel.freePreviewCount = freePreviewN.second

            if (globalData != null) {
                // Must run after isFreePreviewAll is set, because a free-preview-all programme
                // never gets the early-free-release label.
                displayProgrammeLabel.isEarlyFreeRelease =
                    checkProgrammeEarlyFreeRelease(
                        isSubscribed,
                        globalData,
                        displayProgrammeLabel.isFreePreviewAll
                    )
                if (displayProgrammeLabel.isEarlyFreeRelease) {
                    displayProgrammeLabel.earlyFreeReleasePlatformGroup =
                        getSingleLabelPlatformGroupFromList(globalData.earlyFreeReleasePlatform)
                }
                displayProgrammeLabel.isGoldEarlyRelease =
                    checkProgrammeGoldEarlyRelease(globalData)
                displayProgrammeLabel.isPayPerProgramme =
                    checkProgrammePayPerProgramme(globalData)
                displayProgrammeLabel.isPayPerEpisodes =
                    checkProgrammePayPerEpisode(globalData)
                displayProgrammeLabel.isEpisodePremium =
                    checkProgrammeEpisodePremiumAccess(globalData)
            }

            return displayProgrammeLabel
        }

        private fun checkProgrammeLimitedPlatformOnly(
            globalData: ProgrammeLabel,
        ): Boolean {
            return isLimitedPlatform(globalData)
        }

        /**
         * Free preview for all episodes applies only to unsubscribed users on programmes that are
         * not limited-platform and have previewAllEpisodes set.
         */
        private fun checkProgrammeFreePreviewAll(
            isSubscribed: Boolean,
            globalData: ProgrammeLabel,
        ): Boolean {
            return !isSubscribed && !isLimitedPlatform(globalData) && globalData.previewAllEpisodes
        }

        /**
         * Returns (shown, count). Subscription, limited platform and preview-all each suppress it
         * with (false, 0). Otherwise the count is the larger of the user's recommended free
         * episodes and the global free-episode list size. Example: user value 3 and a 5-entry list
         * give (true, 5).
         */
        private fun checkProgrammeFreePreviewN(
            isSubscribed: Boolean,
            globalData: ProgrammeLabel?,
            userData: PageFlipProgramme?,
        ): Pair<Boolean, Int> {
            if (isSubscribed) {
                return Pair(false, 0)
            }
            if (globalData != null) {
                if (isLimitedPlatform(globalData) || globalData.previewAllEpisodes) {
                    return Pair(false, 0)
                }
            }

            return Pair(true, getFreeEpisodeNum(globalData, userData))
        }

        /**
         * Suppressed for limited-platform programmes and free-preview-all programmes. Also
         * suppressed for subscribed gold users, who would already have access. Otherwise it defers
         * to isEarlyRelease on the label data.
         */
        private fun checkProgrammeEarlyFreeRelease(
            isSubscribed: Boolean,
            globalData: ProgrammeLabel,
            isFreePreviewAllTagged: Boolean,
        ): Boolean {
            if (isLimitedPlatform(globalData) || isFreePreviewAllTagged) {
                return false
            }
            if (isSubscribed && UserAccountHelper.isGoldUser()) {
                return false
            }
            return isEarlyRelease(globalData)
        }

        /**
         * Excludes programmes already labelled early release, so the gold badge and the early-free
         * badge are never both derived from the same label data here.
         */
        private fun checkProgrammeGoldEarlyRelease(
            globalData: ProgrammeLabel,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false
            }
            if (globalData.previewAllEpisodes) {
                return false
            }
            if (isEarlyRelease(globalData)) {
                return false
            }
            return globalData.isEarlyReleaseForGoldUser
        }

        /**
         * The pay-per-programme, pay-per-episode and premium checks share the same guards: limited
         * platform or preview-all turns the label off before the programme flag or list is read.
         */
        private fun checkProgrammePayPerProgramme(
            globalData: ProgrammeLabel,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false
            }
            if (globalData.previewAllEpisodes) {
                return false
            }

            return globalData.payPerProgramme
        }

        private fun checkProgrammePayPerEpisode(
            globalData: ProgrammeLabel,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false
            }
            if (globalData.previewAllEpisodes) {
                return false
            }

            // A null or empty pay-per-episode list both count as false; any entry at all marks the
            // programme.
            return globalData.payPerEpisodes?.isNotEmpty() == true
        }

        private fun checkProgrammeEpisodePremiumAccess(
            globalData: ProgrammeLabel,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false
            }
            if (globalData.previewAllEpisodes) {
                return false
            }

            return globalData.premiumEpisodes?.isNotEmpty() == true
        }

        /**
         * When both TVOD predicates hold, UNLIMITED_VIEWING wins because it is checked first.
         * Missing TVOD data gives null.
         */
        private fun checkProgrammeTvodLabelling(
            globalData: ProgrammeLabel,
        ): LabelTVOD? {
            globalData.tvodLabelling?.let {
                if (SubscriptionHelper.isTVODUnlimitedViewing(it)) {
                    return LabelTVOD.UNLIMITED_VIEWING
                }
                if (SubscriptionHelper.isTVODRedeemable(it)) {
                    return LabelTVOD.REDEEMABLE
                }
            }
            return null
        }

        /**
         * Reads the user's recommended free-episode count from the first RECOM_FREE_EPISODE entry.
         * It falls back to 0 when there is no user data, no labelling group, no such entry, or a
         * null value.
         */
        private fun getUserFreeEpisodeNum(
            userData: PageFlipProgramme?,
        ): Int {
            return userData
                ?.labellingGroup
                ?.firstOrNull {
                    it.type == PageFlipLabellingType.RECOM_FREE_EPISODE
                }
                ?.value ?: 0
        }

        private fun getGlobalFreeEpisodeNum(
            globalData: ProgrammeLabel?,
            userData: PageFlipProgramme?,
        ): Int {
            return globalData?.episodeIdList?.size ?: 0
        }

        /**
         * Takes the larger of the per-user and global counts, so either source can raise the
         * number but neither can lower it.
         */
        private fun getFreeEpisodeNum(
            globalData: ProgrammeLabel?,
            userData: PageFlipProgramme?,
        ): Int {
            return max(
                getUserFreeEpisodeNum(userData),
                getGlobalFreeEpisodeNum(globalData, userData)
            )
        }


        /**
         * The full episode list provide better episode label display
         */
        fun getCurrentEpisodeLabel(
            programmeDetail: ProgrammeDetail,
            episode: Episode,
            displayEpisodeList: List<Episode>? = null,
            overrideProgrammeLabel: ProgrammeLabel? = null,
        ): DisplayEpisodeLabel {
            // Subscription here includes the programme's subscription tags, read through
            // getSubscriptionTag.
            val isSubscribed = SubscriptionHelper.checkIsSubscribedByProgramme(
                programmeDetail.programmeID.toString(),
                programmeDetail.getSubscriptionTag()
            )

            return getCurrentEpisodeLabel(
                isSubscribed,
                programmeDetail.programmeID,
                episode,
                displayEpisodeList,
                overrideProgrammeLabel
            )
        }

        /**
         * Overload for callers that already know the episode's position. The index is compared
         * with the user's free-episode count to decide free preview.
         */
        fun getCurrentEpisodeLabel(
            programmeDetail: ProgrammeDetail,
            episode: Episode,
            episodeIndex: Int,
            overrideProgrammeLabel: ProgrammeLabel? = null,
        ): DisplayEpisodeLabel {
            val isSubscribed = SubscriptionHelper.checkIsSubscribedByProgramme(
                programmeDetail.programmeID.toString(),
                programmeDetail.getSubscriptionTag()
            )
            return getCurrentEpisodeLabel(
                isSubscribed,
                programmeDetail.programmeID,
                episode,
                episodeIndex,
                overrideProgrammeLabel
            )
        }


        /**
         * The full episode list provide better episode label display
         */
        fun getCurrentEpisodeLabel(
            programmeId: Int,
            programmeSubscriptionTags: List<String>,
            episode: Episode,
            displayEpisodeList: List<Episode>? = null,
            overrideProgrammeLabel: ProgrammeLabel? = null,
        ): DisplayEpisodeLabel {
            // Same as the ProgrammeDetail variant, but the caller supplies the programme id and
            // subscription tags directly.
            val isSubscribed = SubscriptionHelper.checkIsSubscribedByProgramme(
                programmeId.toString(),
                programmeSubscriptionTags
            )
            return getCurrentEpisodeLabel(
                isSubscribed,
                programmeId,
                episode,
                displayEpisodeList,
                overrideProgrammeLabel
            )
        }

        fun getCurrentEpisodeLabel(
            programmeId: Int,
            programmeSubscriptionTags: List<String>,
            episode: Episode,
            episodeIndex: Int,
            overrideProgrammeLabel: ProgrammeLabel? = null,
        ): DisplayEpisodeLabel {
            val isSubscribed = SubscriptionHelper.checkIsSubscribedByProgramme(
                programmeId.toString(),
                programmeSubscriptionTags
            )
            return getCurrentEpisodeLabel(
                isSubscribed,
                programmeId,
                episode,
                episodeIndex,
                overrideProgrammeLabel
            )
        }

        /**
         * Derives the index from the display list. A null list or an episode missing from the list
         * gives -1, which later turns off the index-based free-preview rule.
         */
        private fun getCurrentEpisodeLabel(
            isProgrammeSubscribed: Boolean,
            programmeId: Int,
            episode: Episode,
            displayEpisodeList: List<Episode>? = null,
            overrideProgrammeLabel: ProgrammeLabel? = null,
        ): DisplayEpisodeLabel {
            return getCurrentEpisodeLabel(
                isProgrammeSubscribed,
                programmeId,
                episode,
                displayEpisodeList?.indexOf(episode) ?: -1,
                overrideProgrammeLabel
            )
        }

        /**
         * Central episode labelling. Free preview is decided first, using programme-level
         * subscription. Pay-per-episode and premium are then derived, because both are switched
         * off by free preview. Next the subscription is refined per episode using the premium
         * flag, and that refined value drives early release, remaining free time and poster
         * dimming. Checkout is decided last, from the finished label.
         */
        private fun getCurrentEpisodeLabel(
            isProgrammeSubscribed: Boolean,
            programmeId: Int,
            episode: Episode,
            episodeIndex: Int,
            overrideProgrammeLabel: ProgrammeLabel?,
        ): DisplayEpisodeLabel {
            val displayEpisodeLabel = DisplayEpisodeLabel(episode.episodeID)

            val globalData = FreePreviewRowHelper.getGlobalData(
                programmeId,
                overrideProgrammeLabel
            )
            val userData = FreePreviewRowHelper.getUserData(programmeId)
            // Starts as the programme subscription and may be replaced after the premium check, so
            // calls before that point see only programme-level access.
            var isEpisodeSubscribed = isProgrammeSubscribed
            if (globalData != null) {
                displayEpisodeLabel.isLimitedPlatformOnly =
                    checkProgrammeLimitedPlatformOnly(globalData)
                if (displayEpisodeLabel.isLimitedPlatformOnly) {
                    displayEpisodeLabel.limitedPlatformGroups =
                        getMultiLabelPlatformGroupFromList(globalData.limitedPlatform)
                }
            }

            displayEpisodeLabel.isFreePreview =
                checkEpisodeFreePreview(
                    isEpisodeSubscribed,
                    globalData,
                    userData,
                    episode,
                    episodeIndex
                )
            if (globalData != null) {
                displayEpisodeLabel.isPayPerEpisodes =
                    checkEpisodePayPerEpisode(
                        globalData,
                        episode,
                        displayEpisodeLabel.isFreePreview
                    )
                displayEpisodeLabel.isEpisodePremium =
                    checkEpisodePremiumAccess(
                        globalData,
                        episode,
                        displayEpisodeLabel.isFreePreview
                    )
                // Re-evaluated only when global data exists. Without label data, the
                // programme-level subscription is used for everything that follows.
                isEpisodeSubscribed = SubscriptionHelper.checkIsSubscribedByEpisode(
                    isEpisodeSubscribed,
                    episode.episodeID.toString(),
                    displayEpisodeLabel.isEpisodePremium
                )
                // Run twice: this call respects the gold-subscriber exclusion and sets the visible
                // badge and platform group.
                val isEarlyFreeRelease = checkEpisodeEarlyFreeRelease(
                    isEpisodeSubscribed,
                    globalData,
                    episode,
                    displayEpisodeLabel.isFreePreview,
                    false
                )

                displayEpisodeLabel.isEarlyFreeRelease = isEarlyFreeRelease.first
                displayEpisodeLabel.earlyFreeReleasePlatformGroup = isEarlyFreeRelease.second

                // The second run ignores subscription, so a subscribed gold user's episode that is
                // in an early-free window still blocks the gold-early-release badge.
                val isEarlyFreeReleaseCheckWithoutSub = checkEpisodeEarlyFreeRelease(
                    isEpisodeSubscribed,
                    globalData,
                    episode,
                    displayEpisodeLabel.isFreePreview,
                    true
                )
                // Gold early release is decided by the early free release check that skips the subscription check
                displayEpisodeLabel.isGoldEarlyRelease =
                    checkEpisodeGoldEarlyRelease(
                        globalData,
                        episode,
                        displayEpisodeLabel.isFreePreview,
                        isEarlyFreeReleaseCheckWithoutSub.first
                    )
            }

            // The TVOD label is not stored on the episode label; it is only used to exempt
            // unlimited-viewing episodes from dimming.
            val tvodLabelling = globalData?.let { checkProgrammeTvodLabelling(it) }
            displayEpisodeLabel.freeRemainTime = checkRemainingFreeTime(isEpisodeSubscribed, episode)

            displayEpisodeLabel.isPosterDim =
                checkIfEpisodePosterDim(
                    isEpisodeSubscribed,
                    displayEpisodeLabel,
                    episode,
                    tvodLabelling
                )

            // Needs isPosterDim and the limited-platform groups already set, so it must stay the
            // final step.
            displayEpisodeLabel.canProcessCheckout = checkCanProcessCheckout(displayEpisodeLabel)

            return displayEpisodeLabel
        }

        /**
         * Rules are tried in order. Subscribed users and limited-platform programmes never see
         * free preview. After that, any one of these is enough: preview-all, the episode id in the
         * global free list, or the episode's own isPreview flag. Finally comes the position rule:
         * with a user free count of 3, indices 0 to 2 are free and index 3 is not.
         */
        private fun checkEpisodeFreePreview(
            isProgrammeSubscribed: Boolean,
            globalData: ProgrammeLabel?,
            userData: PageFlipProgramme?,
            episode: Episode,
            episodeIndex: Int,
        ): Boolean {
            if (isProgrammeSubscribed) {
                return false
            }
            if (globalData != null) {
                if (isLimitedPlatform(globalData)) {
                    return false

                }
            }
            if (globalData != null) {
                if (checkProgrammeFreePreviewAll(isProgrammeSubscribed, globalData)) {
                    return true
                }
            }

            if (globalData != null) {
                if (globalData.episodeIdList?.contains(episode.episodeID) == true) {
                    return true
                }
            }
            if (episode.isPreview == true) {
                return true
            }

            // -1 means the position is unknown, so only the explicit rules above can mark the
            // episode free.
            if (episodeIndex == -1) {
                return false
            }
            return getUserFreeEpisodeNum(userData) > episodeIndex
        }

        /**
         * Returns (isEarlyFreeRelease, platform group). The label appears when the episode has an
         * early-free-release time group but is not yet inside its free time.
         * byPassSubscriptionCheck skips the subscribed-gold-user exclusion.
         */
        private fun checkEpisodeEarlyFreeRelease(
            isSubscribed: Boolean,
            globalData: ProgrammeLabel?,
            episode: Episode,
            isFreePreviewTagged: Boolean,
            byPassSubscriptionCheck: Boolean,
        ): Pair<Boolean, LabelPlatformGroup?> {
            if (globalData != null) {
                if (isLimitedPlatform(globalData)) {
                    return Pair(false, null)
                }
            }
            if (isFreePreviewTagged) {
                return Pair(false, null)
            }
            if (!byPassSubscriptionCheck) {
                if (isSubscribed && UserAccountHelper.isGoldUser()) {
                    return Pair(false, null)
                }
            }

            val firstEpisodeInEarlyFreeReleaseTime: EpisodeGroupReleaseTime? =
                EpisodeViewTimeHelper.getFirstEpisodeInEarlyFreeTime(episode)

            if (firstEpisodeInEarlyFreeReleaseTime != null) {
                if (!EpisodeViewTimeHelper.isEpisodeInFreeTime(episode)) {
                    // A missing platform group becomes an empty list, which the single-group
                    // mapping turns into a null group. The badge still shows, but with no platform
                    // restriction.
                    val platform =
                        firstEpisodeInEarlyFreeReleaseTime.platformGroup?.platform ?: emptyList()

                    val platformGroup = getSingleLabelPlatformGroupFromList(platform)

                    return Pair(true, platformGroup)
                }

            }
            return Pair(false, null)
        }

        /**
         * True only inside the gold window, while neither the pay window nor the free window is
         * active. Free preview, limited platform, preview-all or an early free release each turn
         * it off first.
         */
        private fun checkEpisodeGoldEarlyRelease(
            globalData: ProgrammeLabel,
            episode: Episode,
            isFreePreviewTagged: Boolean,
            isEpisodeEarlyFreeReleaseWithoutSubscriptionCheck: Boolean,
        ): Boolean {
            if (isFreePreviewTagged) {
                return false
            }
            if (isLimitedPlatform(globalData)) {
                return false
            }
            if (globalData.previewAllEpisodes) {
                return false
            }
            if (isEpisodeEarlyFreeReleaseWithoutSubscriptionCheck) {
                return false
            }

            if (EpisodeViewTimeHelper.isEpisodeInGoldTime(episode)
                && !EpisodeViewTimeHelper.isEpisodeInPayTime(episode)
                && !EpisodeViewTimeHelper.isEpisodeInFreeTime(episode)
            ) {
                return true
            }
            return false
        }

        /**
         * Free-preview episodes never show pay-per-episode. Otherwise it is a membership test of
         * the episode id in the programme's pay-per-episode list.
         */
        private fun checkEpisodePayPerEpisode(
            globalData: ProgrammeLabel,
            episode: Episode,
            isFreePreview: Boolean,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false

            }
            if (isFreePreview) {
                return false
            }

            return globalData.payPerEpisodes?.contains(episode.episodeID) == true
        }

        private fun checkEpisodePremiumAccess(
            globalData: ProgrammeLabel,
            episode: Episode,
            isFreePreview: Boolean,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false
            }

            if (isFreePreview) {
                return false
            }

            return globalData.premiumEpisodes?.contains(episode.episodeID) == true
        }

        /**
         * Public variant keyed by episode id alone. Unlike the private one, it does not exclude
         * free-preview episodes, so it can return true for an episode the full labelling marks as
         * free.
         */
        fun checkEpisodePremiumAccess(
            globalData: ProgrammeLabel,
            episodeId: Int,
        ): Boolean {
            if (isLimitedPlatform(globalData)) {
                return false
            }
            return globalData.premiumEpisodes?.contains(episodeId) == true
        }

        /**
         * Only unsubscribed users inside the episode's free window get a countdown. The result is
         * the difference between the free end time and the current clock.
         */
        private fun checkRemainingFreeTime(
            isSubscribed: Boolean,
            episode: Episode,
        ): EpisodeViewTimeHelper.EpisodeViewTimeDiffResult? {
            if (isSubscribed) {
                return null
            }
            if (EpisodeViewTimeHelper.isEpisodeInFreeTime(episode)) {
                val currentTime = Clock.System.now()
                val freeEndTime = Instant.parse(episode.freeEndTime ?: "")

                return EpisodeViewTimeHelper.getEpisodeTimeDiff(freeEndTime, currentTime)
            }
            return null
        }

        /**
         * Decides dimming in priority order. Episodes in free time, free preview, or with
         * unlimited TVOD are never dimmed. An early free release with a platform group dims unless
         * the current platform belongs to it. A gold early release dims for everyone except
         * subscribed gold users. Anything else dims only for unsubscribed users.
         */
        private fun checkIfEpisodePosterDim(
            isSubscribed: Boolean,
            displayEpisodeLabel: DisplayEpisodeLabel,
            episode: Episode,
            tvodLabel: LabelTVOD?,
        ): Boolean {
            // Premium episodes are not checked in this function
            if (EpisodeViewTimeHelper.isEpisodeInFreeTime(episode)) {
                return false
            }
            if (displayEpisodeLabel.isFreePreview) {
                return false
            }
            if (LabelTVOD.UNLIMITED_VIEWING == tvodLabel) {
                return false
            }
            if (displayEpisodeLabel.isEarlyFreeRelease) {
                // When the early-release platform group is null, the check falls through to the
                // gold and subscription rules below.
                displayEpisodeLabel.earlyFreeReleasePlatformGroup?.let {
                    return !getPlatformFromLabelPlatformGroup(it).contains(ConfigHelper.platform)
                }
            }
            if (displayEpisodeLabel.isGoldEarlyRelease) {
                if (isSubscribed && UserAccountHelper.isGoldUser()) {
                    return false
                }
                return true
            }
            return !isSubscribed
        }

        /**
         * Dims when the episode is limited to platform groups and none of them expands to the
         * current platform. Example: groups [WEB] on an iOS device dim. A null group list also
         * dims, because the any check is not true.
         */
        private fun checkIfEpisodePosterViewLimitedDim(
            displayEpisodeLabel: DisplayEpisodeLabel,
        ): Boolean {
            if (displayEpisodeLabel.isLimitedPlatformOnly) {
                val isLimited = displayEpisodeLabel.limitedPlatformGroups?.any {
                    getPlatformFromLabelPlatformGroup(it).contains(ConfigHelper.platform)
                } == true
                return !isLimited
            }
            return false
        }

        /**
         * Checkout needs the poster undimmed by both the access rules and the limited-platform
         * rule.
         */
        private fun checkCanProcessCheckout(
            displayEpisodeLabel: DisplayEpisodeLabel,
        ): Boolean {
            return !displayEpisodeLabel.isPosterDim && !checkIfEpisodePosterViewLimitedDim(
                displayEpisodeLabel
            )
        }

        /**
         * The free-preview-end popup fires only when moving from a free-preview episode to a
         * non-free one the user cannot check out. With includeSpecialPurchase, pay-per-programme,
         * premium or pay-per-episode content is excluded, since those lead to a purchase flow
         * instead.
         */
        fun checkIsNextEpisodeDisplayFreePreviewEndPopup(
            currentDisplayEpisodeLabel: DisplayEpisodeLabel,
            nextDisplayEpisodeLabel: DisplayEpisodeLabel,
            displayProgrammeLabel: DisplayProgrammeLabel,
            includeSpecialPurchase: Boolean,
        ): Boolean {
            if (nextDisplayEpisodeLabel.canProcessCheckout) {
                return false
            }
            if (includeSpecialPurchase &&
                (displayProgrammeLabel.isPayPerProgramme
                        || nextDisplayEpisodeLabel.isEpisodePremium
                        || nextDisplayEpisodeLabel.isPayPerEpisodes)
            ) {
                return false
            }
            return currentDisplayEpisodeLabel.isFreePreview && !nextDisplayEpisodeLabel.isFreePreview

        }

        /**
         * Null groups mean no restriction, so the result is true. App devices accept APPS or
         * MOBILE, or their own platform's group. Web accepts MOBILE or WEB. TV devices accept TV
         * or their own group. Example: iOS with [WEB] gives false. A platform matching none of the
         * branches falls through to true.
         */
        fun canCanViewByLimitedPlatformGroups(limitedGroups: List<LabelPlatformGroup>?): Boolean {
            limitedGroups?.let {
                if (ConfigHelper.platform == Platform.ANDROID || ConfigHelper.platform == Platform.IOS) {
                    return it.contains(LabelPlatformGroup.APPS)
                            || it.contains(LabelPlatformGroup.MOBILE)
                            || ConfigHelper.platform == Platform.ANDROID && it.contains(LabelPlatformGroup.ANDROID)
                            || ConfigHelper.platform == Platform.IOS && it.contains(LabelPlatformGroup.IOS)
                } else if (ConfigHelper.platform == Platform.WEB) {
                    return it.contains(LabelPlatformGroup.MOBILE)
                            || it.contains(LabelPlatformGroup.WEB)
                } else if (ConfigHelper.platform == Platform.STB
                    || ConfigHelper.platform == Platform.ANDROID_TV
                    || ConfigHelper.platform == Platform.SAMSUNG_TV
                    || ConfigHelper.platform == Platform.LG_TV
                ) {
                    return it.contains(LabelPlatformGroup.TV)
                            || ConfigHelper.platform == Platform.ANDROID_TV && it.contains(
                        LabelPlatformGroup.ANDROID_TV
                    )
                            || ConfigHelper.platform == Platform.SAMSUNG_TV && it.contains(
                        LabelPlatformGroup.SAMSUNG_TV
                    )
                            || ConfigHelper.platform == Platform.LG_TV && it.contains(
                        LabelPlatformGroup.LG_TV
                    )
                            || ConfigHelper.platform == Platform.STB && it.contains(
                        LabelPlatformGroup.STB
                    )
                }
            }
            return true // Limited platform = null, it should be same as all platform
        }

        /**
         * Summarises restrictions as two flags. If any app-type group (APPS, MOBILE, ANDROID, IOS)
         * is present, hasRestrictForApp is true. hasRestrictForOther is then true only when every
         * group is app-type. Traces: [APPS] gives (true, true) and [APPS, WEB] gives (true,
         * false). With no app-type group, hasRestrictForOther depends on size: [WEB] gives (false,
         * false) and [WEB, TV] gives (false, true). Null gives (false, false).
         */
        fun getLimitedPlatformFlow(
            limitedGroups: List<LabelPlatformGroup>?,
        ): LimitedPlatformFlow {
            limitedGroups?.let {
                if (it.contains(LabelPlatformGroup.APPS)
                    || it.contains(LabelPlatformGroup.MOBILE)
                    || it.contains(LabelPlatformGroup.ANDROID)
                    || it.contains(LabelPlatformGroup.IOS)
                ) {
                    return if (it.any { group ->
                            group != LabelPlatformGroup.APPS
                                    && group != LabelPlatformGroup.MOBILE
                                    && group != LabelPlatformGroup.ANDROID
                                    && group != LabelPlatformGroup.IOS
                        }) {
                        LimitedPlatformFlow(
                            hasRestrictForApp = true,
                            hasRestrictForOther = false
                        )
                    } else {
                        LimitedPlatformFlow(
                            hasRestrictForApp = true,
                            hasRestrictForOther = true
                        )
                    }
                } else {
                    return LimitedPlatformFlow(
                        hasRestrictForApp = false,
                        hasRestrictForOther = it.size > 1
                    )
                }
            }
            return LimitedPlatformFlow(hasRestrictForApp = false, hasRestrictForOther = false)
        }
    }
}
