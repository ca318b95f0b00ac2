/**
 * Stand-in for the DToast library (not served here): an android Toast with a custom view;
 * cancel() cancels the last one shown.
 */
package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DToast {
    private static Toast last;
    private final Toast toast;
    private View view;

    private DToast(Context context) {
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    public DToast setView(View v) {
        view = v;
        toast.setView(v);
        return this;
    }

    public DToast setText(int viewId, String text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        last = toast;
        toast.show();
    }

    public static void cancel() {
        if (last != null) {
            last.cancel();
            last = null;
        }
    }
}
