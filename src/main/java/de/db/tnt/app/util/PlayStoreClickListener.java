package de.db.tnt.app.util;

import android.content.DialogInterface;

import de.db.tnt.app.MainApplication;

public final class PlayStoreClickListener implements DialogInterface.OnClickListener {
  // Opens the app's Play Store page and closes the main activity
  @Override
  public final void onClick(final DialogInterface dialog,
      final int whichButton) {
    // Both calls need a current main activity. Its package name selects the store page.
    MainApplication
	.getMainActivity()
	.startActivity(
	    PlayStoreUtil
		.buildGooglePlayIntent(MainApplication.getMainActivity()
		    .getPackageName()));
    MainApplication.getMainActivity().finish();
  }
}
