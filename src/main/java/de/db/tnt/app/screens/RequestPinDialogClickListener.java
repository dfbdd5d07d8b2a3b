/*
 * Submits the PIN form when a dialog button is pressed. The button index is not checked, so any
 * button wired to this listener submits.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class RequestPinDialogClickListener implements DialogInterface.OnClickListener {
    final RequestPinActivity activity;

    public RequestPinDialogClickListener(RequestPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.submit(null);
    }
}
