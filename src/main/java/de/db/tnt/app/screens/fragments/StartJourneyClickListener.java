/*
 * Click handler that opens the station search of the journey start screen; the clicked view is
 * ignored.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

public final class StartJourneyClickListener implements View.OnClickListener {
	final StartJourneyFragment fragment;

	public StartJourneyClickListener(StartJourneyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		StartJourneyFragment.openStationSearch(fragment);
	}
}
