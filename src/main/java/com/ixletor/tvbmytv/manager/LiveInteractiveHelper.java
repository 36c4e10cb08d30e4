package com.ixletor.tvbmytv.manager;

import com.cydara.media.info.InteractiveBundle;

import java.util.List;

import model.channel.channel_list.Channel;

/**
 * Interactive live channels carry several screens (interactive_channels). While one plays, the
 * player's buttons "1", "2", ... pick the screen: currentLiveChannel is the picked screen, whose
 * number, network code and title stand in for the channel's on the live page.
 */
public class LiveInteractiveHelper {
    public static final String TAG = "LiveInteractiveHelper";

    public enum InteractiveMode {
        None,
        Interactive
    }

    public interface InteractiveHelperCallback {
        void onInteractiveModeUpdate(InteractiveMode interactiveMode);

        void onChangeInteractiveChannel();
    }

    /** The screen picked on the interactive channel that plays; null when none plays. */
    public static Channel currentLiveChannel;

    private static LiveInteractiveHelper instance;

    private InteractiveHelperCallback callback;
    private InteractiveMode interactiveMode = InteractiveMode.None;
    private List<Channel> screens;
    private int selectedScreen = 0;

    public static synchronized LiveInteractiveHelper getInstance() {
        if (instance == null) instance = new LiveInteractiveHelper();
        return instance;
    }

    public void setCallback(InteractiveHelperCallback callback) {
        this.callback = callback;
    }

    public boolean isInteractiveMode() {
        return interactiveMode != InteractiveMode.None;
    }

    /** A channel starts playing: an interactive one starts on its first screen. */
    public void changeChannel(Channel channel) {
        List<Channel> channelScreens = channel != null ? channel.getInteractiveChannels() : null;
        if (channel != null && Boolean.TRUE.equals(channel.isInteractive())
                && channelScreens != null && !channelScreens.isEmpty()) {
            screens = channelScreens;
            selectedScreen = 0;
            currentLiveChannel = screens.get(0);
            interactiveMode = InteractiveMode.Interactive;
        } else {
            screens = null;
            selectedScreen = 0;
            currentLiveChannel = null;
            interactiveMode = InteractiveMode.None;
        }
        if (callback != null) callback.onInteractiveModeUpdate(interactiveMode);
    }

    /** A screen button ("1" for the first screen) was pressed on the player. */
    public void interceptKeyEvent(String buttonPosition) {
        if (!isInteractiveMode() || screens == null) return;
        int index;
        try {
            index = Integer.parseInt(buttonPosition) - 1;
        } catch (NumberFormatException e) {
            return;
        }
        if (index < 0 || index >= screens.size() || index == selectedScreen) return;
        selectedScreen = index;
        currentLiveChannel = screens.get(index);
        if (callback != null) callback.onChangeInteractiveChannel();
    }

    /** Puts the screen choice into the player's interactive bundle. */
    public InteractiveBundle putCurrentPlayerInteractiveMode(InteractiveBundle bundle) {
        bundle.putBoolean("is_interactive", isInteractiveMode());
        bundle.putInt("screen_count", screens == null ? 0 : screens.size());
        bundle.putInt("selected_screen", selectedScreen + 1);
        return bundle;
    }

    public void release() {
        callback = null;
        screens = null;
        selectedScreen = 0;
        currentLiveChannel = null;
        interactiveMode = InteractiveMode.None;
    }
}
