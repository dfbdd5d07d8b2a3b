package unnamed;

import android.content.DialogInterface;

import de.db.tnt.app.screens.CustomerCredentialsActivity;

final public class CredentialsSubmitListener
  implements DialogInterface.OnClickListener
{
	
  public CredentialsSubmitListener(CustomerCredentialsActivity customerCredentialsActivity)
  {
	  activity = customerCredentialsActivity;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Submits with a null view, so submit must not rely on its view argument.
    activity.submit(null);
  }
  
  final CustomerCredentialsActivity activity;
}
