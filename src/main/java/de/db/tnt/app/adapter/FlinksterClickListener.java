/*
 * Starts an external search intent built by FlinksterIntentBuilder when a vehicle row is clicked.
 * If no activity can handle it, the store intent for the package is started only when that package
 * is not installed.
 */
package de.db.tnt.app.adapter;

import android.content.ActivityNotFoundException;
import android.view.View;

import de.db.tnt.app.transferobjects.SPCoordinate;
import de.db.tnt.app.transferobjects.SPVehicle;
import de.db.tnt.app.util.PlayStoreUtil;
import de.db.tnt.app.util.intentBuilder.FlinksterIntentBuilder;

final public class FlinksterClickListener
  implements View.OnClickListener
{
  public FlinksterClickListener(ExpendableVehicleAdapter expendableVehicleAdapter, SPVehicle sPVehicle)
  {
	  adapter = expendableVehicleAdapter;
	  vehicle = sPVehicle;
  }
  
  public void onClick(View view)
  {
	  SPCoordinate sPCoordinate = this.vehicle.getCoordinate();
	  // A vehicle without its own coordinate falls back to its station's coordinate. getStation()
	  // is dereferenced without a check, so such a vehicle must have a station.
	  if (sPCoordinate == null) {
		  sPCoordinate = this.vehicle.getStation().getCoordinate();
	  }
	  try
	  {
	      ExpendableVehicleAdapter.getContext(adapter).startActivity(FlinksterIntentBuilder.buildSearchIntent(sPCoordinate));
	      return;
	  } catch (ActivityNotFoundException activityNotFoundException) {
	      if (!PlayStoreUtil.isPackageInstalled("de.bahn.flinkster", ExpendableVehicleAdapter.getContext(adapter))) {
	        ExpendableVehicleAdapter.getContext(adapter).startActivity(PlayStoreUtil.buildGooglePlayIntent("de.bahn.flinkster"));
	      }
	  }
  }
  
  final ExpendableVehicleAdapter adapter;
  final SPVehicle vehicle;
}
