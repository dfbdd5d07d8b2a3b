/*
 * Dialog button handler that resets the inactive profile of the customer type fixed at
 * construction. It does not check which button was pressed, so it acts the same for any button it
 * is attached to.
 */
package de.db.tnt.app.screens.fragments;

import android.content.DialogInterface;

import de.db.tnt.app.util.CustomerType;

public final class ProfileDeleteConfirmListener implements DialogInterface.OnClickListener {
	final ProfileFragment fragment;
	final CustomerType type;

	public ProfileDeleteConfirmListener(ProfileFragment fragment, CustomerType type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProfileFragment.resetInactiveProfile(fragment, type);
	}
}
