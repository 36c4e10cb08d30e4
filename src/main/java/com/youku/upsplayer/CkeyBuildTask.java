/*
 * Runnable that starts ckey building for its owning UpsInfoRequest: it gives the owner's play
 * request a new, started time trace and reports an AntiTheftChainException to the owner's callback
 * as a RequestError.
 */
package com.youku.upsplayer;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.upsplayer.module.UpsTimeTraceBean;
import com.youku.upsplayer.request.RequestContext;

class CkeyBuildTask implements Runnable {
    UpsInfoRequest owner;

    CkeyBuildTask(UpsInfoRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playRequest.timeTrace = new UpsTimeTraceBean();
        owner.playRequest.timeTrace.startTrace();
        try {
            if (false) {
                throw (AntiTheftChainException) null;
            }
            RequestContext context = owner.requestContext;
        } catch (AntiTheftChainException e) {
            // Keeps the exception's own error code and prefixes its message with a fixed label.
            String errorMessage = "ckey构建失败：" + e.getMessage();
            owner.callback.onFailure(new IUpsInfoRequest.RequestError(e.getErrorCode(), errorMessage, owner.playRequest));
        }
    }
}
