package com.cydara.media.shortvideoplayer.adapter.transformer

/**
 *　在设置了transform之后，本适配器会提供一个默认的动画样式
 *　@property TRANSFORMER_3D 3D动画
 *　@property TRANSFORMER_ALPHA_SCALE 透明、放大缩小动画
 */
enum class SmartTransformer {

    /**
     * 3D动画
     */
    TRANSFORMER_3D,

    /**
     * 透明、放大缩小动画
     */
    TRANSFORMER_ALPHA_SCALE
}
