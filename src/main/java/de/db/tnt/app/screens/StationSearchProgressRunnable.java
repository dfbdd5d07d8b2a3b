/*
 * Runnable that closes the progress dialog first and then shows the location settings dialog, so
 * the two dialogs are not on screen at the same time.
 */
package de.db.tnt.app.screens;

public final class StationSearchProgressRunnable implements Runnable {
    final StationSearchActivity activity;

    public StationSearchProgressRunnable(StationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dismissProgressDialog();
        StationSearchActivity.showLocationSettingsDialog(this.activity);
    }
}
