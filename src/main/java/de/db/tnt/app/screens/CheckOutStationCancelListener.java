/*
 * Dismisses the station activity's progress dialog when a dialog is cancelled, by passing the held
 * activity to a static helper.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

public final class CheckOutStationCancelListener implements DialogInterface.OnCancelListener
{
	final UpdateCheckOutStationActivity activity;

	public CheckOutStationCancelListener(UpdateCheckOutStationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog)
	{
		UpdateCheckOutStationActivity.dismissProgressDialog(activity);
	}
}
