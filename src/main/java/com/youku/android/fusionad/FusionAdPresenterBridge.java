/*
 * A do-nothing implementation of IOPRFusionAdPresenter. Every method body is empty, so resources,
 * listeners, surfaces, speed and playback commands are accepted and then dropped. ScreenShot
 * reports failure. A caller can hold this object wherever a presenter is required, and no decoding
 * or rendering will take place.
 */
package com.youku.android.fusionad;

import android.view.Surface;

public class FusionAdPresenterBridge implements IOPRFusionAdPresenter {

	public FusionAdPresenterBridge() {
        
    }
    
	public void AddFusionAdResource(String accountId, FusionAdResource fusionAdResource) {
        
    }
    
	public void AddFusionAdResource(String accountId, Surface surface, FusionAdResource fusionAdResource) {
        
    } 

	
	public void SetFusionAdListener( FusionAdListener fusionAdListener ) {
		
    }
    
	public void PauseFusionAd( String accountId ) {
        
    }
    
	public void ResumeFusionAd( String accountId ) {
        
    }
    
	public void StopFusionAdResource( String account, FusionAdResource resource ) {
        
    }
    
	public void ReleaseFusionAd( String accountId ) {
        
    }
    
	public void UpdateSurface(Surface surface) {
        
    }

	
	public void SetPlaySpeed(float speed) {
        
    }

	
	public void SetDebugFlag(boolean enable) {
        
    }

	
	public void SetSurfaceSize(int width, int height) {
        
    }

	
	public boolean ScreenShot(String filePath, int width, int height) {
		// No snapshot is attempted, so callers always see failure here.
		return false;
    }

}
