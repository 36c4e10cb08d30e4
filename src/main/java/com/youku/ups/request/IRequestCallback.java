/*
 * Receives a request's outcome: onSuccess gets the typed response with its response data, and
 * onFailure gets an UpsError.
 */
package com.youku.ups.request;

import com.youku.ups.data.UpsError;
import com.youku.ups.data.UpsResponse;
import com.youku.upsplayer.data.UpsResponseData;

public interface IRequestCallback<T> {

    void onSuccess(UpsResponse<T> response, UpsResponseData responseData);

    void onFailure(UpsError error);

}
