// Stand-in for Google Play Services' com.google.android.gms.common.GooglePlayServicesUtil. The
// services this app uses are the stand-ins beside this file, so they are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS in this stub, unlike Google Play Services, which reports an error code
        // when the services are missing, disabled or out of date.
        return ConnectionResult.SUCCESS;
    }

    /**
     * A dialog that tells the user about the error, or null for SUCCESS, which needs none. The
     * request code is that of a resolving activity, which the stand-in does not have.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play-Dienste sind nicht verfügbar (Fehler " + errorCode + ").")
                .create();
    }
}
