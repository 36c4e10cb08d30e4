/*
 * Holds per-episode label flags that callers set after construction and turns them into an
 * ordered, capped list of label kinds. Only some fields feed getDisplayLabels, and the two
 * platform labels also need their group fields filled in.
 */
package helper

import kotlinx.serialization.Serializable

@Serializable
class DisplayEpisodeLabel(
    val episodeId: Int
) {
    var isLimitedPlatformOnly: Boolean = false
    var limitedPlatformGroups: List<LabelPlatformGroup>? = null
    var isFreePreview: Boolean = false
    var isGoldEarlyRelease: Boolean = false
    var isEarlyFreeRelease: Boolean = false
    var isPayPerEpisodes: Boolean = false
    var isEpisodePremium: Boolean = false
    var earlyFreeReleasePlatformGroup: LabelPlatformGroup? = null
    var freeRemainTime: EpisodeViewTimeHelper.EpisodeViewTimeDiffResult? = null
    var isPosterDim: Boolean = false
    var canProcessCheckout: Boolean = false

    /**
     * The declaration order here is not the display order; getDisplayLabels sets the order through
     * the sequence of its checks.
     */
    enum class EpisodeLabels {
        LIMITED_PLATFORM_ONLY,
        FREE_PREVIEW,
        PLATFORM_EARLY_RELEASE,
        GOLD_EARLY_RELEASE,
        PAY_PER_EPISODE,
        EPISODE_PREMIUM
    }

    // Collects the applicable labels in display priority order, capped at maxLabelsToDisplay.
    fun getDisplayLabels(maxLabelsToDisplay : Int) : List<EpisodeLabels> {
        val displayLabels = mutableListOf<EpisodeLabels>();
        // Each platform label needs both its flag and its group; the flag alone adds nothing.
        if(isLimitedPlatformOnly && limitedPlatformGroups !== null) {
            displayLabels.add(EpisodeLabels.LIMITED_PLATFORM_ONLY)
        }

        if(isFreePreview) {
            displayLabels.add(EpisodeLabels.FREE_PREVIEW)
        }

        // Premium is checked before platform early release, gold early release and
        // pay-per-episode, so it wins a place when the cap is small.
        if(isEpisodePremium) {
            displayLabels.add(EpisodeLabels.EPISODE_PREMIUM)
        }

        if(isEarlyFreeRelease && earlyFreeReleasePlatformGroup !== null) {
            displayLabels.add(EpisodeLabels.PLATFORM_EARLY_RELEASE)
        }

        if(isGoldEarlyRelease) {
            displayLabels.add(EpisodeLabels.GOLD_EARLY_RELEASE)
        }

        if(isPayPerEpisodes) {
            displayLabels.add(EpisodeLabels.PAY_PER_EPISODE)
        }

        if(displayLabels.isEmpty()){
            return displayLabels;
        }
        // maxLabelsToDisplay must not be negative. The result is a view of the list built above.
        // For example, with five labels set and a cap of 2, only limited platform and free preview
        // are returned.
        return displayLabels.subList(0, kotlin.math.min(maxLabelsToDisplay, displayLabels.size));
    }
}
