package helper

import model.programme.programme_label.ProgrammeLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class LabellingHelperTest {

    private fun label(
        limitedPlatform: List<String> = emptyList(),
        earlyFreeReleasePlatform: List<String> = emptyList(),
        goldEarly: Boolean = false,
        payPerProgramme: Boolean = false,
    ) = ProgrammeLabel(
        programmeId = 9001,
        isEarlyReleaseForGoldUser = goldEarly,
        limitedPlatform = limitedPlatform,
        earlyFreeReleasePlatform = earlyFreeReleasePlatform,
        payPerProgramme = payPerProgramme,
    )

    @Test
    fun limitedPlatformProgrammeShowsOnlyItsPlatformsAndNoPurchaseLabels() {
        val shown = LabellingHelper.getCurrentProgrammeLabel(false, 9001, label(limitedPlatform = listOf("stb", "android_tv", "samsung_tv", "lg_tv"), payPerProgramme = true))

        assertTrue(shown.isLimitedPlatformOnly)
        assertEquals(listOf(LabelPlatformGroup.TV), shown.limitedPlatformGroups)
        assertFalse(shown.isPayPerProgramme)
        assertFalse(shown.isFreePreviewN)
    }

    @Test
    fun earlyFreeReleaseTakesPrecedenceOverGoldEarlyRelease() {
        val both = LabellingHelper.getCurrentProgrammeLabel(false, 9001, label(earlyFreeReleasePlatform = listOf("ios", "android"), goldEarly = true))
        assertTrue(both.isEarlyFreeRelease)
        assertEquals(LabelPlatformGroup.APPS, both.earlyFreeReleasePlatformGroup)
        assertFalse(both.isGoldEarlyRelease)

        val goldOnly = LabellingHelper.getCurrentProgrammeLabel(false, 9001, label(goldEarly = true, payPerProgramme = true))
        assertFalse(goldOnly.isEarlyFreeRelease)
        assertTrue(goldOnly.isGoldEarlyRelease)
        assertTrue(goldOnly.isPayPerProgramme)
    }

    @Test
    fun subscribedUserGetsNoFreePreviewLabel() {
        val shown = LabellingHelper.getCurrentProgrammeLabel(true, 9001, label())

        assertFalse(shown.isFreePreviewN)
        assertEquals(0, shown.freePreviewCount)
    }

    @Test
    fun limitedPlatformFlowSplitsAppGroupsFromOthers() {
        val appsOnly = LabellingHelper.getLimitedPlatformFlow(listOf(LabelPlatformGroup.APPS))
        assertTrue(appsOnly.hasRestrictForApp && appsOnly.hasRestrictForOther)

        val appsAndTv = LabellingHelper.getLimitedPlatformFlow(listOf(LabelPlatformGroup.APPS, LabelPlatformGroup.TV))
        assertTrue(appsAndTv.hasRestrictForApp)
        assertFalse(appsAndTv.hasRestrictForOther)

        val tvAndWeb = LabellingHelper.getLimitedPlatformFlow(listOf(LabelPlatformGroup.TV, LabelPlatformGroup.WEB))
        assertFalse(tvAndWeb.hasRestrictForApp)
        assertTrue(tvAndWeb.hasRestrictForOther)

        val none = LabellingHelper.getLimitedPlatformFlow(null)
        assertFalse(none.hasRestrictForApp || none.hasRestrictForOther)
    }
}
