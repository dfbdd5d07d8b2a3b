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
  
  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Acts on key-down of Enter (code 66) only, so the matching key-up is not consumed.
    if ((paramKeyEvent.getAction() == 0) && (paramInt == 66)) {
      // Empty text still searches; only null text is skipped.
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
