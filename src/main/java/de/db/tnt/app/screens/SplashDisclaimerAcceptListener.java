/*
 * When the disclaimer is accepted, records in the device preferences that it has been shown,
 * dismisses the dialog and continues the splash startup.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

import de.db.tnt.app.MainApplication;

public final class SplashDisclaimerAcceptListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    public SplashDisclaimerAcceptListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is set first, so it is recorded before startup proceeds.
        MainApplication.getDevicePrefs().setDisclaimerBeenShown(true);
        dialog.dismiss();
        SplashActivity.runStartup(this.activity);
    }
}
