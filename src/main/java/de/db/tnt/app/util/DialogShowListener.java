/*
 * When the dialog is shown, passes it to AlertDialogBuilder.adjustButtonLayouts so its button
 * layouts get adjusted.
 */
package de.db.tnt.app.util;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {

  @Override
  public final void onShow(final DialogInterface dialog) {
    AlertDialogBuilder.adjustButtonLayouts(dialog);
  }
}
