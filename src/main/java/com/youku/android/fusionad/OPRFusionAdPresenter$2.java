/*
 * Wraps a single access$32400 call on the held presenter as a Runnable, the one-shot counterpart
 * to the loop in OPRFusionAdPresenter$1.
 */
package com.youku.android.fusionad;

/**
 * Calls access$32400 once on presenter, then returns.
 */
class OPRFusionAdPresenter$2 implements Runnable {
    final FusionAdPresenterBridge presenter;

    OPRFusionAdPresenter$2(FusionAdPresenterBridge presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        FusionAdPresenterBridge.access$32400(this.presenter);
    }
}
