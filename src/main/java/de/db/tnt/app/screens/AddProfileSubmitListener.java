/*
 * Dialog button handler that calls the activity's submit with a null view, whichever button was
 * pressed.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

final public class AddProfileSubmitListener
  implements DialogInterface.OnClickListener
{
	
  public AddProfileSubmitListener(AddProfileActivity addProfileActivity)
  {
	activity = addProfileActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    activity.submit(null);
  }
  
  final AddProfileActivity activity;
}
