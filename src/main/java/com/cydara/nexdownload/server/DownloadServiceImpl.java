/*
 * Runs as the binder service for downloads: it admits, queues and tears down one NexDownloader per
 * video and reports each outcome to a single registered client. Two concurrent maps keyed by video
 * id hold the active and pending downloaders. startDownload checks network, free storage and
 * battery (tracked by BatteryReceiver), then either parks the downloader as pending when the
 * active count has reached the configured maximum, or marks it active and starts it on the main
 * looper. stopDownload releases a downloader and calls checkPendingDownload, which promotes at
 * most one pending entry on a background thread. Error and completion listeners route back into
 * stopDownload, so each freed slot pulls in the next pending video.
 */
package com.cydara.nexdownload.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.cydara.nexdownload.DownloadConfig;
import com.cydara.nexdownload.DownloadError;
import com.cydara.nexdownload.NexDownloader;
import com.cydara.nexdownload.client.IDownloadInterface;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;
import com.cydara.nexdownload.sqlite.PlaybackHistory;
import com.cydara.nexdownload.util.ExoUtil;
import com.cydara.nexdownload.util.NetworkUtils;
import com.cydara.nexdownload.util.StorageUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadServiceImpl extends IDownloadServerInterface.Stub {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static DownloadServiceImpl sInstance;
	private static final String LOG_TAG = "DownloadServiceImpl";
	private Context mContext;
	private IDownloadInterface mClient;
	/**
	 * Bound to the main looper; startDownload's init/start sequence and the delayed stop after a
	 * download error both run there.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Active downloaders keyed by video id; its size is compared with the config's maximum to
	 * decide between starting and queuing. Each constructor call replaces this static map.
	 */
	private static ConcurrentHashMap<String, NexDownloader> downloadlist;
	/**
	 * Downloaders waiting for a free active slot, keyed by video id; checkPendingDownload takes
	 * entries from here.
	 */
	private static ConcurrentHashMap<String, NexDownloader> pendlist;
	/**
	 * The last non-null config passed to startDownload, or a default built when none was given;
	 * checkPendingDownload reads its maximum.
	 */
	private DownloadConfig mDownloadConfig;
	private BatteryReceiver batteryReceiver;
	/**
	 * Battery percentage from the latest broadcast; it stays 0 until the first one arrives.
	 */
	private int batterLevel = 0;
	private boolean isCharging;
	public class BatteryReceiver extends BroadcastReceiver {
		  
        @Override  
        public void onReceive(Context context, Intent intent) {  

			// Both charging and full count as charging, which lets downloads bypass the battery
			// threshold.
			int statues = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			isCharging = statues == BatteryManager.BATTERY_STATUS_CHARGING || statues == BatteryManager.BATTERY_STATUS_FULL;
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);   
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);   
			// Level is scaled to a percentage, e.g. level 45 with scale 50 gives 0.9, stored as
			// 90.
			float bpower  = ((float)level / (float)scale);
			batterLevel = (int) (bpower *100);
			System.err.println("batterLevel"+batterLevel);
        }  
    };  

	public static DownloadServiceImpl getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadServiceImpl(context);
		}
		return sInstance;
	}

	public DownloadServiceImpl(Context context) {
		// Only the application context is kept, so the service does not hold the caller's context.
		this.mContext = context.getApplicationContext();
		downloadlist = new ConcurrentHashMap<String, NexDownloader>();
		pendlist = new ConcurrentHashMap<String, NexDownloader>();		
		batteryReceiver = new BatteryReceiver();
		// ACTION_BATTERY_CHANGED keeps batterLevel and isCharging current for the checks in
		// startDownload and checkPendingDownload.
		context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			try {
				// On API 28 and later this gives the process's WebView its own data directory; the
				// call throws once WebView is already in use, hence the catch.
				WebView.setDataDirectorySuffix("download");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void registerClient(IDownloadInterface downloadClient) throws RemoteException {
		// Only one client is held; a new registration replaces the old one, and every callback
		// reads mClient when it fires.
		mClient = downloadClient;
	}

	@Override
	public void unregisterClient() throws RemoteException {
		mClient = null;
	}

	@Override
	public void startDownload(final NxbOfflinePlaybackInfo info,final DownloadConfig dc,String cookie) throws RemoteException {

		Log.d(LOG_TAG,"startDownload start" + info);

		if (info == null) {
			return;
		}

		NexDownloader nexDownloader;
		// A video that is already active or pending is ignored.
		if(downloadlist.containsKey(info.getVideoId()) || pendlist.containsKey(info.getVideoId()))
			return;
	
		// A video already recorded as complete is ignored without any callback.
		if (PlaybackHistory.isComplete(mContext, info.getVideoId()))
			return;

		// The default is built only when neither argument nor cache exists, so whenever dc is null
		// the mDownloadConfig branch below runs.
		if (dc == null && mDownloadConfig == null) {
			mDownloadConfig = new DownloadConfig(mContext);
		}

		// The ExoPlayer manager's parallel-download cap is synced to the config's maximum before
		// the admission checks.
		final DownloadManager downloadManager = ExoUtil.getDownloadManager(mContext.getApplicationContext());
		
		NxbOfflinePlaybackInfo mInfo = info;
		if(!(info instanceof NxbOfflinePlaybackInfo)){
			mInfo = new NxbOfflinePlaybackInfo(info.getVideoId(), info.getProgrammeId(), info.getUrl(), 
				info.getTitle(), info.getType(), info.getEpisodeImageUrl(), info.getProgrammeImageUrl(), 
				info.getUserToken(), info.getSynopsis(), info.getExtra(), 0, 0, 0, null, null, null, null, null,null);
				mInfo.setWVKeyServer(info.getWVKeyServer());
				mInfo.setHeaders(info.getHeaders());
				mInfo.setWidevineKeyHeaders(info.getWidevineKeyHeaders());
				mInfo.setSubtitle(info.getSubtitle());
		}

		// Each failed check reports one error to the client and returns before any downloader is
		// created or queued.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			if(mClient != null){
				mClient.onDownloadError(mInfo,DownloadError.ERROR_NETWORK_NOT_AVAILABLE);
			}
			return;
		}

		if(dc != null){
			Log.d(LOG_TAG,"StorageUtils.getFreeSpace()" + StorageUtils.getStorageFreeSpace(dc.getCacheFolder()));
			Log.d(LOG_TAG,"downloadConfig.getStorage()" + dc.getStorage());
			if (downloadManager.getMaxParallelDownloads() != dc.getMaxDownload())
				downloadManager.setMaxParallelDownloads(dc.getMaxDownload());
			// Example: 500 free with a required 1000 in the config's units gives FAIL_STORAGE.
			if(StorageUtils.getStorageFreeSpace(dc.getCacheFolder()) < dc.getStorage()){
				if(mClient != null){
					mClient.onDownloadError(mInfo, DownloadError.FAIL_STORAGE);
				}
				return ;
			}		
			// Example: level 15 with a threshold of 20 fails while not charging; the same level
			// passes while charging.
			if (batterLevel < dc.getBatteryLevel() && !isCharging) {
				if (mClient != null) {
					mClient.onDownloadError(mInfo, DownloadError.FAIL_BATTERY_LEVEL);
				}
				return;
			}
		}else if(mDownloadConfig != null){
			Log.d(LOG_TAG,"StorageUtils.getFreeSpace()" + StorageUtils.getStorageFreeSpace(mDownloadConfig.getCacheFolder()));
			Log.d(LOG_TAG,"mDownloadConfig.getStorage()" + mDownloadConfig.getStorage());
			if (downloadManager.getMaxParallelDownloads() != mDownloadConfig.getMaxDownload())
				downloadManager.setMaxParallelDownloads(mDownloadConfig.getMaxDownload());
			if(StorageUtils.getStorageFreeSpace(mDownloadConfig.getCacheFolder()) < mDownloadConfig.getStorage()){
				if(mClient != null){
					mClient.onDownloadError(mInfo, DownloadError.FAIL_STORAGE);
				}
				return;
			}
			if (batterLevel < mDownloadConfig.getBatteryLevel() && !isCharging) {
				if (mClient != null) {
					mClient.onDownloadError(mInfo, DownloadError.FAIL_BATTERY_LEVEL);
				}
				return;
			}
		} 

		// initialize() runs before the listeners are attached and before the downloader is put in
		// either map.
		nexDownloader = new NexDownloader(mContext,mInfo, mInfo.getEpisodeImageUrl(),mInfo.getSubtitle(),cookie);
		if (dc != null) {
			nexDownloader.setConfig(dc);
		} else if (mDownloadConfig != null) {
			nexDownloader.setConfig(mDownloadConfig);
		}
		nexDownloader.initialize();

		final NxbOfflinePlaybackInfo finalOfflineInfo = mInfo;
		nexDownloader.setOnDownloadProgressListener(new NexDownloader.OnDownloadProgressListener() {
			@Override
			public void onDownloadProgress(NexDownloader nexDownloader, int progress, double bandwidth){
				NxbOfflinePlaybackInfo Info = finalOfflineInfo;
				if (nexDownloader != null) {
					Info = nexDownloader.getInfo();
				}
				// mClient is read once into a local, so an unregisterClient between the null check
				// and the call cannot null it.
				IDownloadInterface client = mClient;
				if (client != null) {
					try {
						client.onDownloadProgress(Info, progress, bandwidth);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}

		});

		nexDownloader.setOnDownloadErrorListener(new NexDownloader.OnDownloadErrorListener() {
			@Override
			public void onDownloadError(final NexDownloader downloader, int error) {
				Log.d(LOG_TAG,"onDownloadError error " + error);
				NxbOfflinePlaybackInfo Info = finalOfflineInfo;
				if (downloader != null) {
					Info = downloader.getInfo();
				}
				IDownloadInterface client = mClient;
				if (client != null) {
					try {
						client.onDownloadError(Info, error);
					} catch (RemoteException e) {

						e.printStackTrace();
					}
				}
				
				// Image, subtitle and ad failures are reported but leave the download running; any
				// other error stops it 200 ms later on the main thread.
				if(error == DownloadError.FAIL_DOWNLOAD_IMAGE_ERROR 
				|| error == DownloadError.FAIL_DOWNLOAD_TTML_ERROR
				|| error == DownloadError.FAIL_DOWNLOAD_AD_ERROR){
					return;
				}
				Log.d(LOG_TAG,"onDownloadError nexDownloader " + downloader);
				mHandler.postDelayed(new Runnable() {
                            public void run(){		
								NxbOfflinePlaybackInfo Info = finalOfflineInfo;	
								if (downloader != null) {
									Info = downloader.getInfo();
								}
								stopDownload(Info);
                            }
                        },200);
			}

		});

		nexDownloader.setOnDownloadCompleteListener(new NexDownloader.OnDownloadCompleteListener() {
			@Override
			public void onDownloadComplete(NexDownloader nexDownloader,double bandwidth) {

				NxbOfflinePlaybackInfo Info = finalOfflineInfo;
				if (nexDownloader != null) {
					Info = nexDownloader.getInfo();
				}
				
				if (nexDownloader != null) {					
					if (mClient != null) {
						try {
							mClient.onDownloadComplete(Info,bandwidth);
						} catch (RemoteException e) {

							e.printStackTrace();
						}
					}
				};
				// Stopping after completion frees the active slot, and stopDownload then promotes
				// the next pending download.
				stopDownload(Info);
			}
		});


		// A caller's config replaces the cached one, so later pending checks use the latest
		// maximum.
		DownloadConfig config ;
		if (dc != null){
			config = dc;
			mDownloadConfig = dc;
		}else{
			if (mDownloadConfig != null){
				config = mDownloadConfig;
			}else{
				config = new DownloadConfig(mContext);
			}
		}
		// Example: with a maximum of 2 and two active downloads, a third is queued and the client
		// gets onDownloadStart with status 4, the value getDownloadStatus returns for queued
		// videos.
		if (downloadlist != null && downloadlist.size() >= config.getMaxDownload()) {
			Log.d(LOG_TAG,"add download pending ");
			pendlist.put(info.getVideoId(), nexDownloader);

			if (mClient != null) {
				try {
					mClient.onDownloadStart(info,4);
				} catch (RemoteException e) {

					e.printStackTrace();
				}
			}

			return;
		}
		// The downloader is marked active before the posted start runs, so repeat requests are
		// rejected and the active count already includes it.
		downloadlist.put(nexDownloader.getInfo().getVideoId(), nexDownloader);

		// The release, initDownload, downloadStart order used here is the same one
		// checkPendingDownload uses for promoted entries.
		nexDownloader.downloadRelease();
		mHandler.post(new Runnable() {
			public void run() {
				{
					int initResult = nexDownloader.initDownload();

					Log.d(LOG_TAG,"startDownloading " + initResult);
					// A non-zero init result goes to the client as the error code, and
					// stopDownload frees the slot.
					if(initResult != 0){
						if (mClient != null) {
							try {
								mClient.onDownloadError(nexDownloader != null?nexDownloader.getInfo():finalOfflineInfo,initResult);
							} catch (RemoteException e1) {

								e1.printStackTrace();
							}
						}
						stopDownload(nexDownloader != null?nexDownloader.getInfo():finalOfflineInfo);
						return;
					}

					// A stored playback time means this download is being resumed
					boolean isResume = false;
					if (info != null) {
						String storedTime = PlaybackHistory.getStoredTime(mContext, info.getVideoId());
						if (!TextUtils.isEmpty(storedTime)) {
							isResume = true;
						}
					}

					int downloadStartResult = nexDownloader.downloadStart();
					if (downloadStartResult != 0) {
						if (mClient != null) {
							try {
								mClient.onDownloadError(nexDownloader != null?nexDownloader.getInfo():finalOfflineInfo,downloadStartResult);
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}
						stopDownload(nexDownloader != null?nexDownloader.getInfo():finalOfflineInfo);
						return;
					}

					if (mClient != null) {
						try {
							// Start status is 2 when a stored playback time exists and 0 for a
							// fresh download.
							mClient.onDownloadStart(nexDownloader.getInfo(),isResume ? 2 : 0);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					
					Log.d(LOG_TAG,"startDownload end");
				}
			}

		});
	}

		
	/**
	 * Promotes at most one pending downloader on a new thread, synchronized on the service so
	 * concurrent calls promote one at a time. It returns while the active count is at the cached
	 * maximum. The entry taken is the first in ConcurrentHashMap iteration order, which is not
	 * insertion order.
	 */
	private void checkPendingDownload() {
		new Thread(new Runnable() {
			@Override
			public void run() {		
				synchronized (DownloadServiceImpl.this) {
				if (downloadlist != null && mDownloadConfig != null && downloadlist.size() >= mDownloadConfig.getMaxDownload()) {
					return;
				}					
				
				if (pendlist != null && pendlist.size() > 0) {
					
					Iterator<Map.Entry<String, NexDownloader>> pendingmit = pendlist.entrySet().iterator();

					if (pendingmit.hasNext()) {
						Map.Entry<String, NexDownloader> entry = pendingmit.next();
						final NexDownloader nexDownloader = entry.getValue();
						String videoId = entry.getKey();
						// The entry leaves the pending map before the checks, so one that fails
						// storage or battery is dropped rather than retried.
						pendlist.remove(videoId);
						DownloadConfig dc = nexDownloader.getConfig();
						if (dc != null) {
							Log.d(LOG_TAG,"StorageUtils.getFreeSpace()" + StorageUtils.getStorageFreeSpace(dc.getCacheFolder()));
							Log.d(LOG_TAG,"downloadConfig.getStorage()" + dc.getStorage());
							if(StorageUtils.getStorageFreeSpace(dc.getCacheFolder()) < dc.getStorage()){
								if(mClient != null){
									try {
										mClient.onDownloadError(nexDownloader.getInfo(),DownloadError.FAIL_STORAGE);
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
								// The recursive call starts a new thread to try the next pending
								// entry once this one is rejected.
								checkPendingDownload();

								return;
							}
							if (batterLevel < dc.getBatteryLevel() && !isCharging) {							
								if (mClient != null) {
									try {
										mClient.onDownloadError(nexDownloader.getInfo(), DownloadError.FAIL_BATTERY_LEVEL);
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
								checkPendingDownload();
								return;
							}
						}
						// Runs the same start sequence as startDownload, but on this background
						// thread rather than the main looper.
						downloadlist.put(nexDownloader.getInfo().getVideoId(), nexDownloader);

						nexDownloader.downloadRelease();
						int initResult = nexDownloader.initDownload();
						Log.d(LOG_TAG,"startDownloading " + initResult);
						if(initResult != 0){
							if (mClient != null) {
								try {
									mClient.onDownloadError(nexDownloader.getInfo(), initResult);
								} catch (RemoteException e1) {
									e1.printStackTrace();
								}
							}
							// stopDownload calls checkPendingDownload again, so a failed promotion
							// hands the slot to the next pending entry.
							stopDownload(nexDownloader.getInfo());
							return;
						}

						boolean isResume = false;
						if (nexDownloader != null && nexDownloader.getInfo() != null) {
							String storedTime = PlaybackHistory.getStoredTime(mContext, nexDownloader.getInfo().getVideoId());
							if (!TextUtils.isEmpty(storedTime)) {
								isResume = true;
							}
						}

						int downloadStartResult = nexDownloader.downloadStart();
						if(downloadStartResult != 0){
							if(mClient != null){
								try {
									mClient.onDownloadError(nexDownloader.getInfo(), downloadStartResult);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
							stopDownload(nexDownloader.getInfo());
							return;
						}

						if(mClient != null){
							try {
								mClient.onDownloadStart(nexDownloader.getInfo(),isResume ? 2 : 0);
							} catch (RemoteException e) {

								e.printStackTrace();
							}
						}
						
						Log.d(LOG_TAG,"startDownload end");

					}

				}
				}
			}
		}).start();

	}

	/**
	 * Releases the video's downloader from whichever map holds it. A pending check follows every
	 * call, even when info is null or the video was unknown.
	 */
	@Override
	public void stopDownload(NxbInfo info) {

		if (info != null) {
			Log.d(LOG_TAG,"stopDownload:" + info.getVideoId());	

			NexDownloader tempNexDownloader = downloadlist.remove(info.getVideoId());
			if (tempNexDownloader != null) {
				tempNexDownloader.downloadRelease();
			}
			tempNexDownloader = pendlist.remove(info.getVideoId());
			if (tempNexDownloader != null) {
				tempNexDownloader.downloadRelease();
			}
		}

		checkPendingDownload();
	}

	/**
	 * Touches only the pending map and starts nothing, because no active slot is freed.
	 */
	@Override
	public void removePending(NxbInfo info) {
		if (info != null) {
			Log.d(LOG_TAG,"removePending:" + info.getVideoId());	
			NexDownloader tempNexDownloader = pendlist.remove(info.getVideoId());
			if (tempNexDownloader != null) {
				tempNexDownloader.downloadRelease();
			}
		}
	}

	/**
	 * With toPendings true, active downloaders are released and moved into the pending map for
	 * resumeAllDownload to restart; with false, both maps are released and emptied.
	 */
	@Override
	public void stopAllDownload(boolean toPendings) throws RemoteException {

		if (downloadlist != null && downloadlist.size() > 0) {
			Iterator<Map.Entry<String, NexDownloader>> mit = downloadlist.entrySet().iterator();

			while (mit.hasNext()) {
				Map.Entry<String, NexDownloader> entry = mit.next();
				String videoId = entry.getKey();
				NexDownloader nexDownloader = entry.getValue();
				if(nexDownloader != null)
					nexDownloader.downloadRelease();
				// The released downloader object stays in the pending map; on promotion
				// checkPendingDownload releases it again and reruns initDownload.
				if (toPendings && pendlist != null) {
					pendlist.put(videoId, nexDownloader);
				}

				// Entries are removed through the iterator while the map is being walked.
				mit.remove();
			}
		}

		if (!toPendings && pendlist != null && pendlist.size() > 0) {
			Iterator<Map.Entry<String, NexDownloader>> mit = pendlist.entrySet().iterator();
			while (mit.hasNext()) {
				Map.Entry<String, NexDownloader> entry = mit.next();
				NexDownloader nexDownloader = entry.getValue();
				if(nexDownloader != null)
					nexDownloader.downloadRelease();
				mit.remove();
			}
		}

	}

	/**
	 * Each call promotes at most one pending download; the rest start only as later stops free
	 * slots.
	 */
	@Override
	public void resumeAllDownload() throws RemoteException {

		checkPendingDownload();
	}

	/**
	 * Map membership takes priority: active gives 1 and pending gives 4. Otherwise the stored
	 * percent decides: -1 gives 0, 100 gives 3, and any other value, e.g. 40, gives 2.
	 */
	@Override
	public int getDownloadStatus(NxbInfo info) throws RemoteException {

		// 0 initial 1 download 2 pause 3 complete 4 wait
		
		if (downloadlist != null && downloadlist.containsKey(info.getVideoId())) {
			return 1;
		}

		if (pendlist != null && pendlist.containsKey(info.getVideoId())) {
			return 4;
		}
		int percent = PlaybackHistory.getPercent(mContext, info);
		
		if (percent == -1) {
			return 0;
		} else if (percent == 100) {
			return 3;
		} else {
			return 2;
		}

	}

}
