package unnamed;

import android.content.DialogInterface;

import de.db.tnt.app.util.AlertDialogBuilder;

public final class DialogShowListener implements DialogInterface.OnShowListener {

  @Override
  public final void onShow(final DialogInterface dialog) {
    // Adjusts the dialog's button layouts each time it is shown.
    AlertDialogBuilder.adjustButtonLayouts(dialog);
  }
}
