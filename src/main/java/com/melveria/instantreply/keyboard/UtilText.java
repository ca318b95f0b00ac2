/*
 * Reads the primary clipboard's first item as text for the keyboard.
 */
package com.melveria.instantreply.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class UtilText {

    //剪贴板第一条的文字，没有时返回 ""
    public static String getClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns non-text items, such as a URI or an intent, into text, so any first
        // item yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
