package helper

import android.app.Application
import android.os.Looper
import api.ApplicationApi
import api.Platform
import model.episode.Episode
import model.programme.programme_detail.ProgrammeDetail
import model.search.programme.ResponseSearchProgramme
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * Against the stand-in server (stubs/server): search, then a programme's detail and all its
 * episodes group by group.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgrammeDetailHelperTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("mytv.server", "http://127.0.0.1:${StubServer.start(0)}")
        }

        @JvmStatic
        @AfterClass
        fun clearProperty() {
            System.clearProperty("mytv.server")
        }
    }

    private fun <T> await(result: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback within 10 s")
    }

    @Test
    fun searchThenDetailAndEveryEpisodeOfTheFoundProgramme() {
        var found: ResponseSearchProgramme? = null
        ApplicationApi.instance.getSearchProgrammeByKeyword(Platform.ANDROID, "Harbour", 10, 0) { _, body -> found = body }
        val programme = await { found }.items.first { it.nameEn == "The Harbour Detective" }

        var detail: ProgrammeDetail? = null
        var episodes: List<Episode>? = null
        ProgrammeDetailHelper(Platform.ANDROID, programme.programmeID!!)
            .getProgrammePageDetailWithAllEpisode({ _, d -> detail = d }, { }, { all -> episodes = all })

        assertEquals(programme.programmeID, await { detail }.programmeID)
        val all = await { episodes }
        assertTrue(all.isNotEmpty())
        assertEquals(all.map { it.episodeID }.distinct(), all.map { it.episodeID })
    }

    @Test
    fun theEpisodeListEndsWhenTheServerFailsForAGroup() {
        val port = StubServer.start(0)
        var episodes: List<Episode>? = null
        // the server goes down once the detail is in: every episode group fails
        ProgrammeDetailHelper(Platform.ANDROID, 1001)
            .getProgrammePageDetailWithAllEpisode({ _, _ -> StubServer.stop() }, { }, { all -> episodes = all })
        try {
            assertEquals(listOf<Episode>(), await { episodes })
        } finally {
            StubServer.start(port)
        }
    }
}
