package de.db.tnt.app.screens;

import android.content.DialogInterface;

/**
* Shows the progress dialog and starts the station lookup when the dialog button is clicked
*/
public final class CheckOutStationDialogClickListener implements DialogInterface.OnClickListener
{
	final UpdateCheckOutStationActivity activity;

	public CheckOutStationDialogClickListener(UpdateCheckOutStationActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Runs for any dialog button, since which is never checked; the progress dialog is shown
	 * before the lookup starts.
	 */
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which)
	{
		UpdateCheckOutStationActivity.showProgressDialog(activity);

		UpdateCheckOutStationActivity.startStationLookup(activity);
	}
}
