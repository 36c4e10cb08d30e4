/*
 * Collects the label flags that callers set on a programme and turns them into an ordered list of
 * label kinds to show. The list is capped at a count the caller chooses. getDisplayLabels reads
 * the mutable fields when it is called, so the flags must be set before that call.
 */
package helper

import kotlin.math.min
import kotlinx.serialization.Serializable

@Serializable
class DisplayProgrammeLabel(val programmeId: Int) {
    // Limited Platform
    var isLimitedPlatformOnly: Boolean = false
    /**
     * LIMITED_PLATFORM_ONLY is added only when this is non-null and isLimitedPlatformOnly is true.
     */
    var limitedPlatformGroups: List<LabelPlatformGroup>? = null

    // Free Preview
    var isFreePreviewN: Boolean = false
    var isFreePreviewAll: Boolean = false
    /**
     * FREE_PREVIEW_N is added only when this is above zero and isFreePreviewN is true.
     */
    var freePreviewCount: Int = 0

    // Early Release
    var isGoldEarlyRelease: Boolean = false
    var isEarlyFreeRelease: Boolean = false
    /**
     * PLATFORM_EARLY_RELEASE needs this to be non-null as well as isEarlyFreeRelease.
     */
    var earlyFreeReleasePlatformGroup: LabelPlatformGroup? = null

    // Label TVOD
    var tvodLabel: LabelTVOD? = null

    // Pay per programme
    var isPayPerProgramme: Boolean = false

    // Per-episode
    var isPayPerEpisodes: Boolean = false
    var isEpisodePremium: Boolean = false

    enum class ProgrammeLabels {
        TVODLABEL,
        LIMITED_PLATFORM_ONLY,
        FREE_PREVIEW_ALL,
        FREE_PREVIEW_N,
        PLATFORM_EARLY_RELEASE,
        GOLD_EARLY_RELEASE,
        PAY_PER_PROGRAMME,
        PAY_PER_EPISODE,
        EPISODE_PREMIUM
    }

    /**
     * The order of the checks sets the priority, because the cap keeps the earliest labels.
     * forPurchaseOnly skips every label except PAY_PER_EPISODE and PAY_PER_PROGRAMME.
     */
    fun getDisplayLabels(maxLabelsToDisplay: Int, forPurchaseOnly: Boolean = false): List<ProgrammeLabels> {
        val labels = mutableListOf<ProgrammeLabels>()

        if (tvodLabel != null && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.TVODLABEL)
        }

        if (isLimitedPlatformOnly && limitedPlatformGroups != null && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.LIMITED_PLATFORM_ONLY)
        }

        if (isFreePreviewAll && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.FREE_PREVIEW_ALL)
        }

        if (isEpisodePremium && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.EPISODE_PREMIUM)
        }

        if (isEarlyFreeRelease && earlyFreeReleasePlatformGroup != null && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.PLATFORM_EARLY_RELEASE)
        }

        if (isGoldEarlyRelease && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.GOLD_EARLY_RELEASE)
        }

        if (isFreePreviewN && freePreviewCount > 0 && !forPurchaseOnly) {
            labels.add(ProgrammeLabels.FREE_PREVIEW_N)
        }

        if (isPayPerEpisodes) {
            labels.add(ProgrammeLabels.PAY_PER_EPISODE)
        }

        if (isPayPerProgramme) {
            labels.add(ProgrammeLabels.PAY_PER_PROGRAMME)
        }

        if (labels.isEmpty())
            return labels

        // For example, five matches with a max of 3 keep the first three. A negative max makes
        // subList throw.
        return labels.subList(0, min(maxLabelsToDisplay, labels.size))
    }
}
