/*
 * When the dialog is cancelled, cancels any running status task with interruption allowed and
 * clears the activity's reference to it. If there is no task, nothing happens.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

final public class CredentialsCancelListener
  implements DialogInterface.OnCancelListener
{
	
  public CredentialsCancelListener(CustomerCredentialsActivity customerCredentialsActivity)
  {
	  activity = customerCredentialsActivity;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    if (CustomerCredentialsActivity.getStatusTask(activity) != null)
    {
      CustomerCredentialsActivity.getStatusTask(activity).cancel(true);
      CustomerCredentialsActivity.clearStatusTask(activity);
    }
  }
  
  final CustomerCredentialsActivity activity;
}
