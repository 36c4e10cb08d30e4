/*
 * Decides, for each touch gesture, whether the horizontal ViewPager2 held as this layout's first
 * child may page, or whether the gesture is left to the views inside the current page. On
 * ACTION_DOWN it records the start point and flags touches that begin near either side edge. On
 * each ACTION_MOVE outside a 50 ms window, it compares horizontal and vertical travel, stores the
 * result and turns the pager's user input on or off to match. The pager and the page view
 * implementing VerticalScrollable are looked up after inflation and refreshed on each page change,
 * and ACTION_UP or ACTION_CANCEL clears the gesture state.
 */
package com.cydara.media.shortvideoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * 方案核心：在最外层ViewPager的触摸拦截层，实时判断用户意图：
 * 水平滑动为横向 → 启用外层ViewPager横向滑动翻页；
 * 垂直滑动为竖向 → 内部的子ViewPager可正常滑动
 * 边缘触摸（距离控件两端50dp内）→最高优先级，直接判定为横滑，避免子控件抢占事件导致ACTION_MOVE失效
 * 防抖机制：
 * ACTION_DOWN时初始化，意图判定后在防抖时间内不重复判定，防止抖动bug
 */
public class GlobalVP2ScrollInterceptor extends LinearLayout {
    /**
     * Down-event coordinates in this view's local space; every later move in the gesture is
     * measured against them.
     */
    private float startX;
    private float startY;
    private ViewPager2 outerVP2;
    /**
     * Starts false on each gesture, so a gesture counts as vertical until a move proves it
     * horizontal; onTouchEvent reads it to choose where events go.
     */
    private boolean currentIntendHorizontal = false;
    /**
     * Time of the ACTION_DOWN or of the last intent flip; moves within debounceTime of it are not
     * judged. Reset to 0 on up or cancel.
     */
    private long lastIntendTime = 0;
    private final int touchSlop; // 系统默认触摸滑动阈值，作为基础判定值
    private View currentChildView; // 当前页面中实现VerticalScrollable的子View
    // 边缘触摸阈值（两端50dp像素值，需提前转换为px适配不同屏幕密度）
    private final int EDGE_TOUCH_THRESHOLD;
    // 标记是否处于边缘区域，边缘区域直接判定为横滑
    private boolean isEdgeTouch = false;

    // 防抖阈值（毫秒）：该时间内不重复判定，防止触摸一瞬间一系列event内出现xy彷徨不定，导致页面来回切换的bug
    private final int debounceTime;
    // 最小横向滑动判定距离
    private final int minHorizontalDistance;

    public GlobalVP2ScrollInterceptor(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The minimum horizontal travel equals the system touch slop, so a drag shorter than the
        // slop never counts as horizontal unless it started at an edge.
        minHorizontalDistance = touchSlop;
        //边缘触摸阈值
        EDGE_TOUCH_THRESHOLD = dp2px(context, 50);
        debounceTime = 50;
        // Child views are added after the constructor during XML inflation, so init defers the
        // child lookup with post.
        init();
    }

    public GlobalVP2ScrollInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minHorizontalDistance = touchSlop;
        //边缘触摸阈值
        EDGE_TOUCH_THRESHOLD = dp2px(context, 50);
        debounceTime = 50;
        init();
    }

    /**
     * dp转px工具方法，适配不同屏幕密度
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, which truncates to
        // 138 px.
        return (int) (dp * scale + 0.5f);
    }

    private void init() {
        // The setup only runs when the first child is a ViewPager2; otherwise outerVP2 stays null
        // and onInterceptTouchEvent returns false for every event.
        post(() -> {
            //获取VP2外层ViewPager2
            if (getChildCount() > 0 && getChildAt(0) instanceof ViewPager2) {
                //默认设为水平滑动
                outerVP2 = (ViewPager2) getChildAt(0);
                outerVP2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                // 关闭过度滑动效果
                outerVP2.setOverScrollMode(OVER_SCROLL_NEVER);
                // 注册ViewPager2页面切换回调，页面切换后更新当前子View
                outerVP2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Posted, so the lookup runs on a later pass of the message loop instead
                        // of inside the page-change dispatch.
                        post(() -> updateCurrentChildView());
                    }
                });
                updateCurrentChildView(); // 初始化时获取一次
            }
        });
    }

    /**
     * 获取当前VP2的向下滑动的子view
     */
    private void updateCurrentChildView() {
        // Without a pager or adapter, currentChildView keeps its previous value.
        if (outerVP2 == null || outerVP2.getAdapter() == null) return;
        // 获取外层VP2当前页的根布局
        View fragmentRoot = ((ViewGroup) outerVP2.getChildAt(0)).getChildAt(outerVP2.getCurrentItem());
        // The page root is the child of the pager's first child at the index equal to the current
        // item; getChildAt gives null when that index is out of range.
        if (fragmentRoot == null) return;
        // 在根布局中递归查找实现VerticalScrollable的子控件
        currentChildView = findVerticalScrollableView(fragmentRoot);
    }

    /**
     * 递归查找实现VerticalScrollable的子控件
     */
    private View findVerticalScrollableView(View root) {
        // Depth-first, pre-order search: the first match in child order wins, and null comes back
        // when nothing in the subtree implements the interface.
        if (root instanceof VerticalScrollable) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View childResult = findVerticalScrollableView(group.getChildAt(i));
                if (childResult != null) {
                    return childResult;
                }
            }
        }
        return null;
    }

    /**
     * 判断当前子ViewPager内的子控件是否可垂直滑动！
     */
    private boolean isCurrentChildVerticalScrollable() {
        // A null currentChildView fails the instanceof test, so a page without such a view reports
        // false.
        if (currentChildView instanceof VerticalScrollable) {
            return ((VerticalScrollable) currentChildView).isVerticalScrollable();
        }
        return false;
    }

    /**
     * 核心方法：滑动意图判定（边缘触摸强制判定为横滑）
     */
    private boolean calculateCurrentIntend(MotionEvent event) {
        // Example: with a touch slop of 8 px, dx 20 and dy 10 gives 20 >= 8 and 20 > 12, so the
        // gesture is horizontal; dx 20 and dy 18 fails because 20 < 21.6.
        float dx = Math.abs(event.getX() - startX);
        float dy = Math.abs(event.getY() - startY);
        isCurrentChildVerticalScrollable();
        Log.d("ScrollInterceptor", "dx = " + dx + "; minHorizontalDistance = " + minHorizontalDistance + "; dy * 1.2 =" + dy * 1.2 + ";  isEdgeTouch =" + isEdgeTouch);
        // An edge start wins regardless of travel, so even a mostly vertical drag that began at an
        // edge reads as horizontal.
        return isEdgeTouch || (dx >= minHorizontalDistance && dx > dy * 1.2);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (outerVP2 == null) return false;
        long currentTime = System.currentTimeMillis();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的起点坐标，初始化状态
                startX = ev.getX();
                startY = ev.getY();
                currentIntendHorizontal = false;
                // Stamping the down time opens the debounce window, so moves in the first 50 ms
                // after touching down are not judged.
                lastIntendTime = currentTime;
                // 关键：判断是否是边缘触摸，直接标记
                isEdgeTouch = (startX < EDGE_TOUCH_THRESHOLD) || (startX > getWidth() - EDGE_TOUCH_THRESHOLD);
                break;
            case MotionEvent.ACTION_MOVE:
                // debounceTime 时间间隔内不重复判定
                if (currentTime - lastIntendTime < debounceTime) {
                    // Example: down at t=0, a move at 30 ms is skipped and keeps the current
                    // intent, while a move at 60 ms is judged.
                    Log.d("ScrollInterceptor", "100ms内不频繁切换意图");
                    break;
                }
                // 计算结果判定滑动方向，防抖
                boolean newIntend = calculateCurrentIntend(ev);
                Log.d("ScrollInterceptor", "newIntend = " + newIntend + "; currentIntendHorizontal = " + currentIntendHorizontal);
                // lastIntendTime advances only on a flip, so a steady direction is re-judged on
                // every later move, while each flip opens a new 50 ms window.
                if (newIntend != currentIntendHorizontal) {
                    currentIntendHorizontal = newIntend;
                    lastIntendTime = currentTime; // 记录有效切换时间
                    Log.d("ScrollInterceptor", "意图切换：" + (newIntend ? "横滑" : "竖滑"));
                }
                // Applied on every judged move, so the pager's input follows the newest result;
                // while vertical, the pager cannot page and nested views receive the drag.
                outerVP2.setUserInputEnabled(newIntend);
                // 横滑优先拦截，竖滑让内部ViewPager处理
                return currentIntendHorizontal && super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手/取消：重置所有状态
                currentIntendHorizontal = false;
                isEdgeTouch = false;
                lastIntendTime = 0;
                break;
        }
        // Reached for down, debounced moves and up or cancel; on down the intent was just reset to
        // false, so the down event itself is never intercepted.
        return currentIntendHorizontal && super.onInterceptTouchEvent(ev);
    }

    /**
     * When the intent is horizontal and the pager exists, events reaching this layout go to the
     * pager's own onTouchEvent; otherwise LinearLayout's default handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 横滑时交给外层ViewPager2处理
        return currentIntendHorizontal && outerVP2 != null
                ? outerVP2.onTouchEvent(event)
                : super.onTouchEvent(event);
    }
}
