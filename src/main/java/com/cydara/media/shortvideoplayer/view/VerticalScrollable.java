package com.cydara.media.shortvideoplayer.view;

/**
 * 定义垂直滑动实现的接口！
 * 用于判断子控件是否支持垂直滑动，以便外层使用GlobalVP2ScrollInterceptor时，正确分发滑动交互意图
 */
public interface VerticalScrollable {
    /**
     * 判断子控件是否支持垂直滑动
     * @return true-支持垂直滑动，false-不支持
     */
    boolean isVerticalScrollable();
}
