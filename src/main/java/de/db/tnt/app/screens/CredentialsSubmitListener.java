/*
 * Dialog button handler that calls the credentials activity's submit with a null view, whichever
 * button was pressed.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

final public class CredentialsSubmitListener
  implements DialogInterface.OnClickListener
{
	
  public CredentialsSubmitListener(CustomerCredentialsActivity customerCredentialsActivity)
  {
	  activity = customerCredentialsActivity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    activity.submit(null);
  }
  
  final CustomerCredentialsActivity activity;
}
