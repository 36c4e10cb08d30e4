/*
 * Fetches play info for downloading. request marks the request running, sets download mode, turns
 * off ads and cache, and turns off H266, CMAF and subtitles on the given params, then hands them
 * to the download fetcher. When the fetcher finishes, state becomes FINISHED and the result goes
 * to the callback from setRequestCallback. cancel sets a flag that makes later request calls
 * return at once; it does not stop a fetch already started.
 */
package com.youku.playerservice.axp.playinfo.request;

import com.youku.playerservice.axp.PlayerConfig;
import com.youku.playerservice.axp.axpinterface.IPlayInfoRequest;
import com.youku.playerservice.axp.playinfo.PlayInfoResponse;
import com.youku.playerservice.axp.playparams.PlayParams;

import java.util.List;

public class PlayInfoRequestImpl implements IPlayInfoRequest {
    /**
     * Volatile so a cancel made on another thread is seen by request.
     */
    private volatile boolean cancelled;
    private DownloadPlayInfoRequest fetcher;
    private State state = State.IDLE;
    private PlayParams playParams;
    private Callback callback;

    public PlayInfoRequestImpl(PlayerConfig config) {
        fetcher = new DownloadPlayInfoRequest(config);
    }

    @Override
    public void request(PlayParams playParams) {
        if (cancelled)
            return;
        state = State.RUNNING;
        this.playParams = playParams;
        // The wrapper reads the outer callback field only when the fetch finishes, so a callback
        // set after request still gets the result.
        fetcher.setRequestCallback(new Callback() {
            @Override
            public void onFinished(PlayParams playParams, List<PlayInfoResponse> playInfoResponses) {
                state = State.FINISHED;
                if (PlayInfoRequestImpl.this.callback != null) {
                    PlayInfoRequestImpl.this.callback.onFinished(playParams, playInfoResponses);
                }
            }
        });
        // These changes alter the caller's PlayParams object itself, which getPlayParams then
        // returns.
        playParams.getRequestOptions().setDownloadMode(true);
        playParams.getRequestOptions().setSkipAdvertising(true);
        playParams.getRequestOptions().setSkipCache(true);
        playParams.putParam("disableH266", (Object) "1");//关闭h266
        playParams.putParam("disableCMAF", (Object) "1");//关闭CMAF
        playParams.putParam("closeSubtitle", Boolean.TRUE);//关闭字幕
        fetcher.request(playParams);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public PlayParams getPlayParams() {
        return playParams;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public List<PlayInfoResponse> getPlayInfoResponses() {
        return null;
    }

    @Override
    public void setRequestCallback(Callback callback) {
        this.callback = callback;
    }

}
