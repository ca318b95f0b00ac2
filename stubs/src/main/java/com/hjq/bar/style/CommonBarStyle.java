/** Stand-in for the TitleBar library (not served here): the drawables a title bar style supplies. */
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class CommonBarStyle {
    public abstract Drawable createBackIcon(Context context);

    public abstract Drawable createBackgroundDrawable(Context context);
}
