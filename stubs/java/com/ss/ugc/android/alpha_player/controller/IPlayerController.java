// Stand-in for the AlphaPlayer library (not served by Maven Central): the controller interface.
package com.ss.ugc.android.alpha_player.controller;

import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.DataSource;

public interface IPlayerController {
    void setPlayerAction(IPlayerAction playerAction);

    void setMonitor(IMonitor monitor);

    void start(DataSource dataSource);

    void pause();

    void resume();

    void release();

    void attachAlphaView(ViewGroup parentView);

    void detachAlphaView(ViewGroup parentView);
}
