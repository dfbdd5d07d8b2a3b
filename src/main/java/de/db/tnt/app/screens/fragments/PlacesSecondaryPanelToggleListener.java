/*
 * Flips the secondary panel on each click: VISIBLE becomes GONE, and any other state, including
 * INVISIBLE, becomes VISIBLE.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

public final class PlacesSecondaryPanelToggleListener implements View.OnClickListener {
	final PlacesFragment fragment;

	public PlacesSecondaryPanelToggleListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (PlacesFragment.getSecondaryPanel(fragment).getVisibility() == View.VISIBLE) {
			// GONE rather than INVISIBLE, so the panel also frees its layout space.
			PlacesFragment.getSecondaryPanel(fragment).setVisibility(View.GONE);
		} else {
			PlacesFragment.getSecondaryPanel(fragment).setVisibility(View.VISIBLE);
		}
	}
}
