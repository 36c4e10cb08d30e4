package com.ixletor.tvbmytv.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.ProgrammeItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import helper.ConfigHelper;
import kotlin.Unit;
import model.favourite.FavouriteType;
import model.favourite.get_list.ResponseFavouriteList;

/**
 * Favourites against the stand-in server: the heart toggles a programme into the viewer's
 * favourites (listed, and answered as favourite), and toggling again takes it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FavouritesTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void ownHosts() {
        System.clearProperty("mytv.server");
    }

    @Before
    public void viewer() {
        ConfigHelper.setUserToken("favourite-viewer-" + System.nanoTime());
    }

    private static Boolean toggle(int programmeId) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        FavoriteHelper.toggleUserFavorites(FavouriteType.PROGRAMME, programmeId, result::set);
        AppTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    private static Boolean isFavourite(int programmeId) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        FavoriteHelper.isObjectFavoriteAsync(FavouriteType.PROGRAMME, String.valueOf(programmeId), result::set);
        AppTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void heartAddsTheProgrammeAndASecondTapRemovesIt() {
        assertFalse(isFavourite(1003));

        assertTrue(toggle(1003));
        assertTrue(isFavourite(1003));
        // after the change the helper reloads its list (one list request at a time): wait for it
        AppTestSupport.await(() -> FavoriteHelper.getItems(FavouriteType.PROGRAMME).stream().anyMatch(i -> Integer.valueOf(1003).equals(i.getRef())));
        AtomicReference<ResponseFavouriteList> list = new AtomicReference<>();
        FavoriteHelper.fetchFavoriteList(FavouriteType.PROGRAMME, false, body -> {
            list.set(body);
            return Unit.INSTANCE;
        });
        AppTestSupport.await(() -> list.get() != null);
        assertNotNull(list.get().getItems());
        assertEquals(1, list.get().getItems().size());
        assertEquals(Integer.valueOf(1003), list.get().getItems().get(0).getRef());

        // the cached list holds it, so the next tap removes it
        assertFalse(toggle(1003));
        assertFalse(isFavourite(1003));
    }

    @Test
    public void favouriteProgrammeKeepsTheTitleOfEachLanguage() {
        // the copy that the favourites keep (and write to Firestore) of a programme with no box set
        ProgrammeItem programme = new ProgrammeItem();
        programme.title_en = "The Harbour Detective";
        programme.title_tc = "海港神探";
        ProgrammeItem kept = programme.copyForFirestore("favourite-doc");
        assertEquals("The Harbour Detective", kept.title_en);
        assertEquals("海港神探", kept.title_tc);
    }
}
