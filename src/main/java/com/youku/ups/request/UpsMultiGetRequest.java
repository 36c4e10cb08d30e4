/*
 * Signs a playback request and sends it through a network task, run as a Runnable. RequestRunnable
 * computes a ckey signature from params, adds signing headers when needed, and appends the
 * signature to requestUrl. It then copies host, ip and the network options into playRequest and
 * passes it to networkTask. Each failure goes to callback.onFailure and ends the run. The fields
 * are read without null checks, except options, so they must be set before run.
 */
package com.youku.ups.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.safekit.ckey.CKeyException;
import com.youku.safekit.ckey.SignResult;
import com.youku.ups.data.RequestParams;
import com.youku.ups.data.UpsError;
import com.youku.ups.utils.UpsSignHelper;
import com.youku.upsplayer.data.PlayRequest;
import com.youku.upsplayer.module.UpsTimeTraceBean;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.request.NetworkOptions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UpsMultiGetRequest {

    /**
     * A static cached pool is shared by every instance; it starts threads on demand and reuses
     * idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private PlayRequest playRequest;
    private RequestParams params;
    private Context context;
    private IRequestCallback callback;
    private String requestUrl;
    private String ip;
    private NetworkOptions options;
    private INetworkTask networkTask;

    // 由请求地址和签名拼出完整地址，地址为空时返回null
    private String buildUrl(RequestParams params, String sign) {
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        return Uri.parse(requestUrl).buildUpon()
                .appendQueryParameter("ckey", sign)
                .build()
                .toString();
    }

    class RequestRunnable implements Runnable {
        @Override
        public void run() {
            // Each run gets a fresh trace bean, so timings from an earlier run are not carried
            // over.
            playRequest.timeTrace = new UpsTimeTraceBean();
            //sign参数
            String sign = "";
            try {
                // Only the exact string "1" selects the SignResult path, which also sets four
                // headers. Any other value, or a missing one, uses the plain signature.
                if ("1".equals(params.get("sign_ver"))) {
                    SignResult result = UpsSignHelper.buildSignResult(context, params);
                    sign = result.sign;
                    playRequest.headers.put("x-mini-wua", result.wua);
                    playRequest.headers.put("x-sgext", result.sgExt);
                    playRequest.headers.put("x-t", result.request.timestamp);
                    playRequest.headers.put("x-appkey", result.request.appKey);
                } else {
                    sign = UpsSignHelper.buildSign(context, params, false);
                }
            } catch (AntiTheftChainException e) {
                String errMsg = "ckey构建失败：" + e.getMessage();
                callback.onFailure(new UpsError(e.getErrorCode(), errMsg, playRequest));
                return;
            } catch (CKeyException e) {
                String errMsg = "ckey构建失败：" + e.getMessage();
                callback.onFailure(new UpsError(e.getErrorCode(), errMsg, playRequest));
                return;
            }
            String url = buildUrl(params, sign);
            // An empty requestUrl makes buildUrl return null, which is reported as error 28001.
            if (TextUtils.isEmpty(url)) {
                callback.onFailure(new UpsError(28001, "invalid url", playRequest));
                return;
            }
            //参数
            playRequest.url = url;
            playRequest.host = Uri.parse(requestUrl).getHost();
            playRequest.ip = ip;
            // Without options, playRequest keeps the timeouts it already held, and the zero checks
            // below still apply.
            if (options != null) {
                playRequest.primaryOption = options.primaryOption;
                playRequest.secondaryOption = options.secondaryOption;
                playRequest.readTimeout = options.readTimeout;
                playRequest.connectTimeout = options.connectTimeout;
            }
            // Only an exact zero is replaced with 15000. Other values are left unchanged.
            if (playRequest.readTimeout == 0) { //读超时不能给0
                playRequest.readTimeout = 15000;
            }
            if (playRequest.connectTimeout == 0) { //连接超时不能给0
                playRequest.connectTimeout = 15000;
            }
            // Success is not reported to callback here; the request is only handed to the network
            // task.
            networkTask.getData(playRequest);
        }
    }
}
