/*
 * Dialog button handler that switches profiles app-wide and then requests a fresh user status for
 * the fragment.
 */
package de.db.tnt.app.screens.fragments;

import android.content.DialogInterface;

import de.db.tnt.app.MainApplication;

public final class ProfileSwitchConfirmListener implements DialogInterface.OnClickListener {
	final ProfileFragment fragment;

	public ProfileSwitchConfirmListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// switch profiles, then refresh the user status
		MainApplication.switchProfiles();
		// Ordered after the switch, so the status is requested once the profiles have changed.
		MainApplication.requestUserStatus(fragment, true);
	}
}
