/*
 * Starts the places search on the key-down of Enter and consumes it; key-up events and other keys
 * go unhandled.
 */
package de.db.tnt.app.screens.fragments;

import android.view.KeyEvent;
import android.view.View;

public final class PlacesSearchKeyListener implements View.OnKeyListener
{
	final PlacesFragment fragment;

	public PlacesSearchKeyListener(PlacesFragment placesFragment)
	{
		this.fragment = placesFragment;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent)
	{
		boolean result = false;

		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
				// Start the search when enter key is hit
				case KeyEvent.KEYCODE_ENTER:

					PlacesFragment.startSearch(fragment);

					result = true;
					break;
			}
		}

		// Only ACTION_DOWN is consumed, so the ACTION_UP of Enter still reaches the view.
		return result;
	}
}
