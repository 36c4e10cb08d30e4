package com.youku.android.fusionad;

import android.os.SystemClock;

/**
 * Loops until access$23200 returns 6. When at least 8 ms have passed since access$30800, it calls
 * access$32400 and passes now to access$25000. It sleeps 2 ms between checks.
 */
class OPRFusionAdPresenter$1 implements Runnable {
    final FusionAdPresenterBridge this$0;

    OPRFusionAdPresenter$1(FusionAdPresenterBridge presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void run() {
        while(FusionAdPresenterBridge.access$23200(this.this$0) != 6) {
            long now = SystemClock.elapsedRealtime();
            if(now - FusionAdPresenterBridge.access$30800(this.this$0) >= 8) {
                FusionAdPresenterBridge.access$32400(this.this$0);
                FusionAdPresenterBridge.access$25000(this.this$0, now);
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
