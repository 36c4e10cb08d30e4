package com.youku.android.fusionad;

/**
 * Listeners given to the presenter must also implement IOPRFusionAdRenderCallback.
 */
public abstract class FusionAdListener {
	// Called when decoding runs past the ad's duration
	public abstract void AdTimeOut(FusionAdResource resource);
}
