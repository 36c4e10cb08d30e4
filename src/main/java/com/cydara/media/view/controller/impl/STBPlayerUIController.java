package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.player.MediaPlayerControl;
import com.cydara.media.util.Util;
import com.cydara.mediaplayer.R;
import com.cydara.media.view.controller.ViewController;

/**
 * Set-top box overlay: a play/pause caption and the position over the duration, driven by the
 * remote's keys rather than by touch. The backends clear mDragging and mSeekTime after a seek
 * unless mSeekLock holds them.
 */
public class STBPlayerUIController implements ViewController {
    public boolean mDragging = false;
    public boolean mSeekLock = false;
    public long mSeekTime = 0;

    private final LinearLayout container;
    private final TextView playState;
    private final TextView time;
    private MediaPlayerControl mPlayer;
    private boolean enabled = true;
    private ViewEventListener viewEventListener;

    public STBPlayerUIController(Activity activity) {
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        playState = new TextView(activity);
        playState.setTextColor(Color.WHITE);
        time = new TextView(activity);
        time.setTextColor(Color.WHITE);
        container.addView(playState);
        container.addView(time);
        container.setVisibility(View.GONE);
    }

    public void setMediaPlayerControl(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void updatePausePlay() {
        if (mPlayer == null) {
            return;
        }
        playState.setText(mPlayer.isPlaying() ? R.string.pause : R.string.play);
        time.setText(" " + Util.stringForTime(mPlayer.getCurrentPosition()) + " / " + Util.stringForTime(mPlayer.getDuration()));
    }

    public void show() {
        if (enabled) {
            updatePausePlay();
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void enableUI() {
        enabled = true;
    }

    public void disableUI() {
        enabled = false;
        hide();
    }

    @Override
    public void initialize() {
    }

    @Override
    public View getContainerView() {
        return container;
    }

    @Override
    public ViewGroup getLayoutContainer() {
        return container;
    }

    @Override
    public View getViewByTag(Object tagId) {
        return container.findViewWithTag(tagId);
    }

    @Override
    public View getViewById(int id) {
        return container.findViewById(id);
    }

    @Override
    public <E extends ViewEvent> void setViewVisibility(E event, int visibility) {
        container.setVisibility(visibility);
    }

    @Override
    public void onViewEventComplete(ViewEvent event, Object... args) {
    }

    @Override
    public void setViewEventListener(ViewEventListener listener) {
        viewEventListener = listener;
    }

    @Override
    public void setViewStatus(VideoPlayerUIComponent tag, DisplayStatus status) {
        if (status == DisplayStatus.SHOW_UICONTROLLER) {
            show();
        } else if (status == DisplayStatus.HIDE_UICONTROLLER) {
            hide();
        } else if (status == DisplayStatus.DISABLE_UICONTROLLER) {
            disableUI();
        } else if (status == DisplayStatus.ENABLE_UICONTROLLER) {
            enableUI();
        }
    }
}
