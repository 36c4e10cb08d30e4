/*
 * Declares only a private log tag, visible solely inside this source file.
 */
package com.youku.youkuplayer.plugin.watermark

private const val TAG = "WaterMarkPlugin"
