package com.ixletor.tvbmytv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cydara.likesumshare.model.CannedMessage;
import com.cydara.media.fragment.BaseVideoPlayerFragment;
import com.cydara.mytvsuper.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.ixletor.tvbmytv.AppTestSupport;
import com.ixletor.tvbmytv.CommonFlow;
import com.ixletor.tvbmytv.StartProgram;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.im_chat.MessageRow;
import com.ixletor.tvbmytv.manager.LSSPlayerHelper;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.widget.LiveActivityViewModel;
import com.ixletor.tvbmytv.widget.TrackingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.text.SimpleDateFormat;
import java.util.List;

import model.epg.Epg;

/**
 * The players a tap from Home reaches, for the gold customer on Wi-Fi: each plays the stand-in's
 * stream at the server's path for its item; live TV offers the stand-in's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayersTest {

    private HomeActivity home;

    @BeforeClass
    public static void server() {
        ScreenTests.startServer();
    }

    @Before
    public void openHome() throws Exception {
        ScreenTests.freshProcess();
        ScreenTests.onWifi();
        AppTestSupport.signIn("chan.taiman@example.com", "Harbour123");
        home = ScreenTests.launchHome();
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    /** The player the screen holds is playing the stand-in's stream at the server's path for the item. */
    static boolean plays(com.ixletor.tvbmytv.fragment.TVBPlayerFragment player, String streamPath) {
        return player != null && player.mStrVideoPath != null && player.mStrVideoPath.startsWith(System.getProperty("mytv.server") + "/media/" + streamPath + "/")
                && player.playerFragment != null && player.playerFragment.getPlayer() != null && player.playerFragment.getPlayer().isPlaying();
    }

    static String dump(com.ixletor.tvbmytv.fragment.TVBPlayerFragment p) {
        return p == null ? "no player" : p.mStrVideoPath + " " + p.playerStatus;
    }

    @Test
    public void liveChannelPlaysAndSwitches() throws Exception {
        LiveActivity live = (LiveActivity) ScreenTests.tapRowItem(home, "live", "jade", LiveActivity.class);
        boolean ok = ScreenTests.waitUntil(() -> plays(live.livePlayerFragment, "live/jade"));
        StartProgram.write(live, new java.io.File("target/shots", "live"));
        assertTrue(dump(live.livePlayerFragment), ok);

        // the list scrolled down to it, as a user does
        RecyclerView list = (RecyclerView) shownWithSize(live.getWindow().getDecorView(), R.id.recyclerView);
        assertTrue(ScreenTests.waitUntil(() -> {
            if (ScreenTests.shows(live, "明珠台")) return true;
            list.scrollBy(0, 20);
            return false;
        }));
        ScreenTests.tapText(live, "明珠台");
        ok = ScreenTests.waitUntil(() -> plays(live.livePlayerFragment, "live/pearl"));
        assertTrue(dump(live.livePlayerFragment), ok);
    }

    @Test
    public void liveListShowsTheProgrammeOnAirHoursLater() throws Exception {
        // the live screen's schedule, read at the day's first programme and again hours later, as on a resume
        LiveActivityViewModel schedule = new LiveActivityViewModel();
        schedule.fetchAllEpgList();
        assertTrue(ScreenTests.waitUntil(() -> schedule.getEpgListByNetworkCode("jade").size() > 3));
        List<Epg> day = schedule.getEpgListByNetworkCode("jade");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        schedule.updateAndGetCurEpg("jade", sdf.parse(day.get(0).getStartDatetime()).getTime() + 60_000);
        Epg onAir = schedule.updateAndGetCurEpg("jade", sdf.parse(day.get(3).getStartDatetime()).getTime() + 60_000);
        assertEquals(day.get(3).getStartDatetime(), onAir.getStartDatetime());
    }

    /** The first shown view of the id in the activity's window that has a size, or null. */
    static View shownWithSize(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id && view.getWidth() > 0 && view.getHeight() > 0) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithSize(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void liveChatShowsASentMessage() throws Exception {
        // the customer signs in through the login screen; the side menu shows the profile's name, the chat's user name
        AppTestSupport.signOut();
        home = ScreenTests.launchHome();
        home.onMenuClicked();
        home = ScreenTests.logIn(home, "chan.taiman@example.com", "Harbour123");
        home.onMenuClicked();
        assertTrue(ScreenTests.shows(home, "Tai Man"));
        LiveActivity live = (LiveActivity) ScreenTests.tapRowItem(home, "live", "jade", LiveActivity.class);
        View screen = live.getWindow().getDecorView();
        View[] chat = new View[1];
        boolean ok = ScreenTests.waitUntil(() -> (chat[0] = shownWithSize(screen, R.id.im_chat_button)) != null);
        StartProgram.write(live, new java.io.File("target/shots", "live-chat-button"));
        assertTrue("no chat button on 翡翠台", ok);

        chat[0].performClick();
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(live, "翡翠台 聊天室")));
        ((EditText) shownWithSize(screen, R.id.host_danmaku_edit)).setText("大家好");
        shownWithSize(screen, R.id.send_button).performClick();
        ok = ScreenTests.waitUntil(() -> ScreenTests.find(shownWithSize(screen, R.id.message_recycler_view), "大家好") != null);
        StartProgram.write(live, new java.io.File("target/shots", "live-chat"));
        assertTrue("the sent message is not in the chat's list", ok);
        assertNotNull(ScreenTests.find(shownWithSize(screen, R.id.message_recycler_view), "Tai Man"));
    }

    @Test
    public void episodePlaysWithItsTitle() throws Exception {
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.tapRowItem(home, "episode", "40001", ProgrammeDetailEpisodeActivity.class);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70001"));
        StartProgram.write(a, new java.io.File("target/shots", "episode"));
        assertTrue(dump(a.getPlayerFragment()), ok);
        assertTrue(ScreenTests.shows(a, "海港神探 第1集"));
    }

    @Test
    public void heartbeatGetsTheEpisodesPlayhead() throws Exception {
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.tapRowItem(home, "episode", "40001", ProgrammeDetailEpisodeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70001")));
        // the player's progress tick, as its timer runs it
        a.getPlayerFragment().trackProgress();
        assertEquals(a.getPlayerFragment().getPlayHeadTimeInt(false), TrackingManager.getInstance().getTrackingAgent().getCurrentPlaybackTime(), 0);
    }

    @Test
    public void speedChosenFromSettingsReachesTheEngine() throws Exception {
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.tapRowItem(home, "episode", "40001", ProgrammeDetailEpisodeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70001")));
        // a tap on the picture brings up the control bar: its Settings, the speed's row (at 1x), then 2x
        View picture = shownWithSize(a.getWindow().getDecorView(), com.cydara.mediaplayer.R.id.video_surface_container);
        picture.performClick();
        View[] settings = new View[1];
        assertTrue(ScreenTests.waitUntil(() -> (settings[0] = shownWithSize(a.getWindow().getDecorView(), com.cydara.mediaplayer.R.id.setting_button_layout)) != null));
        settings[0].performClick();
        ScreenTests.tapText(a, a.getString(com.cydara.mediaplayer.R.string.speed) + "(1.0)");
        ScreenTests.tapText(a, "2" + a.getString(R.string.TXT_Video_Speed));
        com.google.android.exoplayer2.ui.PlayerView engine = (com.google.android.exoplayer2.ui.PlayerView) ((ViewGroup) picture).getChildAt(0);
        assertEquals(2f, engine.getPlayer().getPlaybackParameters().speed, 0f);
    }

    @Test
    public void audioAndSubtitleChosenFromSettingsReachTheEngine() throws Exception {
        // the device's AAC decoder, as on any phone (Robolectric's device has none, so no audio track would be playable)
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
        ShadowMediaCodec.addDecoder("c2.android.aac.decoder", new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(new byte[2048])));
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.tapRowItem(home, "episode", "40001", ProgrammeDetailEpisodeActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70001")));
        View picture = shownWithSize(a.getWindow().getDecorView(), com.cydara.mediaplayer.R.id.video_surface_container);
        Player engine = ((com.google.android.exoplayer2.ui.PlayerView) ((ViewGroup) picture).getChildAt(0)).getPlayer();
        // the control bar's Settings, the audio's row (粵語, the first), then the second audio, English
        picture.performClick();
        View[] settings = new View[1];
        assertTrue(ScreenTests.waitUntil(() -> (settings[0] = shownWithSize(a.getWindow().getDecorView(), com.cydara.mediaplayer.R.id.setting_button_layout)) != null));
        settings[0].performClick();
        ScreenTests.tapText(a, a.getString(com.cydara.mediaplayer.R.string.audio) + "(" + a.getString(R.string.TXT_Audio) + " 1)");
        ScreenTests.tapText(a, a.getString(R.string.TXT_Audio) + " 2");
        assertTrue(ScreenTests.waitUntil(() -> "en".equals(selected(engine, C.TRACK_TYPE_AUDIO))));
        // Settings again, the subtitle's row (繁中 at the start), then 英語
        settings[0].performClick();
        ScreenTests.tapText(a, a.getString(com.cydara.mediaplayer.R.string.subtitle) + "(繁中)");
        ScreenTests.tapText(a, "英語");
        assertTrue(ScreenTests.waitUntil(() -> "en".equals(selected(engine, C.TRACK_TYPE_TEXT))));
    }

    /** The language of the engine's selected track of the type. */
    static String selected(Player engine, int type) {
        for (Tracks.Group group : engine.getCurrentTracks().getGroups()) {
            for (int i = 0; i < group.length; i++) {
                if (group.getType() == type && group.isTrackSelected(i)) return group.getTrackFormat(i).language;
            }
        }
        return null;
    }

    @Test
    public void clipPlaysWithItsTitle() throws Exception {
        // Home's row of clips, scrolled to as a user does, and its first clip tapped
        RecyclerView rows = home.findViewById(R.id.rowRecyclerView);
        assertTrue(ScreenTests.waitUntil(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return ScreenTests.shows(home, "海港神探 幕後花絮");
        }));
        // the clip's caption shows under its poster
        assertTrue(ScreenTests.find(home.getWindow().getDecorView(), "海港神探 幕後花絮").getHeight() > 0);
        ScreenTests.tapText(home, "海港神探 幕後花絮");
        Intent next = ScreenTests.nextStarted();
        assertNotNull("the clip opened nothing", next);
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.open(next);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70081"));
        StartProgram.write(a, new java.io.File("target/shots", "clip"));
        assertTrue(dump(a.getPlayerFragment()), ok);
        assertTrue(ScreenTests.shows(a, "海港神探 幕後花絮"));
        // the gold customer's list under the player has the gold theme's white titles
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) ScreenTests.find(a.getWindow().getDecorView(), "海港神探 幕後花絮")).getCurrentTextColor());
    }

    @Test
    public void vodLivePlaysWithItsTitle() throws Exception {
        ResponseMPM.HomeMPMItem item = new ResponseMPM.HomeMPMItem();
        item.setType("vodlive");
        item.setRef("jade");
        item.set_live(true);
        CommonFlow.onRowBtnClickMpmItem(home, item, new ResponseMPM.NewHomeMPMBase());
        Intent next = ScreenTests.nextStarted();
        assertNotNull(next);
        com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity a = (com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity) ScreenTests.open(next);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.vodLivePlayerFragment, "live/jade"));
        StartProgram.write(a, new java.io.File("target/shots", "vodlive"));
        assertTrue(dump(a.vodLivePlayerFragment), ok);
        assertTrue(ScreenTests.shows(a, "翡翠台"));
    }

    @Test
    public void shortClipFromProgrammePagePlaysWithItsName() throws Exception {
        Activity page = ScreenTests.tapRowItem(home, "programme", "1001", ProgrammeDetailActivity.class);
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(page, "Short Clip")));
        ScreenTests.tapText(page, "Short Clip");
        assertTrue(ScreenTests.waitUntil(() -> ScreenTests.shows(page, "海港神探 幕後花絮")));
        // a tap on the clip's cell, on its length (its name is also the title of its group, above the cell)
        ScreenTests.tapText(page, "02:00");
        Intent next = ScreenTests.nextStarted();
        assertNotNull("the clip cell opened nothing", next);
        ProgrammeDetailEpisodeActivity a = (ProgrammeDetailEpisodeActivity) ScreenTests.open(next);
        boolean ok = ScreenTests.waitUntil(() -> plays(a.getPlayerFragment(), "vod/70081"));
        StartProgram.write(a, new java.io.File("target/shots", "short-clip"));
        assertTrue(dump(a.getPlayerFragment()), ok);
        assertTrue(ScreenTests.shows(a, "海港神探 幕後花絮"));
    }

    @Test
    public void liveChatPutsALateMessageInItsPlace() {
        // others' messages of 10:00:01 and 10:00:03 reach the chat, then one of 10:00:02 that the server hands on
        // late: the chat's list, newest first, has it between the two
        LSSPlayerHelper.Companion.clearChatRoomCache();
        for (long at : new long[]{1_000L, 3_000L, 2_000L}) {
            LSSPlayerHelper.Companion.getChatRoomListener().onCannedMessageReceived(java.util.Collections.singletonList(
                    new CannedMessage("m" + at, "Siu Wah", "sent at " + at, null, false, at)));
        }
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (BaseRecyclerRow row : LSSPlayerHelper.Companion.getMessageRows()) {
            texts.add(((MessageRow) row).getCannedMessage().getText());
        }
        assertEquals(java.util.Arrays.asList("sent at 3000", "sent at 2000", "sent at 1000"), texts);
    }
}
