package unnamed;

import android.view.View;

import de.db.tnt.app.screens.fragments.PlacesFragment;

/**
 * Any click calls addPlaceReminder on the fragment; the clicked view is ignored.
 */
public final class PlacesClickListener implements View.OnClickListener {
	final PlacesFragment fragment;

	public PlacesClickListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		PlacesFragment.addPlaceReminder(fragment);
	}
}
