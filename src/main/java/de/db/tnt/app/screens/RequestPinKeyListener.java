/*
 * Submits the PIN form when Enter is pressed in a view, passing that view to submit.
 */
package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.view.View;

public final class RequestPinKeyListener implements View.OnKeyListener {
    final RequestPinActivity activity;

    public RequestPinKeyListener(RequestPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event of Enter submits, so one press submits once. Other keys and the
        // key-up event return false and pass on to default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        this.activity.submit(v);
        return true;
    }
}
