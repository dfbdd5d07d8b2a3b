/*
 * Opens the system wireless settings screen from a dialog button.
 */
package de.db.tnt.app.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final Context context;

    public WirelessSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent wireless = new Intent("android.settings.WIRELESS_SETTINGS");
        // NEW_TASK is required when starting an activity from a context that is not itself an
        // activity, and the stored context may be of any kind.
        wireless.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(wireless);
    }
}
