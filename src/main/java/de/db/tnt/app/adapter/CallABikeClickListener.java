/*
 * Opens an external app's search for the adapter's current station coordinate when a view is
 * clicked, using the intent built by CallABikeIntentBuilder.
 */
package de.db.tnt.app.adapter;

import android.content.ActivityNotFoundException;
import android.view.View;

import de.db.tnt.app.util.PlayStoreUtil;
import de.db.tnt.app.util.intentBuilder.CallABikeIntentBuilder;

final public class CallABikeClickListener
  implements View.OnClickListener
{
  public CallABikeClickListener(BikesAdapter bikesAdapter)
  {
	  adapter = bikesAdapter;
  }
  
  public void onClick(View view)
  {
    try
    {
      BikesAdapter.getContext(adapter).startActivity(CallABikeIntentBuilder.buildSearchIntent(BikesAdapter.getStation(adapter).getCoordinate()));
      return;
    }
    catch (ActivityNotFoundException activityNotFoundException)
    {
      // If no activity handled the search intent, the store intent for the package is started only
      // when the package is not installed; otherwise the click does nothing more.
      if (!PlayStoreUtil.isPackageInstalled("de.bahn.callabike", BikesAdapter.getContext(adapter)))
      {
    	BikesAdapter.getContext(adapter).startActivity(PlayStoreUtil.buildGooglePlayIntent("de.bahn.callabike"));
      }
    }
  }
  
  final BikesAdapter adapter;
}
