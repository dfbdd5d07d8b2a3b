/*
 * Dialog button handler that opens the phone dialer, prefilled with the customer care number from
 * the app's properties, whichever button was pressed.
 */
package de.db.tnt.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.db.tnt.app.util.TnTProperty;

public final class CustomerCareCallListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens the dialer with the customer care number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The number is read from the properties on each click, not when the listener is built.
        intent.setData(Uri.parse("tel:" + MainApplication.getProperty(TnTProperty.CC_PHONE_NUMBER)));
        // Started from the application context, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getContext().startActivity(intent);
    }
}
