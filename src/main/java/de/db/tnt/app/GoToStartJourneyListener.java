/*
 * Dialog button handler that sends the controller to the start-journey screen, whichever button is
 * pressed.
 */
package de.db.tnt.app;

import android.content.DialogInterface;

public final class GoToStartJourneyListener implements DialogInterface.OnClickListener {
    final TouchController controller;

    public GoToStartJourneyListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The journey already ended on the server, so the screen is not kept from reloading.
        this.controller.goToStartJourney(false);
    }
}
