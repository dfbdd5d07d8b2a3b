/*
 * Dialog click listener whose onClick ignores both the dialog and the button index.
 */
package de.db.tnt.app.util;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

  @Override
  public final void onClick(final DialogInterface dialog,
      final int whichButton) {
    // do nothing
  }

}
