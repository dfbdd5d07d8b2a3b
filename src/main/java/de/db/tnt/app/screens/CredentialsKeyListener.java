/*
 * Submits the credentials when Enter is pressed, passing the view that received the key. Only the
 * Enter key-down is reported as consumed; the key-up and all other keys fall through.
 */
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
  
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
	boolean consumed = false;
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
      activity.submit(view);
      consumed = true;
    }
    return consumed;
  }
  
  final CustomerCredentialsActivity activity;
}
