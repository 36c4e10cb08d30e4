/*
 * Implements IUpsInfoRequest; its package-visible fields hold the current play request, context
 * and callback, which CkeyBuildTask reads through its owner reference.
 */
package com.youku.upsplayer;

import com.youku.upsplayer.data.PlayRequest;
import com.youku.upsplayer.request.RequestContext;
import com.youku.upsplayer.request.RequestOptions2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpsInfoRequest implements IUpsInfoRequest {
    /**
     * Double-brace initialization makes an anonymous HashSet subclass holding four device-info
     * keys, shared by every instance.
     */
    private static Set<String> deviceInfoKeys = new HashSet<String>() {{
        add("mdl");
        add("device_brand");
        add("osv");
        add("ua");
    }};

    /**
     * One cached pool shared by every instance; it creates threads on demand and reuses idle ones.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    PlayRequest playRequest;
    RequestContext requestContext;
    IUpsInfoRequestCallback callback;

    @Override
    public void request(final RequestContext requestContext,
                final Map<String, String> customerDeviceInfo,
                final Map<String, String> customerPlayerInfo,
                final RequestOptions2 requestOptions,
                final IUpsInfoRequestCallback callback) {
    }
}
