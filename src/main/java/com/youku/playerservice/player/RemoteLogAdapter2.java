/*
 * Single shared RemoteLogger adapter that sends every message to TLog at error level.
 */
package com.youku.playerservice.player;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.media.arch.instruments.utils.RemoteLogger;

public class RemoteLogAdapter2 implements RemoteLogger.IRemoteAdapter {

    private static RemoteLogger.IRemoteAdapter sharedInstance = new RemoteLogAdapter2();

    /**
     * Private, so getSharedInstance is the only way to get the adapter.
     */
    private RemoteLogAdapter2() {

    }

    public static RemoteLogger.IRemoteAdapter getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void log(String tag, String message) {
        AdapterForTLog.loge(tag, message);
    }

}
