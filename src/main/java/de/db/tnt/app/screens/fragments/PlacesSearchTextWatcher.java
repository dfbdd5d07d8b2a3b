package de.db.tnt.app.screens.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class PlacesSearchTextWatcher implements TextWatcher
{
	final PlacesFragment fragment;

	public PlacesSearchTextWatcher(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Decides before the change is applied, from the length the text will have. It hides the
	 * button when the field will be empty, as on clearing, and shows it otherwise.
	 */
	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
		// Toggle clear button
		if (charSequence.length() - count + after == 0)
		{
			PlacesFragment.getClearSearchButton(fragment).setVisibility(View.INVISIBLE);
		}
		else
		{
			PlacesFragment.getClearSearchButton(fragment).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
	{
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
	}
}
