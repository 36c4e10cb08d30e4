/*
 * Tells a listener whether more than one route or display is available, using the androidx
 * MediaRouter. startListener reports the current answer to the registered
 * UpdateDisplayStateListener, then registers a remote-playback callback that recomputes and
 * reports it whenever a route is added, removed or changed. isMutilDisplay walks the whole route
 * list and stores the router in the shared mediaRouter field, which stopListener clears after
 * removing the callback. Set the listener before startListener, or the first report is skipped.
 */
package com.cydara.media.display;

import android.content.Context;
import android.util.Log;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public class DisplayListener {

    /**
     * Application context, so this object does not hold on to an Activity.
     */
    private Context mContext;
    private MediaRouter mediaRouter;
    private MediaRouteSelector mSelector;
    private MediaRouter.Callback callback;
    private UpdateDisplayStateListener mUpdateDisplayStateListener;

    public DisplayListener(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setUpdateDisplayStateListener(UpdateDisplayStateListener listener) {
        this.mUpdateDisplayStateListener = listener;
    }

    public void startListener() {
        if (mUpdateDisplayStateListener != null) {
            mUpdateDisplayStateListener.onUpdateDisplayState(isMutilDisplay());
        }
        // Each event recounts the full route list instead of applying only the changed route, so
        // every report reflects the state at that moment.
        callback = new MediaRouter.Callback() {

            @Override
            public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
                super.onRouteAdded(router, info);
                if (mUpdateDisplayStateListener != null) {
                    mUpdateDisplayStateListener.onUpdateDisplayState(isMutilDisplay());
                }
            }

            @Override
            public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {
                super.onRouteRemoved(router, info);
                if (mUpdateDisplayStateListener != null) {
                    mUpdateDisplayStateListener.onUpdateDisplayState(isMutilDisplay());
                }
            }

            @Override
            public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                super.onRouteChanged(router, info);
                if (mUpdateDisplayStateListener != null) {
                    mUpdateDisplayStateListener.onUpdateDisplayState(isMutilDisplay());
                }
            }
        };
        mSelector = new MediaRouteSelector.Builder().addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK).build();
        // The router is only obtained in isMutilDisplay(), which is skipped when no listener is set
        if (mediaRouter == null) {
            mediaRouter = MediaRouter.getInstance(mContext);
        }
        // The discovery flag asks the router to scan for matching remote-playback routes while
        // this callback stays registered.
        mediaRouter.addCallback(mSelector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
    }

    public boolean isMutilDisplay() {
        if (mContext == null) {
            return false;
        }
        mediaRouter = MediaRouter.getInstance(mContext);
        boolean find = false;
        // Example: a local route plus a discovered but unconnected route that has a presentation
        // display gives 1 + 1 = 2, so true; a lone local route gives 1, so false. A first local
        // route with its own presentation display counts twice.
        int index = 0;
        if (mediaRouter != null && mediaRouter.getRoutes() != null) {
            Log.d("DisplayListener", "mediaRouter getRouteCount" + mediaRouter.getRoutes().size());
            for (MediaRouter.RouteInfo info : mediaRouter.getRoutes()) {
                Log.d("DisplayListener", "info" + info.toString());
                if (info.getPresentationDisplay() != null) {
                    index++;
                    Log.d("DisplayListener", "index getPresentationDisplay" + info.getPresentationDisplay().toString());
                }
                // Only the first local route is counted
                if (info.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL && find == false) {
                    index++;
                    find = true;
                    continue;
                }
                // Remote routes count only once connected; merely discovered devices add nothing.
                if (info.getPlaybackType() != MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL
                        && info.getConnectionState() == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED) {
                    index++;
                }
            }
        }
        Log.d("DisplayListener", "isMutilDisplay:" + (index > 1));
        return index > 1;
    }

    public void stopListener() {
        // A second call does nothing; afterwards startListener fetches the router again because
        // the field is null.
        if (mediaRouter != null) {
            mediaRouter.removeCallback(callback);
            mediaRouter = null;
        }
    }

    public interface UpdateDisplayStateListener {
        void onUpdateDisplayState(boolean isMultiDisplay);
    }
}
