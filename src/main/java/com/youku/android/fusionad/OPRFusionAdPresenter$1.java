/*
 * Polls on an executor thread until access$23200 on presenter returns 6, waking every 2 ms and,
 * once at least 8 ms separate now from access$30800, calling access$32400 and passing now to
 * access$25000.
 */
package com.youku.android.fusionad;

import android.os.SystemClock;

class OPRFusionAdPresenter$1 implements Runnable {
    final FusionAdPresenterBridge presenter;

    OPRFusionAdPresenter$1(FusionAdPresenterBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        while(FusionAdPresenterBridge.access$23200(this.presenter) != 6) {
            long now = SystemClock.elapsedRealtime();
            if(now - FusionAdPresenterBridge.access$30800(this.presenter) >= 8) {
                FusionAdPresenterBridge.access$32400(this.presenter);
                FusionAdPresenterBridge.access$25000(this.presenter, now);
            }

            try {
                Thread.sleep(2);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
