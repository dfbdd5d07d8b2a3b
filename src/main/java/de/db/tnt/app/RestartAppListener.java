/*
 * Dialog button handler whose behaviour is fixed at construction. When isFromLoginActivity is
 * true, it restarts the app at the credentials screen and then closes the dialog. When it is
 * false, it only closes the dialog.
 */
package de.db.tnt.app;

import android.content.DialogInterface;
import android.content.Intent;

import de.db.tnt.app.screens.CustomerCredentialsActivity;

public final class RestartAppListener implements DialogInterface.OnClickListener {
    final boolean isFromLoginActivity;

    public RestartAppListener(boolean isFromLoginActivity) {
        this.isFromLoginActivity = isFromLoginActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only true starts the login screen, in a new task that replaces every open screen;
        // otherwise the dialog is just closed.
        if (isFromLoginActivity) {
            // Built from the application context, which is why the new-task flag below is needed.
            Intent intent = new Intent(MainApplication.getContext(), CustomerCredentialsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MainApplication.getContext().startActivity(intent);
        }
        // Runs in both cases, after the login screen was started when there is one.
        dialog.dismiss();
    }
}
