/** Stand-in for the TitleBar library (not served here): a plain FrameLayout; keeps the default style. */
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hjq.bar.style.CommonBarStyle;

public class TitleBar extends FrameLayout {
    private static CommonBarStyle sDefaultStyle;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultStyle(CommonBarStyle style) {
        sDefaultStyle = style;
    }
}
