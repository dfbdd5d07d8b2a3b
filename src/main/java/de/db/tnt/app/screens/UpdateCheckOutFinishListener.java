/*
 * After a check-out update, closes the update screen and opens the touch screen, starting it from
 * the application's main activity rather than from the activity being finished.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

import de.db.tnt.app.MainApplication;

public final class UpdateCheckOutFinishListener implements DialogInterface.OnClickListener {
    final UpdateCheckOutActivity activity;

    public UpdateCheckOutFinishListener(UpdateCheckOutActivity updateCheckOutActivity) {
        this.activity = updateCheckOutActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
        // The intent carries no flags or extras, and it is launched through the main activity's
        // context.
        MainApplication.getMainActivity().startActivity(new Intent(MainApplication.getMainActivity(), TouchActivityNew.class));
    }
}
