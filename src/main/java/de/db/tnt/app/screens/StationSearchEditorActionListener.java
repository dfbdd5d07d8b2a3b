package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.widget.TextView;

final public class StationSearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  public StationSearchEditorActionListener(BasicStationSearchActivity basicStationSearchActivity)
  {
	  activity = basicStationSearchActivity;
  }
  
  public boolean onEditorAction(TextView textView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Action 3 is the IME search action; returning true consumes it.
    if (paramInt == 3) {
      // Empty but non-null text still triggers the search.
      if ((BasicStationSearchActivity.getSearchField(activity).getText() != null))
      {
        BasicStationSearchActivity.triggerManualSearch(activity);
        bool = true;
      }
    }
    return bool;
  }
  
  final BasicStationSearchActivity activity;
}
