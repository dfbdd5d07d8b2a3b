/*
 * Click handler that calls AddProfileActivity.openCupoWebsite for its activity, whatever view was
 * clicked.
 */
package de.db.tnt.app.screens;

import android.view.View;

final public class AddProfileClickListener
  implements View.OnClickListener
{
  public AddProfileClickListener(AddProfileActivity addProfileActivity)
  {
	  activity = addProfileActivity;
  }
  
  public void onClick(View view)
  {
    AddProfileActivity.openCupoWebsite(activity);
  }
  
  final AddProfileActivity activity;
}
