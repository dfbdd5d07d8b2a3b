package unnamed;

import android.content.DialogInterface;

import de.db.tnt.app.TouchController;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    final TouchController controller;

    public CancelDialogListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TouchController.clearTouchPending(controller);
    }
}
