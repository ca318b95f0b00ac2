/** Stand-in for the XXPermissions library (not served here): permission checks only. */
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public final class XXPermissions {
    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            // Only the overlay permission is special-cased here, unlike XXPermissions.
            boolean granted = Manifest.permission.SYSTEM_ALERT_WINDOW.equals(p) ? Settings.canDrawOverlays(context)
                    : context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (!granted) return false;
        }
        return true;
    }
}
