package de.db.tnt.app.screens.fragments;

import android.view.View;

/**
 * Holds no state beyond the fragment, so one instance can serve every tile.
 */
public final class ProfileSwitchClickListener implements View.OnClickListener {
	final ProfileFragment fragment;

	public ProfileSwitchClickListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// clicking on a tile triggers the profile switch callback
		fragment.switchProfileCallback();
	}
}
