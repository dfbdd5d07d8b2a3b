package unnamed;

import android.view.View;

import de.db.tnt.app.screens.fragments.StartJourneyFragment;

/**
 * Any click opens station search through the fragment; the clicked view is ignored.
 */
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
