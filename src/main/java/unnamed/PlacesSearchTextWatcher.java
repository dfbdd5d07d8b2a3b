package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import de.db.tnt.app.screens.fragments.PlacesFragment;

public final class PlacesSearchTextWatcher implements TextWatcher
{
	final PlacesFragment fragment;

	public PlacesSearchTextWatcher(PlacesFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Decides before the change is applied, from after, the length of the inserted text. It hides
	 * the button when nothing is inserted, as on clearing, and shows it otherwise.
	 */
	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
	{
		// Toggle clear button
		if (after == 0)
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
