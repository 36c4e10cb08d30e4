/*
 * Declares the calls a fusion-ad presenter offers: adding and stopping ad resources by id,
 * optionally drawing to a given Surface, screenshots, pause, resume and release by id, listener
 * registration, and surface size, play speed and debug settings.
 */
package com.youku.android.fusionad;

import android.view.Surface;

public interface IOPRFusionAdPresenter {
    public void AddFusionAdResource(String id, FusionAdResource resource);

    public void AddFusionAdResource(String id, Surface surface, FusionAdResource resource);

    public void StopFusionAdResource(String id, FusionAdResource resource);

    public boolean ScreenShot(String id, int width, int height);

    public void SetFusionAdListener(FusionAdListener listener);

    public void PauseFusionAd(String id);

    public void ResumeFusionAd(String id);

    public void ReleaseFusionAd(String id);

    public void UpdateSurface(Surface surface);

    public void SetSurfaceSize(int inSurfaceWidth, int inSurfaceHeight);

    public void SetPlaySpeed(float speed);

    public void SetDebugFlag(boolean flag);
}
