/*
 * Starts a manual station search when the keyboard's search action fires and reports the action as
 * handled. Every other action returns false and is left to default handling.
 */
package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final public class StationSearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  public StationSearchEditorActionListener(BasicStationSearchActivity basicStationSearchActivity)
  {
	  activity = basicStationSearchActivity;
  }
  
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean handled = false;
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Only a null text is rejected; an empty text passes, so an empty field still starts a
      // search.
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
