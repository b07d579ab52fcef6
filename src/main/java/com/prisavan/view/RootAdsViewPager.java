/*
 * Wraps ViewPager touch handling: dispatchTouchEvent watches every gesture before the pager sees
 * it, while the noScroll flag blocks the pager's own intercept and touch handling so pages cannot
 * be swiped.
 */
package com.prisavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

// 开屏广告ViewPager：报告触摸状态，轻点当前页时回调位置，可禁止滑动
public class RootAdsViewPager extends ViewPager {
    private OnAdPagerItemClickListener itemClickListener;
    private OnAdPagerTouchListener touchListener;
    /**
     * When true, the pager neither intercepts nor handles touches, but dispatchTouchEvent still
     * reports taps and touch state.
     */
    private boolean noScroll;
    private float downX, downY;
    /**
     * Largest finger movement, in pixels scaled for the device, that still counts as a tap.
     */
    private final int touchSlop;

    public interface OnAdPagerItemClickListener {
        void onItemClick(int position);
    }

    public interface OnAdPagerTouchListener {
        void onTouchStateChanged(boolean isTouchState);
    }

    public RootAdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRootAdsPagerItemClickListener(OnAdPagerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnRootAdsViewPagerTouchListener(OnAdPagerTouchListener listener) {
        touchListener = listener;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                setTouching(true);
                break;
            case MotionEvent.ACTION_UP:
                setTouching(false);
                // Counts as a tap only if the finger moved less than touchSlop on both axes since
                // DOWN; with a slop of 8, a 5-pixel drift still clicks and a 10-pixel swipe does
                // not.
                if (itemClickListener != null && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    itemClickListener.onItemClick(getCurrentItem());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setTouching(false);
                break;
        }
        super.dispatchTouchEvent(ev);
        // 始终接收整个手势，禁止滑动时也能识别点击
        return true;
    }

    private void setTouching(boolean touching) {
        if (touchListener != null) touchListener.onTouchStateChanged(touching);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits before super, so with noScroll set the base pager never sees the event
        // and cannot begin a drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
