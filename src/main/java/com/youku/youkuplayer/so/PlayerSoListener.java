/*
 * Callback receiving a remote so check's result, message and info map.
 */
package com.youku.youkuplayer.so;

import java.util.Map;

public interface PlayerSoListener {

    void onFinish(boolean result, String errMsg, Map<String, Object> soInfo);
}
