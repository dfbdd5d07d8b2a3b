package de.db.tnt.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

public final class StationSearchTextWatcher implements TextWatcher {
	public StationSearchTextWatcher(BasicStationSearchActivity activity) {
		super();
		this.activity = activity;
	}
  
  public void afterTextChanged(Editable paramEditable) {}
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void onTextChanged(CharSequence text, int paramInt1, int paramInt2, int paramInt3)
  {
    // Each edit passes trimmed, lower-cased text with false, e.g. "  Ab " arrives as "ab".
    activity.handleTextInput(text.toString().trim().toLowerCase(), false);
  }
  
  private final BasicStationSearchActivity activity;
}
