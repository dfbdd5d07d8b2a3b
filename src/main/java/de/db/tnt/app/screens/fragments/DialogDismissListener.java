/*
 * Closes the dialog on a button press; which is never checked, so every button this listener is
 * attached to behaves the same.
 */
package de.db.tnt.app.screens.fragments;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
	final StartJourneyFragment fragment;

	public DialogDismissListener(StartJourneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; no preference is written.
		dialog.dismiss();
	}
}
