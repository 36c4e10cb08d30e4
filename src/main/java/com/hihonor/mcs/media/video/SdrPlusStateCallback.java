package com.hihonor.mcs.media.video;

import com.hihonor.android.magicx.media.audioengine.IHnStateInfoCallBack;

/**
 * Forwards service state changes to the listener of client, and drops them while no listener is
 * set.
 */
public class SdrPlusStateCallback extends IHnStateInfoCallBack.Stub {
    public final SdrPlusClient client;

    public SdrPlusStateCallback(SdrPlusClient client) {
        this.client = client;
    }

    @Override
    public void onStateChanged(int status) {
        if (SdrPlusClient.getListener(client) != null) {
            SdrPlusClient.getListener(client).onSdrPlusStateChanged(status);
        }
    }
}
