/*
 * Opens the station search on click and passes the travel class fixed at construction, so one
 * instance serves one class.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

import de.db.tnt.app.transferobjects.enums.TravelClass;

public final class ActiveJourneyClassClickListener implements View.OnClickListener
{
	final ActiveJourneyFragment fragment;
	/**
	 * Set once in the constructor and passed on unchanged.
	 */
	final TravelClass travelClass;

	public ActiveJourneyClassClickListener(ActiveJourneyFragment fragment, TravelClass travelClass)
	{
		this.fragment = fragment;
		this.travelClass = travelClass;
	}

	@Override
	public final void onClick(View v)
	{
		ActiveJourneyFragment.openStationSearch(fragment, travelClass);
	}
}
