/*
 * Long-press handler that passes the customer type given at construction to the fragment's delete
 * callback.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

import de.db.tnt.app.util.CustomerType;

public final class ProfileDeleteLongClickListener implements View.OnLongClickListener {
	final ProfileFragment fragment;
	final CustomerType type;

	public ProfileDeleteLongClickListener(ProfileFragment fragment, CustomerType type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public final boolean onLongClick(View v) {
		// long-pressing a tile triggers the profile delete callback
		fragment.deleteProfileCallback(type);
		// Returning true consumes the long press, so no regular click follows it.
		return true;
	}
}
