/*
 * Keeps the signed-in user's subscriptions and emoji pack ids in process-wide companion state and
 * answers entitlement questions about programmes, episodes and emoji packs from that state. Most
 * programme and episode checks go through two private filters, one matching subscriptions by
 * programme id or tag and one by episode id, and callers test the result for emptiness or take its
 * longest remaining time. On a screen where isMisMatchScreen is true, both filters read the
 * subscriptions' free* fields instead of the regular ones, unless the caller opts out. Setting
 * either list fires its listener, so the lists must be assigned before any of these checks can
 * return true.
 */
package helper.subscription

import helper.ConfigHelper
import helper.DisplayEpisodeLabel
import helper.DisplayProgrammeLabel
import helper.FreePreviewRowHelper
import helper.HelperUtil
import helper.LabelTVOD
import helper.LabellingHelper
import helper.user.LintUserAccountHelper
import helper.user.UserAccountHelper
import model.boss.BossUserAccount
import model.boss.BossUserSubscription
import model.boss.appliedTvodCategories
import model.boss.remainTimeInMs
import model.boss.isTVOD
import model.programme.programme_detail.ProgrammeDetail
import model.programme.programme_detail.getSubscriptionTag
import model.programme.programme_label.ProgrammeLabel

class SubscriptionHelper {
    /**
     * Everything lives in the companion object, so one copy of the lists and listeners is shared
     * by every caller in the process.
     */
    companion object {
        val TAG = SubscriptionHelper::class.java.simpleName

        /**
         * Null means not loaded yet; every check in this file treats null the same as having no
         * subscriptions.
         */
        var bossUserSubscriptions: List<BossUserSubscription>? = null
            set(value) {
                field = value
                // The listener runs synchronously, after the new value is stored, on every
                // assignment including null.
                bossUserSubscriptionsUpdatedListener?.invoke()
            }

            get() {
                // Logs a warning on every read while unset, including the internal reads made by
                // each filter call.
                if(field == null)
                    HelperUtil.logger.w("$TAG bossUserSubscriptions is NOT set!")

                return field
            }

        /**
         * Only one listener slot exists, so assigning a new callback replaces the previous one.
         */
        var bossUserSubscriptionsUpdatedListener: (() -> Unit)? = null

        // List of UserEmojiPacksID
        var bossUserEmojiPackIds: List<String>? = null
            set(value) {
                field = value
                bossUserEmojiPackIdsUpdatedListener?.invoke()
            }

        var bossUserEmojiPackIdsUpdatedListener: (() -> Unit)? = null

        /**
         * The emoji list is cleared first, so its listener fires before the subscriptions
         * listener; both fire even if the lists were already null.
         */
        fun clearAllSubscriptions() {
            bossUserEmojiPackIds = null
            bossUserSubscriptions = null
        }

        fun isMisMatchScreen(): Boolean {
            // Reads the platform from the BOSS account when the user account module is supported,
            // otherwise from LintUserAccountHelper; a missing value becomes an empty string.
            val platform = if(ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                UserAccountHelper.currentBossAccount?.viewingPlatform ?: ""
            } else {
                LintUserAccountHelper.viewingPlatform ?: ""
            }

            // For example, a large screen with platform "web" gives true, while a large screen
            // with an empty platform gives false.
            return ConfigHelper.isLargeScreen() && (platform == "apps" || platform == "web")
        }

        @JvmStatic
        fun isTVODUnlimitedViewing(vodCategory: String): Boolean {
            return if(ConfigHelper.hasSupportedModules(ConfigHelper.ServiceModule.MODULE_USER_ACCOUNT_HELPER)) {
                // With no current account the answer is false rather than an error.
                val userAccount: BossUserAccount = UserAccountHelper.currentBossAccount ?: return false
                if(!userAccount.withFreeTvod) return false
                val freeTvodCategories = userAccount.freeTvodCategories

                // A null category list ends the call with false; otherwise the answer is list
                // membership.
                freeTvodCategories?.contains(vodCategory) ?: return false
            } else {
                if(!LintUserAccountHelper.withFreeTvod) return false
                val freeTvodCategories = LintUserAccountHelper.freeTvodCategories

                freeTvodCategories?.contains(vodCategory) ?: return false
            }
        }

        fun isTVODRedeemable(vodCategory: String): Boolean {
            // True only if some applied category equals vodCategory with a count above zero, so a
            // matching category with count 0 still gives false; null subscriptions give false.
            return bossUserSubscriptions?.appliedTvodCategories?.any {
                vodCategory == it.first && it.second > 0
            } ?: false
        }

        fun checkIfProgrammeHasAvailablePurchases(programmeDetail: ProgrammeDetail): Boolean {
            val isSubscribed = checkIsSubscribedByProgramme(programmeDetail)
            // Derives the label from the programme-level subscription state, then reuses the
            // two-argument overload.
            val label = LabellingHelper.getCurrentProgrammeLabel(isSubscribed, programmeDetail.programmeID, programmeDetail.programmeLabels)
            return checkIfProgrammeHasAvailablePurchases(programmeDetail, label)
        }

        /**
         * Checks run in a fixed order: an unlimited-viewing label gives false, then not being
         * subscribed gives true, then the early-release and premium-episode checks.
         */
        fun checkIfProgrammeHasAvailablePurchases(programmeDetail: ProgrammeDetail, programmeLabel: DisplayProgrammeLabel): Boolean {
            val isSubscribed = checkIsSubscribedByProgramme(programmeDetail)

            if (programmeLabel.tvodLabel == LabelTVOD.UNLIMITED_VIEWING) { // free tvod => skip check
                return false
            }

            // not subscribed => purchases available
            if(!isSubscribed) {
                return true
            }

            // When no global data exists for the programme, both remaining checks are skipped and
            // the result is false.
            val data = FreePreviewRowHelper.getGlobalData(programmeDetail.programmeID)

            if (data != null &&
                data.isEarlyReleaseForGoldUser &&
                !UserAccountHelper.isGoldUser()) // early release episodes are for gold users only
            {
                return true
            }

            // any premium episode not yet subscribed
            if (data != null &&
                !data.premiumEpisodes.isNullOrEmpty() &&
                data.premiumEpisodes.any {
                    // Passing true as isPremiumEpisode means only a direct episode subscription
                    // counts, so owning the programme does not cover a premium episode.
                    !checkIsSubscribedByEpisode(isSubscribed, it.toString(), true)
                }
            ) {
                return true
            }

            return false
        }

        fun checkIsSubscribedByProgramme(programmeDetail: ProgrammeDetail, includeMisMatchScreen: Boolean = false): Boolean {
            return checkIsSubscribedByProgramme(programmeDetail.programmeID.toString(), programmeDetail.getSubscriptionTag(), includeMisMatchScreen)
        }

        fun checkIsSubscribedByProgramme(programmeId: String, programmeTags: List<String>, includeMisMatchScreen: Boolean = false): Boolean {
            // Subscribed means at least one subscription matches by programme id or by tag.
            return getUserSubscriptionsMatchProgramme(programmeId, programmeTags, CheckSubscriptionsMatchProgrammeConfig(includeMisMatchScreen = includeMisMatchScreen)).isNotEmpty()
        }

        /**
         * Check Subscriptions by Subscription_Type:
         *
         * Pay_Per_Purchase:
         * Check if programme is subscribed by tag -> false
         * If there is episodeId  -> check if has subscribed by episodeID, otherwise check subscription by programme id
         *
         */
        fun checkIfSubscribedByPayPerPurchase(programmeDetail: ProgrammeDetail, episodeId: String?, includeMisMatchScreen: Boolean = false): Boolean {
            // skipProgrammeId makes this a tag-only match; this config keeps includeMisMatchScreen
            // false, so on a mis-match screen the free tags are compared whatever the caller
            // passed.
            if (getUserSubscriptionsMatchProgramme(programmeDetail.programmeID.toString(), programmeDetail.getSubscriptionTag(), CheckSubscriptionsMatchProgrammeConfig(skipProgrammeId = true)).isNotEmpty()) {
                return false // subscribed by tag => not pay per purchase
            }

            val isSubscribedByPayPerPurchaseEpisode =
                if(episodeId == null) {
                    false
                } else {
                    getUserSubscriptionsMatchEpisodeId(episodeId, includeMisMatchScreen).isNotEmpty()
                }

            return when(isSubscribedByPayPerPurchaseEpisode) {
                true -> true
                // With an empty tag list, only a programme id match can succeed here.
                false -> getUserSubscriptionsMatchProgramme(programmeDetail.programmeID.toString(), emptyList(), CheckSubscriptionsMatchProgrammeConfig(includeMisMatchScreen = includeMisMatchScreen)).isNotEmpty()
            }
        }

        fun checkIsSubscribedByEpisode(isProgrammeSubscribed: Boolean, episodeId: String, isPremiumEpisode: Boolean, includeMisMatchScreen: Boolean = false): Boolean {
            // For example, a non-premium episode with isProgrammeSubscribed true gives true with
            // no episode match, but a premium episode gives true only when an episode subscription
            // matches.
            val isSubscribedByEpisode = getUserSubscriptionsMatchEpisodeId(episodeId, includeMisMatchScreen).isNotEmpty()

            if(!isPremiumEpisode) {
                return isProgrammeSubscribed || isSubscribedByEpisode
            }

            // PremiumEpisode
            return isSubscribedByEpisode
        }

        fun checkIsSubscribedByEmojiPackId(emojiPackId: String): Boolean {
            // A null list gives false.
            return bossUserEmojiPackIds?.contains(emojiPackId) ?: false
        }

        fun getSubscriptionForProgrammeDisplayRemainTimeTs(programmeDetail: ProgrammeDetail): Long {
            // Returns 0 when no subscription qualifies for showing a remaining time.
            return getSubscriptionForProgrammeDisplayRemainTime(programmeDetail)?.contractEndTs ?: 0L
        }

        fun getSubscriptionForProgrammeDisplayRemainTime(programmeDetail: ProgrammeDetail): BossUserSubscription? {
            return getSubscriptionForProgrammeDisplayRemainTime(programmeDetail.programmeID, programmeDetail.getSubscriptionTag(), programmeDetail.programmeLabels)
        }

        fun getSubscriptionForProgrammeDisplayRemainTime(programmeId: Int, programmeTags: List<String>, overrideProgrammeLabel: ProgrammeLabel?): BossUserSubscription? {
            // The first pass finds every matching subscription; the second keeps only those
            // allowed for the remaining-time display.
            val subscriptions = getUserSubscriptionsMatchProgramme(programmeId.toString(), programmeTags, CheckSubscriptionsMatchProgrammeConfig())
            val subscriptionForDisplay = getUserSubscriptionsMatchProgramme(programmeId.toString(), programmeTags, CheckSubscriptionsMatchProgrammeConfig(filterDisplayExpiredTimeOnly = true))
            // The label is derived from the full match, not from the display-only match.
            val programmeLabel = LabellingHelper.getCurrentProgrammeLabel(subscriptions.isNotEmpty(), programmeId, overrideProgrammeLabel)

            // only when every matched subscription is also one to display the remaining time for
            if(subscriptions.size == subscriptionForDisplay.size) {
                return subscriptionForDisplay.maxByOrNull { item ->
                    if(item.isTVOD && programmeLabel.tvodLabel == LabelTVOD.UNLIMITED_VIEWING) {
                        // maxByOrNull is inline, so this return leaves the whole method with null
                        // as soon as any TVOD item is met under an unlimited-viewing label.
                        return null
                    }

                    item.remainTimeInMs
                }
            }

            return null
        }

        fun getSubscriptionForEpisodeDisplayRemainTimeTs(programmeDetail: ProgrammeDetail, episodeLabel: DisplayEpisodeLabel): Long {
            // Works out programme subscription and premium state from the detail, then takes
            // contractEndTs, or 0 when nothing qualifies.
            return getSubscriptionForEpisodeDisplayRemainTime(
                checkIsSubscribedByProgramme(programmeDetail),
                episodeLabel.episodeId.toString(),
                checkIsEpisodeIdPremium(programmeDetail, episodeLabel.episodeId)
            )?.contractEndTs ?: 0L
        }

        fun getSubscriptionForEpisodeDisplayRemainTimeTs(isProgrammeSubscribed: Boolean, episodeId: String, isPremiumEpisode: Boolean): Long {
            return getSubscriptionForEpisodeDisplayRemainTime(
                isProgrammeSubscribed,
                episodeId,
                isPremiumEpisode
            )?.contractEndTs ?: 0L
        }

        fun getSubscriptionForEpisodeDisplayRemainTime(programmeDetail: ProgrammeDetail, episodeLabel: DisplayEpisodeLabel): BossUserSubscription? {
            return getSubscriptionForEpisodeDisplayRemainTime(
                checkIsSubscribedByProgramme(programmeDetail),
                episodeLabel.episodeId.toString(),
                checkIsEpisodeIdPremium(programmeDetail, episodeLabel.episodeId)
            )
        }

        /**
         * An empty episode match gives null; a non-premium episode already covered by the
         * programme also gives null, leaving the remaining time to programme level.
         */
        fun getSubscriptionForEpisodeDisplayRemainTime(isProgrammeSubscribed: Boolean, episodeId: String, isPremiumEpisode: Boolean, includeMisMatchScreen: Boolean = false): BossUserSubscription? {
            val subscriptions = getUserSubscriptionsMatchEpisodeId(episodeId, includeMisMatchScreen)
            if(subscriptions.isEmpty()) return null // not subscribed

            if(!isPremiumEpisode && isProgrammeSubscribed) return null // subscribed by programme

            // Among several matching episode subscriptions, the one with the largest
            // remainTimeInMs is returned.
            return subscriptions.maxByOrNull { it.remainTimeInMs }
        }

        fun checkIsEpisodeIdPremium(programmeDetail: ProgrammeDetail, episodeId: Int): Boolean {
            // Without global data for the programme, every episode counts as not premium.
            val data = FreePreviewRowHelper.getGlobalData(programmeDetail.programmeID)
            return if (data != null) {
                LabellingHelper.checkEpisodePremiumAccess(data, episodeId)
            } else {
                false
            }
        }

        fun checkIsEpisodeIdPremium(programmeId: Int, episodeId: Int): Boolean {
            val data = FreePreviewRowHelper.getGlobalData(programmeId)
            return if (data != null) {
                LabellingHelper.checkEpisodePremiumAccess(data, episodeId)
            } else {
                false
            }
        }

        private fun getUserSubscriptionsMatchEpisodeId(episodeId: String, includeMisMatchScreen: Boolean = false): List<BossUserSubscription> {
            // Null subscriptions fall through to the empty list.
            bossUserSubscriptions?.let { subscriptions ->
                return subscriptions.filter {
                    var episodeIdFromSubscription = it.episodeId
                    // Re-evaluated for each subscription; on a mis-match screen, free episode ids
                    // are compared unless includeMisMatchScreen is true.
                    if(isMisMatchScreen() && !includeMisMatchScreen) {
                        episodeIdFromSubscription = it.freeEpisodeId
                    }

                    episodeIdFromSubscription == episodeId
                }
            }

            return emptyList()
        }

        /**
         * All flags default to false, giving a plain match by id or tag with regular fields.
         */
        data class CheckSubscriptionsMatchProgrammeConfig(
            /*
                [For displaying the tvod remaining time] Compare programme id only if the subscription type is tvod
             */
            val filterDisplayExpiredTimeOnly: Boolean = false,
            /*
                Use the regular tags and programme id even on a mis-match screen
             */
            val includeMisMatchScreen: Boolean = false,
            /*
                Compare tag only for Pay Per Purchase
             */
            val skipProgrammeId: Boolean = false
        )

        private fun getUserSubscriptionsMatchProgramme(
            programmeId: String,
            programmeTags: List<String>,
            config: CheckSubscriptionsMatchProgrammeConfig
        ): List<BossUserSubscription> {
            bossUserSubscriptions?.let { subscriptions ->
                return subscriptions.filter { subscription ->
                    val subscriptionTags =
                        if(isMisMatchScreen() && !config.includeMisMatchScreen) {
                            subscription.freeSubscriptionTags
                        } else {
                            subscription.subscriptionTags
                        }

                    val programId =
                        if(isMisMatchScreen() && !config.includeMisMatchScreen) {
                            subscription.freeProgramId
                        } else {
                            subscription.programId
                        }

                    // One shared tag is enough; empty tag lists on either side never match.
                    val isTagExists = subscriptionTags.any {
                        programmeTags.contains(it)
                    }

                    // With skipProgrammeId, only tags can make a match.
                    val programIdMatch = if(config.skipProgrammeId) {
                        false
                    } else {
                        programId == programmeId
                    }

                    val isTagIdMatch = isTagExists || programIdMatch

                    // Without the display flag, a tag or id match is enough.
                    if(!config.filterDisplayExpiredTimeOnly) {
                        return@filter isTagIdMatch
                    }

                    /*
                        true tagOnlyMatch + false programIdMatch
                        = subscription [included tag] but [not included programme], counted only for tvod

                        false tagOnlyMatch + true programIdMatch
                        = subscription [not included tag] but [included programme].

                        false tagOnlyMatch + false programIdMatch
                        = no matched at all (not counted)

                        i.e., count same programme, or tvod with a matching tag
                     */

                    val tagOnlyMatch = isTagExists
                    val isSameProgrammeId = programIdMatch

                    // For example, a non-TVOD subscription matched only through a tag is dropped
                    // here, while a TVOD one with the same tag is kept, and any programme id match
                    // is kept.
                    return@filter isSameProgrammeId || (subscription.isTVOD && tagOnlyMatch)
                }
            }

            return emptyList()
        }

        /**
         * Groups a redeem flag with its remaining quota and the TVOD category it applies to.
         */
        data class SubscriptionRedeemData(
            val canRedeem: Boolean,
            val remainingQuota: Int,
            val tvodCategory: String
        )
    }
}
