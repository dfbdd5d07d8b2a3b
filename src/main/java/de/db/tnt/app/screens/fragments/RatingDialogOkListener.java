/*
 * Rating dialog button that stores 27 as the rating app version in the device preferences. It then
 * opens the app's Play Store page through an intent built from the package name and dismisses the
 * dialog.
 */
package de.db.tnt.app.screens.fragments;

import android.app.Activity;
import android.content.DialogInterface;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.util.PlayStoreUtil;

public final class RatingDialogOkListener implements DialogInterface.OnClickListener {
	final StartJourneyFragment fragment;
	final Activity activity;

	public RatingDialogOkListener(StartJourneyFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The preference is written first, so it is stored even if starting the store intent
		// throws.
		MainApplication.getDevicePrefs().setRatingAppVersion(27);
		activity.startActivity(PlayStoreUtil.buildGooglePlayIntent(activity.getPackageName()));
		dialog.dismiss();
	}
}
