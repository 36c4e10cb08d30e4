/*
 * Lists the three ways video can be scaled into the view: fit centred, crop, or stretch.
 */
package com.cydara.media.player.youku;

public enum YoukuPlayerCutMode {
    /**
     * 居中适应模式
     */
    FIT_CENTER,
    /**
     * 裁切模式
     */
    CENTER_CROP,
    /**
     * 拉伸模式
     */
    FIT_XY
}
