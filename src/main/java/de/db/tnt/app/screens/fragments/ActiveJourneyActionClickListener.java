/*
 * Opens the reminder settings of the held active-journey fragment whenever the bound view is
 * clicked, through a static fragment helper.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

public final class ActiveJourneyActionClickListener implements View.OnClickListener
{
	final ActiveJourneyFragment fragment;

	public ActiveJourneyActionClickListener(ActiveJourneyFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		ActiveJourneyFragment.openReminderSettings(fragment);
	}
}
