package de.db.tnt.app.screens;

import android.view.KeyEvent;
import android.view.View;

final public class CredentialsKeyListener
  implements View.OnKeyListener
{
	
  public CredentialsKeyListener(CustomerCredentialsActivity customerCredentialsActivity)
  {
	  activity = customerCredentialsActivity;
  }
  
  public boolean onKey(View view, int paramInt, KeyEvent paramKeyEvent)
  {
	boolean bool = false;
    // Enter key-down submits and is consumed; key-up and all other keys pass through.
    if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramInt == KeyEvent.KEYCODE_ENTER)) {
      activity.submit(view);
      bool = true;
    }
    return bool;
  }
  
  final CustomerCredentialsActivity activity;
}
