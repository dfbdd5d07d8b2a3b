package unnamed;

import android.content.DialogInterface;

import de.db.tnt.app.screens.RequestPinActivity;

public final class RequestPinDialogClickListener implements DialogInterface.OnClickListener {
    final RequestPinActivity activity;

    public RequestPinDialogClickListener(RequestPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any dialog button submits the PIN, because the which argument is never read.
        this.activity.submit(null);
    }
}
