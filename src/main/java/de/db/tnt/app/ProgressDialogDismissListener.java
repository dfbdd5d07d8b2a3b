/*
 * Dialog button handler that asks the controller to dismiss its progress dialog, whichever button
 * is pressed.
 */
package de.db.tnt.app;

import android.content.DialogInterface;

public final class ProgressDialogDismissListener implements DialogInterface.OnClickListener {
    final TouchController controller;

    public ProgressDialogDismissListener(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.controller.dismissProgressDialog();
    }
}
