/*
 * On click, opens RequestPinActivity and passes the activity's current email address in the EMAIL
 * extra.
 */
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
  
  public void onClick(View view)
  {
    Intent intent = new Intent().setClass(activity, RequestPinActivity.class);
    intent.putExtra("EMAIL", activity.getEmailAddress());
    activity.startActivity(intent);
  }
  
  final CustomerCredentialsActivity activity;
}
