/*
 * Redirects a play-info request to a mock server set by system properties. isMockEnabled lets
 * callers choose this task when a shared-preferences flag or a remote config switch equals "1".
 * getData keeps the request's query string, sends it by blocking OkHttp GET to mockDomain plus
 * mockPath, and writes the outcome into the single UpsResponseData the instance holds.
 */
package com.youku.playerservice.axp.playinfo.request.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.utils.AppInfoUtils;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtil;
import com.youku.upsplayer.data.NetworkResponse2;
import com.youku.upsplayer.data.PlayRequest;
import com.youku.upsplayer.data.UpsResponseData;
import com.youku.upsplayer.network.INetworkTask;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MockTask implements INetworkTask {
    /**
     * Reused by every getData call; only extras is reset each time, so other fields keep earlier
     * values unless overwritten.
     */
    private final UpsResponseData result;
    final private String mockDomain;
    final private String mockPath;


    public MockTask(Context context) {
        result = new UpsResponseData();

        mockDomain = DeviceCapabilityUtil.getSystemProperty("debug.ups.get.mock.domain", "https://ups-mock.example");
        mockPath = DeviceCapabilityUtil.getSystemProperty("debug.ups.get.mock.path", "/api/upsHooker/get.json");
    }

    private static String readSharedString(Context context, String key) {
        // A null context reads as "", so only the remote config can enable mocking.
        return (context != null)
                ? context.getSharedPreferences("eggDialog", Context.MODE_MULTI_PROCESS).getString(key, "")
                : "";
    }

    public static boolean isMockEnabled(Context context) {
        String configValue = ConfigFetcher.getInstance().getConfig("axp_mock", "debug.ups.get.mock", "0");
        // Either source set to "1" enables mocking; any other value, including "", does not.
        return "1".equals(readSharedString(context, "debug.ups.get.mock")) || "1".equals(configValue);
    }

    @Override
    public NetworkResponse2 getData(PlayRequest playRequest) {
        try {
            result.extras = new HashMap<>();
            // Keep the original query string, but send it to the mock server
            final String requestUrl = playRequest.url.substring(playRequest.url.lastIndexOf('?'));
            final String realUrl = mockDomain + mockPath + requestUrl;
            result.url = realUrl;
            final Request.Builder builder = new Request.Builder();
            final String rawXMiniWua = playRequest.headers.get("x-mini-wua");
            final String rawSgext = playRequest.headers.get("x-sgext");
            // Signing headers are copied only when both values are present; otherwise the GET
            // carries no headers.
            if (!TextUtils.isEmpty(rawXMiniWua) && !TextUtils.isEmpty(rawSgext)) {
                builder.header("x-appkey", playRequest.headers.get("x-appkey"));
                builder.header("x-pv", "5.1");
                builder.header("x-t", playRequest.headers.get("x-t"));
                builder.header("x-mini-wua", AppInfoUtils.urlEncode(rawXMiniWua));
                builder.header("x-sgext", AppInfoUtils.urlEncode(rawSgext));
                builder.header("content-type", "application/json;charset=UTF-8");
            }
            // Runs synchronously on the caller's thread with a fresh client per call.
            final Response response = new OkHttpClient().newCall(builder.url(realUrl).get().build()).execute();
            if (response.isSuccessful()) {
                // The mock body is carried in requestId, which becomes the first NetworkResponse2
                // argument.
                result.requestId = response.body().string();
                result.fromCache = true;
            } else {
                // HTTP failures are reported offset by 10000
                result.statusCode = 10000 + response.code();
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 29504: timeout, 29505: any other failure
            result.statusCode = e instanceof SocketTimeoutException ? 29504 : 29505;
            AxpLogger.logTagged("MockTask", Log.getStackTraceString(e));
        }
        return new NetworkResponse2(result.requestId, null, result);
    }

}
