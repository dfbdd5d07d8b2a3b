/*
 * On click, opens the conductor view only when the app-wide user state is checked in and holds
 * check-in travel data; otherwise asks the hosting activity to request a fresh status.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;

public final class ActiveJourneyCheckInClickListener implements View.OnClickListener
{
	final ActiveJourneyFragment fragment;

	public ActiveJourneyCheckInClickListener(ActiveJourneyFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		SPState userStatus = MainApplication.getUserStatus().getStateObject();

		// The flag is tested first, so travel data is only read for CHECKIN states and must be
		// non-null there.
		if (SPStateFlag.CHECKIN.equals(userStatus.getStateFlag()) && userStatus.getTravelData().getCheckIn() != null)
		{
			// Checked in with check-in data present
			ActiveJourneyFragment.openConductor(fragment);
		}
		else
		{
			// Something is wrong, sync status!
			((TouchActivityNew)fragment.getActivity()).requestStatus();
		}
	}
}
