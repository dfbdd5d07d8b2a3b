/*
 * Starts a station lookup and shows the progress dialog when Enter is pressed in the station
 * field, consuming only that key-down.
 */
package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.view.View;

public final class CheckOutStationKeyListener implements View.OnKeyListener
{
	final UpdateCheckOutStationActivity activity;

	public CheckOutStationKeyListener(UpdateCheckOutStationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent)
	{
		boolean result = false;

		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
				// Look up stations when the enter key is hit
				case KeyEvent.KEYCODE_ENTER:

					UpdateCheckOutStationActivity.startStationLookup(activity);
					UpdateCheckOutStationActivity.showProgressDialog(activity);

					result = true;
					break;
			}
		}

		// Key-up events and all other keys return false, so the view handles them normally,
		// including the ACTION_UP of Enter.
		return result;
	}
}
