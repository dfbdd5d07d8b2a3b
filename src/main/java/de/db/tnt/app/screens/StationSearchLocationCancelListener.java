/*
 * A dialog cancel listener that makes its StationSearchActivity cancel all of its running tasks.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class StationSearchLocationCancelListener implements DialogInterface.OnCancelListener {
    final StationSearchActivity activity;

    public StationSearchLocationCancelListener(StationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, by back press or outside touch, cancels all running search tasks.
        this.activity.cancelAllTasks();
    }
}
