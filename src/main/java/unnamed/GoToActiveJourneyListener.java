package unnamed;

import android.content.DialogInterface;

import de.db.tnt.app.TouchController;

public final class GoToActiveJourneyListener implements DialogInterface.OnClickListener {
    final TouchController controller;

    public GoToActiveJourneyListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The server reports a journey the app does not know yet, so the screen is not kept from
        // reloading.
        this.controller.goToActiveJourney(false, false);
    }
}
