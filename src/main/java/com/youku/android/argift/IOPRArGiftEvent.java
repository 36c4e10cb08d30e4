package com.youku.android.argift;

/**
 * Control surface for AR gift playback: listener, start from a video URI, stop, and resources.
 */
public interface IOPRArGiftEvent {
	/**
	 * 设置外部监听
	 */
	void SetArGiftListener(ArGiftListener listener);
	/**
	 * 启动AR礼物
	 * @param arGiftURI 礼物视频URL
	 */
	void StartArGift(String arGiftURI);
	/**
	 * 停止AR礼物
	 * @param arGiftId  AR礼物ID
	 */
	void StopArGift(String arGiftId);
	/**
	 * 添加AR礼物资源
	 * @param arGiftId    AR礼物ID
	 * @param resource    AR礼物资源
	 */
	void AddArGiftResource(String arGiftId, ArGiftResource resource);
}
