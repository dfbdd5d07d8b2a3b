/*
 * Polling task run on the controller's Timer. It runs until a check-out location is known or the
 * time limit since the check-out start has passed. It then stops the Timer and hands the location,
 * which may be null, to checkOutWithLocation on the activity's UI thread.
 */
package de.db.tnt.app;

import android.location.Location;

import java.util.TimerTask;

/**
 * Waits on the controller's Timer for the check-out location, checking once a second.
 */
public final class JourneyTimerTask extends TimerTask {
    final TouchController controller;

    public JourneyTimerTask(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Waits at most 10 seconds from the confirmation; after that the check-out goes on
        // without a location (with location off, or no fresh fix, nothing else ends the wait).
        if (TouchController.getLocation(controller) == null
                && System.currentTimeMillis() - TouchController.getCheckOutStartMillis(controller) < 10000) {
            // A TimerTask runs only once, so the next check is a new task on the same Timer.
            TouchController.getTimer(controller).schedule(TouchController.getTimerTask(controller), 1000);
            return;
        }
        // Example: with the start at 0 ms, a check at 9,500 ms with no location reschedules, and
        // one at 10,500 ms gets here. Cancel ends the Timer's thread, and a cancelled Timer
        // accepts no more tasks.
        TouchController.getTimer(controller).cancel();
        // Cleared so the controller holds no cancelled Timer.
        TouchController.setTimer(controller, null);

        // Copied into a final local for the Runnable. It is null when no location arrived within
        // the limit.
        final Location location = TouchController.getLocation(controller);
        // The check-out touches the progress dialog and starts tasks, so it runs on the UI thread.
        TouchController.getActivity(controller).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static accessor receives the controller and the location the wait ended
                // with.
                TouchController.checkOutWithLocation(controller, location);
            }
        });
    }
}
