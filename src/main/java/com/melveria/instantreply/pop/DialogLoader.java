/*
 * Shows modal loading dialogs built from one shared layout and keeps every dialog it shows in a
 * static list, so one stopLoading call closes all of them at once. The plain variant can be
 * dismissed by touching outside it. The cancel variant ignores outside touches and swallows every
 * key press, so only stopLoading closes it.
 */
package com.melveria.instantreply.pop;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;

import com.melveria.instantreply.R;

import java.util.ArrayList;

public class DialogLoader
{

    /**
     * Grows with each show call and is emptied only by stopLoading, so dialogs the user already
     * dismissed stay listed until then.
     */
    private static final ArrayList<AppCompatDialog> LOADERS = new ArrayList<>();
    private static final String DEFAULT_LOADER = LoaderStyle.ThreeBounce.name();

    public static void showLoading(Context ctx, Enum<LoaderStyle> type)
    {
        showLoading(ctx, type.name());
    }

    public static synchronized void showLoading(Context ctx, String loaderType)
    {
        if (ctx != null) {
        final AppCompatDialog dialog = new AppCompatDialog(ctx, R.style.dialog);

        dialog.setContentView(R.layout.dialog_base_loading);

        dialog.setCanceledOnTouchOutside(true);

        LOADERS.add(dialog);

        dialog.show();
        }

    }
    public static synchronized void showLoadingCancel(Context ctx)
    {

        if (ctx != null) {
            final AppCompatDialog dialog = new AppCompatDialog(ctx, R.style.dialog);

            dialog.setContentView(R.layout.dialog_base_loading);

            dialog.setCanceledOnTouchOutside(false);

            // Returning true consumes every key, including back, so the user cannot close this
            // dialog from the keyboard.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            LOADERS.add(dialog);

            dialog.show();
        }
    }


    public static void showLoading(Context ctx)
    {
        showLoading(ctx, DEFAULT_LOADER);
    }

    public static synchronized void stopLoading()
    {
        // The isShowing check skips dialogs the user already closed, so only visible ones get
        // dismissed.
        for (AppCompatDialog di : LOADERS)
        {
            if (di != null)
            {
                if (di.isShowing())  di.dismiss();
            }
        }
        LOADERS.clear();
    }

}
