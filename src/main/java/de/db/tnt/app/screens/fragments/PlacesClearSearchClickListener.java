/*
 * Clears the places search field on click; the search text watcher then hides the clear button,
 * because the text will be empty.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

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
		PlacesFragment.getSearchField(fragment).setText("");
	}
}
