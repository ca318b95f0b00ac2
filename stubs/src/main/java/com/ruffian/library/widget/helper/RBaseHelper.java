/** Stand-in for the RWidgetHelper library (not served here): keeps a view's fill colour, border and
 *  top-left corner radius (or a given drawable) and rebuilds the view's background on every change. */
package com.ruffian.library.widget.helper;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBaseHelper {
    protected final View view;
    private int backgroundColor, borderColor, borderWidth;
    private float radiusTopLeft;
    private Drawable backgroundDrawable;

    public RBaseHelper(View view) {
        this.view = view;
        // 没有自定义属性：初始填充色取布局里的纯色背景；边框宽度默认 2dp，设了边框颜色才看得见
        Drawable bg = view.getBackground();
        if (bg instanceof ColorDrawable) backgroundColor = ((ColorDrawable) bg).getColor();
        borderWidth = Math.round(2 * view.getResources().getDisplayMetrics().density);
    }

    public RBaseHelper setBackgroundColorNormal(int color) {
        backgroundColor = color;
        backgroundDrawable = null;
        return update();
    }

    public RBaseHelper setBorderColorNormal(int color) {
        borderColor = color;
        return update();
    }

    public RBaseHelper setBorderWidthNormal(int width) {
        borderWidth = width;
        return update();
    }

    public RBaseHelper setCornerRadiusTopLeft(float radius) {
        radiusTopLeft = radius;
        return update();
    }

    public RBaseHelper setBackgroundDrawableNormal(Drawable drawable) {
        backgroundDrawable = drawable;
        return update();
    }

    private RBaseHelper update() {
        if (backgroundDrawable != null) {
            view.setBackground(backgroundDrawable);
            return this;
        }
        // This builds one drawable with no states. RWidgetHelper builds a state list with pressed,
        // disabled and selected variants.
        GradientDrawable d = new GradientDrawable();
        d.setColor(backgroundColor);
        d.setStroke(borderWidth, borderColor);
        d.setCornerRadii(new float[]{radiusTopLeft, radiusTopLeft, 0, 0, 0, 0, 0, 0});
        view.setBackground(d);
        return this;
    }
}
