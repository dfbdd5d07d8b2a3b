/*
 * Rating dialog button that turns the rating prompt off in the device preferences and then
 * dismisses the dialog. It does not check which button was pressed.
 */
package de.db.tnt.app.screens.fragments;

import android.content.DialogInterface;

import de.db.tnt.app.MainApplication;

public final class RatingDialogNeverListener implements DialogInterface.OnClickListener {
	final StartJourneyFragment fragment;

	public RatingDialogNeverListener(StartJourneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainApplication.getDevicePrefs().setShowRatingDialog(false);
		dialog.dismiss();
	}
}
