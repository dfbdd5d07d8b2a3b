package unnamed;

import android.view.View;

import de.db.tnt.app.screens.fragments.PlacesFragment;

public final class PlacesClearSearchClickListener implements View.OnClickListener
{
	final PlacesFragment fragment;

	public PlacesClearSearchClickListener(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		// Clearing the text makes PlacesSearchTextWatcher hide this button, since the replacing
		// text has length zero.
		PlacesFragment.getSearchField(fragment).setText("");
	}
}
