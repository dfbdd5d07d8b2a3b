/*
 * Timer task that, when it fires, calls the splash activity's runTouchTransition step.
 */
package de.db.tnt.app.screens;

import java.util.TimerTask;

public final class SplashTimerTask extends TimerTask {
    final SplashActivity activity;

    public SplashTimerTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity.runTouchTransition(this.activity);
    }
}
