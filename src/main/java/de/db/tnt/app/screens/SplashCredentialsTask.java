/*
 * Timer task that leaves the splash screen for the customer credentials screen, attaching an empty
 * bundle as extras.
 */
package de.db.tnt.app.screens;

import android.content.Intent;
import android.os.Bundle;

import java.util.TimerTask;

public final class SplashCredentialsTask extends TimerTask {
    final SplashActivity activity;
    public SplashCredentialsTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        Intent touchActivity = new Intent().setClass(this.activity, CustomerCredentialsActivity.class);
        touchActivity.putExtras(bundle);
        // finish only requests that the activity close, so the same activity can still start the
        // next screen on the following line.
        this.activity.finish();
        this.activity.startActivity(touchActivity);
    }
}
