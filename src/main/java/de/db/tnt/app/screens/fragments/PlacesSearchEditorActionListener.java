/*
 * Starts the places search when the keyboard's search action fires and reports it handled; other
 * actions return false so the text view keeps its default handling.
 */
package de.db.tnt.app.screens.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Starts the search on the keyboard search action
 */
public final class PlacesSearchEditorActionListener implements TextView.OnEditorActionListener
{
	final PlacesFragment fragment;

	public PlacesSearchEditorActionListener(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
	{
		boolean result = false;

		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			// This is the same entry point the Enter key listener uses.
			PlacesFragment.startSearch(fragment);

			result = true;
		}

		return result;
	}
}
