package com.youku.android.fusionad;

/**
 * Calls access$32400 once on this$0, then returns.
 */
class OPRFusionAdPresenter$2 implements Runnable {
    final FusionAdPresenterBridge this$0;

    OPRFusionAdPresenter$2(FusionAdPresenterBridge presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void run() {
        FusionAdPresenterBridge.access$32400(this.this$0);
    }
}
