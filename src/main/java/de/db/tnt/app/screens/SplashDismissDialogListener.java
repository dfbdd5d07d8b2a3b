/*
 * Closes the splash screen when a dialog button is pressed. The button index is not checked.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class SplashDismissDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    public SplashDismissDialogListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
