/** Stand-in for the BannerViewPager library (not served here): a FrameLayout around a ViewPager2 that
 *  pages its data endlessly (a large virtual count mapped back by modulo) and, between startLoop and
 *  stopLoop and while its lifecycle is not destroyed, moves to the next page every few seconds. */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements LifecycleEventObserver {
    private static final long INTERVAL = 3000;
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private Lifecycle lifecycle;
    private boolean looping;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!canLoop()) return;
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // 手动或代码翻页后重新计时
                if (looping) {
                    removeCallbacks(next);
                    postDelayed(next, INTERVAL);
                }
            }
        });
    }

    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        lifecycle.addObserver(this);
        return this;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on in this stub, so pausing the owner leaves the loop running;
        // BannerViewPager also stops the loop on pause and starts it again on resume.
        if (event == Lifecycle.Event.ON_DESTROY) stopLoop();
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** No indicator is drawn by this stand-in (the caller hides it). */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        return this;
    }

    public BannerViewPager<T> create() {
        pager.setAdapter(adapter);
        return this;
    }

    public void refreshData(List<T> list) {
        adapter.data.clear();
        adapter.data.addAll(list);
        adapter.notifyDataSetChanged();
        // 从虚拟列表中间、真实下标 0 处开始，两个方向都能无限滑动
        int size = list.size();
        pager.setCurrentItem(size > 1 ? size * (BaseBannerAdapter.MULTIPLE / 2) : 0, false);
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
                callback.onPageScrolled(adapter.real(position), offset, offsetPx);
            }

            @Override
            public void onPageSelected(int position) {
                callback.onPageSelected(adapter.real(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                callback.onPageScrollStateChanged(state);
            }
        });
    }

    /** item is a real data index; the pager moves to the nearest virtual page holding it. */
    public void setCurrentItem(int item) {
        int current = pager.getCurrentItem();
        pager.setCurrentItem(current - adapter.real(current) + item, true);
    }

    public void startLoop() {
        looping = true;
        removeCallbacks(next);
        if (canLoop()) postDelayed(next, INTERVAL);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(next);
    }

    private boolean canLoop() {
        return looping && adapter != null && adapter.data.size() > 1
                && (lifecycle == null || lifecycle.getCurrentState() != Lifecycle.State.DESTROYED);
    }
}
