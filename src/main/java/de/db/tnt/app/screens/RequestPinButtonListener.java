/*
 * Submits the PIN form when its button is clicked.
 */
package de.db.tnt.app.screens;

import android.view.View;

public final class RequestPinButtonListener implements View.OnClickListener {
    final RequestPinActivity activity;

    public RequestPinButtonListener(RequestPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Button clicks always pass null; only the key listener hands over a view.
        this.activity.submit(null);
    }
}
