/*
 * Relays each change in a search field to the activity's text handler; only the during-change
 * callback acts, while the before and after callbacks are empty.
 */
package de.db.tnt.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

public final class StationSearchTextWatcher implements TextWatcher {
	public StationSearchTextWatcher(BasicStationSearchActivity activity) {
		super();
		this.activity = activity;
	}
  
  public void afterTextChanged(Editable s) {}
  
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Each edit passes trimmed, lower-cased text with false, e.g. "  Ab " arrives as "ab".
    activity.handleTextInput(text.toString().trim().toLowerCase(), false);
  }
  
  /**
   * Final reference, so the watcher always reports to the activity it was built with.
   */
  private final BasicStationSearchActivity activity;
}
