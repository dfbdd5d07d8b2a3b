package de.db.tnt.app.screens.fragments;

import android.view.View;

import de.db.tnt.app.R;

public final class PlacesPanelToggleListener implements View.OnClickListener {
	final PlacesFragment fragment;

	public PlacesPanelToggleListener(PlacesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The hint and the arrow icon change together with the details panel on every tap, keeping
		// the three in step.
		if (PlacesFragment.getDetailsView(fragment).getVisibility() == View.VISIBLE) {
			// details panel visible: hide it, show the hint if it has text and set the arrow-up icon
			PlacesFragment.getDetailsView(fragment).setVisibility(View.GONE);
			CharSequence hint = PlacesFragment.getSubtitleText(fragment).getText();
			// A null or empty hint stays hidden, so no blank hint row appears when the details
			// close.
			if (hint != null && !hint.equals("")) {
				PlacesFragment.getSubtitleText(fragment).setVisibility(View.VISIBLE);
			}
			PlacesFragment.getToggleImage(fragment).setImageResource(R.drawable.view_arrow_up);
		} else {
			// details panel hidden: show it, hide the hint and set the arrow-down icon
			PlacesFragment.getDetailsView(fragment).setVisibility(View.VISIBLE);
			PlacesFragment.getSubtitleText(fragment).setVisibility(View.GONE);
			PlacesFragment.getToggleImage(fragment).setImageResource(R.drawable.view_arrow_down);
		}
	}
}
