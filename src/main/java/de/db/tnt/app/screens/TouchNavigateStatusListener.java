/*
 * Opens the status fragment from a dialog button. It builds a navigation item that targets that
 * fragment and passes it to the drawer selection handler, just as if the item had been picked in
 * the navigation drawer.
 */
package de.db.tnt.app.screens;

import android.content.DialogInterface;

import de.db.tnt.app.screens.fragments.StatusFragment;
import de.db.tnt.app.util.NavigationItem;

public final class TouchNavigateStatusListener implements DialogInterface.OnClickListener {

    final TouchActivityNew activity;

    public TouchNavigateStatusListener(TouchActivityNew touchActivityNew) {
        this.activity = touchActivityNew;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NavigationItem navigationItem = new NavigationItem();
        navigationItem.setClassToCall(StatusFragment.class);
        this.activity.onNavigationDrawerItemSelected(navigationItem);
    }
}
