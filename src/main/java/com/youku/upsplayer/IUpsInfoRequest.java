/*
 * Defines the play-info request contract: callers pass a context, device and player info maps and
 * options, and receive the outcome through a callback that has one success path and one failure
 * path. RequestError carries an error code, a message and the PlayRequest that failed.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.PlayRequest;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.request.RequestContext;
import com.youku.upsplayer.request.RequestOptions2;
import com.youku.upsplayer.data.UpsResponseData;

import java.util.Map;

public interface IUpsInfoRequest {
    void request(RequestContext requestContext,
            Map<String, String> customerDeviceInfo, Map<String, String> customerPlayerInfo,
            RequestOptions2 requestOptions2, IUpsInfoRequestCallback callback);

    interface IUpsInfoRequestCallback {
        void onSuccess(VideoInfo result, UpsResponseData upsResponse);
        void onFailure(RequestError re);
    }

    /**
     * CkeyBuildTask builds one of these when ckey building fails.
     */
    class RequestError {
        public RequestError(int errorCode, String errorMessage, PlayRequest upsRequest) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.upsRequest = upsRequest;
        }

        private int errorCode;
        private String errorMessage;
        private PlayRequest upsRequest;
    }
}
