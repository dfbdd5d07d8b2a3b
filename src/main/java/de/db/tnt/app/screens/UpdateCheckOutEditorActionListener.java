/*
 * Starts a station lookup when the keyboard's search action is used in the check-out station
 * field, and shows a progress dialog while it runs.
 */
package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class UpdateCheckOutEditorActionListener implements TextView.OnEditorActionListener {
    final UpdateCheckOutStationActivity activity;

    public UpdateCheckOutEditorActionListener(UpdateCheckOutStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handledAction = false;
        // Only the search action is handled and consumed by returning true. Any other action, such
        // as done or next, returns false, so the default behaviour still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            UpdateCheckOutStationActivity.startStationLookup(this.activity);
            UpdateCheckOutStationActivity.showProgressDialog(this.activity);
            handledAction = true;
        }
        return handledAction;
    }
}
