/*
 * Hardware-key counterpart of the editor action listener. Enter with a non-null search text starts
 * a manual search and is consumed. Other keys, and Enter with null text, return false.
 */
package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.view.View;

final public class StationSearchKeyListener
  implements View.OnKeyListener
{
	
  public StationSearchKeyListener(BasicStationSearchActivity basicStationSearchActivity)
  {
	  activity = basicStationSearchActivity;
  }
  
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    boolean handled = false;
    // Acts on key-down of Enter only, so the matching key-up is not consumed.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      // As with the editor action, empty but non-null text passes, so an empty field still
      // triggers the search.
      if ((BasicStationSearchActivity.getSearchField(activity).getText() != null))
      {
        BasicStationSearchActivity.triggerManualSearch(activity);
        handled = true;
      }
    }
    return handled;
  }
  
  final BasicStationSearchActivity activity;
}
