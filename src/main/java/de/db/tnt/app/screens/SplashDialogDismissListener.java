/*
 * Closes the splash screen whenever its dialog is dismissed, whatever caused the dismissal.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class SplashDialogDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivity activity;

    public SplashDialogDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
