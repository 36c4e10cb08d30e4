package com.cydara.media.view.controller.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydara.media.enums.DisplayStatus;
import com.cydara.media.enums.VideoPlayerUIComponent;
import com.cydara.media.view.controller.ViewController;

/**
 * The interactive-live panel over a live player. It keeps its frame inside the area where the
 * video is drawn (setOutputPos) and is shown or hidden through setViewStatus.
 */
public class InteractiveLiveUIController implements ViewController {
    private final FrameLayout container;
    private ViewEventListener viewEventListener;

    public InteractiveLiveUIController(Activity activity) {
        container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
    }

    /** Places the panel over the video's rectangle inside the player view. */
    public void setOutputPos(int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = left;
            mlp.topMargin = top;
            mlp.width = width;
            mlp.height = height;
            container.setLayoutParams(mlp);
        }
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
            container.setVisibility(View.VISIBLE);
        } else if (status == DisplayStatus.HIDE_UICONTROLLER) {
            container.setVisibility(View.GONE);
        }
    }
}
