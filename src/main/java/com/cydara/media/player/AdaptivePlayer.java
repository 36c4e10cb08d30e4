package com.cydara.media.player;

import android.view.View;

import com.cydara.media.fragment.VideoPlayerFactory;
import com.cydara.media.view.PlayerGesture;
import com.cydara.media.view.controller.ViewController;
import com.cydara.media.view.controller.impl.TimeShiftPlayerUIController;

import java.util.HashMap;
import java.util.List;

/**
 * Base type for the player backends. Abstract methods must be implemented by every subclass.
 * Methods with empty bodies are optional settings: they discard the value unless a subclass
 * overrides them, so calling one on a backend that ignores it has no effect and raises no error.
 */
public abstract class AdaptivePlayer {
    /**
     * Player States
     */
    public enum VideoState {
        ERROR,            // error state
        IDLE,             // idle state
        PREPARING,        // preparing state
        PREPARED,         // prepared state
        PLAYING,          // playing state
        PAUSED,           // paused state
        PLAYBACK_COMPLETED,// complete state
        SEEKING;          // media seeking state
    }

    /**
     * Every instance starts in IDLE. This class never writes the field again, so each subclass
     * must keep it in step with playback. getState only reports what the subclass last stored.
     */
    protected VideoState videostate = VideoState.IDLE;

    public VideoState getState(){
        return this.videostate;
    }

    /**
     * initialize video player
     */
    public abstract void initializePlayer();

    /**
     * These optional setters, like setStorePath, setStreamRoot, setMaxBW, setKaraoke and
     * setVolume, do nothing by default.
     */
    public void setNoStopEndOfContent(boolean isEnable){}
    public void setPlayMode(VideoPlayerFactory.PlayMode mode){}
    public void setLive(boolean isLive){}
    public void setOffline(boolean isOffline){}
    public abstract void setDuration(int duration);
    public void setEnableThumbnail(boolean isEnable) {}
    public void setAutoStart(boolean emergency) {}

    /**
     * set player startTime
     *
     * @param startTime
     */
    public abstract void setStartTime(int startTime);

    // set player on media player listener.
    public abstract void setOnMediaPlayerListener(OnMediaPlayerListener listener);

    /**
     * set player controller.
     *
     * @param controller
     */
    public abstract void setPlayerController(ViewController controller);

    public abstract void setTimeShiftPlayerController(TimeShiftPlayerUIController controller);

    public abstract void setPlayerGesture(PlayerGesture gesture);


    /**
     * set video surface
     *
     * @param view
     */
    public abstract void setSurface(View view);

    /**
     * set current video URL
     *
     * @param videoUrl the video URL
     */
    public abstract void setVideoPath(String videoUrl);

    public abstract void setStoreFrontType(String type);

    public abstract void setVideoAudioText(String id, String param);

    public abstract String getVideoPath();

    public abstract String getUniqueID();

    public abstract void setUserToken(String token);

    public void setStorePath(String path){}

    public void setStreamRoot(boolean isEnable){}

    public void setMaxBW(int bw){}

    public void setKaraoke(boolean isKaraoke){}

    public abstract void setSubtitle(String transcriptId);


    /**
     * play video
     */
    public abstract void playVideo();

    /**
     * play or resume
     */
    public abstract void start(boolean isTimeShift);

    /**
     * return whether it is playing
     *
     * @return whether it is playing
     */
    public abstract boolean isPlaying();

    /**
     * return whether it is in playback state
     *
     * @return whether it is in playback state
     */
    public abstract boolean isInPlaybackState();

    /**
     * seek to specify time to play
     *
     * @param msec the offset in milliseconds from the start to seek to
     */
    public abstract void seekTo(int msec);

    /**
     * return the video duration
     *
     * @return the video duration
     */
    public abstract int getDuration();

    /**
     * return the video content duration
     *
     * @return the video content duration
     */
    public abstract int getContentDuration();

    /**
     * program time
     *
     * @return date time
     */
    public abstract long getProgramTime();

    /**
     * return datetime of current position
     *
     * @return date time
     */
    public abstract long getCurrentDateTime();

    /**
     * return current position of the video
     *
     * @return the current video position
     */
    public abstract int getPosition();

    /**
     * return current content position of the video
     *
     * @return the current video content position
     */
    public abstract int getContentPosition();

    /**
     * return true if video is mute
     *
     * @return true if video is mute
     */
    public abstract boolean isMute();

    /**
     * set the video is mute
     *
     * @param isMute
     */
    public abstract void setMute(boolean isMute);

    /**
     * set the media player sound volume
     *
     * @param volume
     */
    public void setVolume(float volume){}

    public abstract void setPlaySpeed(float speed);

    public abstract float getPlaySpeed();

    public abstract void setSoftWare(boolean softWare);

    /**
     * return current video play surface view
     *
     * @return the current video surface view
     */
    public abstract View getSurface();


    /**
     * callback on configuration changed
     */
    public abstract void onConfigurationChanged();


    /**
     * set headers for remote video, such as cookie or user agent
     *
     * @param headers
     */
    public abstract void setHeaders(HashMap<String, String> headers);


    public abstract void setWideVineKeyHeaders(HashMap<String, String> headers);


    /**
     * stop play video
     */
    public abstract void stop();


    public abstract void toggleVMXEnv(String vmxEnv);

    public abstract void toggleDrmType(VideoPlayerFactory.DrmType drmType);

     public abstract void toggleWVKeyServer(String wvKeyServer);

    public abstract void toggleWVDeviceIdServer(String deviceIdServer);

    /**
     * set audio language in stream.
     *
     * @param languages
     */
    public abstract void setAudioLanguage(String languages);

    /**
     * get current used language code in stream.
     *
     * @return current language code.
     */
    public abstract String getCurrentAudioLanguage();

    public abstract List<String> getAudioLanguage();

    /**
     * set subtitle language in stream.
     *
     * @param languages
     */
    public abstract void setSubtitleLanguage(String languages);

    public abstract void switchSubtitle(String languages);
    /**
     * get current used language for subtitle in stream.
     *
     * @return current language code.
     */
    public abstract String getCurrentSubtitleLanguage();

    /**
     * get a list of available languages for subtitle.
     *
     * @return All available language codes.
     */
    public abstract List<String> getSubtitleLanguage();

    /**
     * pause player.
     */
    public abstract void pause();

    public abstract void resume();

    /**
     * release player.
     */
    public abstract void release();

    /**
     * reset player.
     */
    public abstract void reset();

    /**
     * check whether an ad is playing.
     * @return
     */
    public abstract boolean isAdPlaying();

    /**
     * Returns the backend's own player typed as Object. Callers must cast it to the concrete type
     * the subclass uses, and a wrong cast fails only at runtime with ClassCastException.
     */
    public abstract Object getBasePlayer();

    public abstract void onPause();
}
