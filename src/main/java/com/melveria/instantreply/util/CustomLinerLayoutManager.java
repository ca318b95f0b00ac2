/*
 * Lets a LinearLayoutManager switch to a much slower smooth scroll. Once setSpeedSlow has run,
 * every smoothScrollToPosition builds a LinearSmoothScroller whose per-pixel time is fixed by
 * screen density. Until then the default scroller is used.
 */
package com.melveria.instantreply.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll can be slowed down (the member ticker on the pay page).
 */
public class CustomLinerLayoutManager extends LinearLayoutManager {
    private boolean slow;

    public CustomLinerLayoutManager(Context context) {
        super(context);
    }

    public void setSpeedSlow() {
        // A one-way switch: nothing clears it, so the manager stays slow for its whole life.
        slow = true;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (!slow) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 默认 25ms/英寸，这里 6 秒/英寸
                return 6000f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
