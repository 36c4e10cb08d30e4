package com.youku.android.argift;

/**
 * AR礼物资源
 */
public class ArGiftResource {
}
