/*
 * A RecyclerView that takes no touch input, so only code can scroll it and a running smooth scroll
 * is never cut short by a finger.
 */
package com.melveria.instantreply.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的横向条：不响应手指，慢速滚动不会被打断
 */
public class MyScrollRecyclerView extends RecyclerView {
    public MyScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepts, so the drag gesture detection in RecyclerView never starts.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false reports the event as unhandled, so it passes back to the parent and no
        // fling or drag is applied here.
        return false;
    }
}
