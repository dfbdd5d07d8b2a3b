package de.db.tnt.app.screens;

import android.view.View;

public final class UpdateCheckOutStationClickListener implements View.OnClickListener {
    
    final UpdateCheckOutActivity activity;

    private UpdateCheckOutStationClickListener(UpdateCheckOutActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; this constructor only forwards to the private one.
     */
    public UpdateCheckOutStationClickListener(UpdateCheckOutActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onClick(View view) {
        this.activity.showStationInput();
    }
}
