/*
 * On a dialog click, leaves the splash screen for the main touch screen and marks the launch as an
 * app start whose state comparison did not succeed.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public final class SplashTouchStartListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    public SplashTouchStartListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        Bundle bundle = new Bundle();
        // Both flags travel as intent extras, so these key strings must match the keys the
        // receiving activity reads.
        bundle.putBoolean("state_comparision_success", false);
        bundle.putBoolean("app_start", true);
        Intent touchActivity = new Intent().setClass(this.activity, TouchActivityNew.class);
        touchActivity.putExtras(bundle);
        this.activity.startActivity(touchActivity);
    }
}
