/*
 * When the PIN dialog is cancelled, cancels any running PIN task and clears the activity's
 * reference to it.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class RequestPinCancelListener implements DialogInterface.OnCancelListener {
    final RequestPinActivity activity;

    public RequestPinCancelListener(RequestPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (RequestPinActivity.getPinTask(this.activity) != null) {
            // The task is cancelled before the reference is cleared, because once cleared the
            // activity can no longer reach it.
            RequestPinActivity.getPinTask(this.activity).cancel(true);
            RequestPinActivity.clearPinTask(this.activity);
        }
    }
}
