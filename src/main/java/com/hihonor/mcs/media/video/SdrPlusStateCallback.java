package com.hihonor.mcs.media.video;

import com.hihonor.android.magicx.media.audioengine.IHnStateInfoCallBack;

/**
 * Forwards service state changes to the listener of outer, and drops them while no listener is
 * set.
 */
public class SdrPlusStateCallback extends IHnStateInfoCallBack.Stub {
    public final SdrPlusClient outer;

    public SdrPlusStateCallback(SdrPlusClient outer) {
        this.outer = outer;
    }

    @Override
    public void onStateChanged(int status) {
        if (SdrPlusClient.getListener(outer) != null) {
            SdrPlusClient.getListener(outer).onSdrPlusStateChanged(status);
        }
    }
}
