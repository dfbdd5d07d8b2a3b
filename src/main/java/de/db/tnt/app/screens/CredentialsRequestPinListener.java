package de.db.tnt.app.screens;

import android.content.Intent;
import android.view.View;

final public class CredentialsRequestPinListener
  implements View.OnClickListener
{
  public CredentialsRequestPinListener(CustomerCredentialsActivity customerCredentialsActivity)
  {
	  this.activity = customerCredentialsActivity;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent().setClass(activity, RequestPinActivity.class);
    // The email entered so far is sent under the key EMAIL, whatever its value.
    localIntent.putExtra("EMAIL", activity.getEmailAddress());
    activity.startActivity(localIntent);
  }
  
  final CustomerCredentialsActivity activity;
}
