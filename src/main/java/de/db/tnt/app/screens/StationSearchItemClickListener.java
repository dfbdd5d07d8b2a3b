/*
 * Passes the station at the tapped position to handleOnStationClick, together with the activity's
 * current lookup type. The position indexes stationAdapter, so the list must be backed by that
 * adapter.
 */
package de.db.tnt.app.screens;

import android.view.View;
import android.widget.AdapterView;

public final class StationSearchItemClickListener implements AdapterView.OnItemClickListener {
	public StationSearchItemClickListener(BasicStationSearchActivity activity) {
		super();
		this.activity = activity;
	}
  
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.handleOnStationClick(activity.stationAdapter.getItem(position), BasicStationSearchActivity.getLookupType(activity));
	}
  
	private final BasicStationSearchActivity activity;
}
