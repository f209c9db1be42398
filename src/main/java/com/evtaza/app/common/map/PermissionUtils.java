package com.evtaza.app.common.map;

import android.content.pm.PackageManager;

/**
 * Reads the outcome of a runtime permission request.
 */
public class PermissionUtils {

    /**
     * True when the permission is among those asked for and was granted.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
