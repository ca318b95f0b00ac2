/**
 * Stand-in for the Fragmentation swipe-back module (not served here): wraps the page in an opaque
 * white layout that takes all touches, so the screen below gets none. No swipe gesture.
 */
package com.weikaiyun.fragmentation_swipeback;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.weikaiyun.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    public View attachToSwipeBack(View view) {
        FrameLayout layout = new FrameLayout(view.getContext());
        layout.setBackgroundColor(Color.WHITE);
        layout.setClickable(true);
        layout.addView(view);
        return layout;
    }
}
