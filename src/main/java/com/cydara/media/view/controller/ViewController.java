/*
 * Contract for a player UI controller that exposes its container and child views, shows or hides
 * views per view event and reports events to one registered listener.
 */
package com.cydara.media.view.controller;

import android.view.View;
import android.view.ViewGroup;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;

public interface ViewController {


    interface ViewEvent {
    }

    public interface ViewEventListener {
        public void onViewEvent(ViewEvent pViewEventType, Object... args);
    }


    /**
     * Integer codes distinguishing the UI variant a controller serves.
     */
    public static final int TYPE_MYTVSUPER = 0;
    public static final int TYPE_ANYWHERE = 1;
    public static final int TYPE_INEWS = 2;


    void initialize();


    View getContainerView();

    ViewGroup getLayoutContainer();

    View getViewByTag(Object tagId);

    View getViewById(int id);

    <E extends ViewEvent> void setViewVisibility(E event, int visibility);

    /**
     * Called when work for a view event has finished, with the event's extra arguments.
     */
    public void onViewEventComplete(ViewEvent event, Object... args);

    public void setViewEventListener(ViewEventListener mViewEventListener);

    void setViewStatus(VideoPlayerUIComponent tag, DisplayStatus status);
}
