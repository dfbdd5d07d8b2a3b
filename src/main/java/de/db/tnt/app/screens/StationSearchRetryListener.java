/*
 * Retry button handler that shows the progress dialog first, then repeats the station request with
 * the activity's stored lookup type and last lookup value.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

final public class StationSearchRetryListener
  implements DialogInterface.OnClickListener
{
  public StationSearchRetryListener(BasicStationSearchActivity basicStationSearchActivity) {
	activity = basicStationSearchActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
	activity.showProgressDialog();
    activity.requestStations(BasicStationSearchActivity.getLookupType(activity), BasicStationSearchActivity.getLastLookupValue(activity));
  }
  
  final BasicStationSearchActivity activity;
}
