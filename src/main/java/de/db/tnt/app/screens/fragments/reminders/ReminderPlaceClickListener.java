/*
 * On a tap on a reminder row, stores its id as the selection, clears the list's checked choices,
 * marks the row selected and starts the support action mode unless one is already active.
 */
package de.db.tnt.app.screens.fragments.reminders;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;

public final class ReminderPlaceClickListener implements AdapterView.OnItemClickListener {
	final ReminderPlacesFragment fragment;

	public ReminderPlaceClickListener(ReminderPlacesFragment reminderPlacesFragment) {
		fragment = reminderPlacesFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter row id, not the position, is stored; the action mode callback reads it for
		// edit and delete.
		ReminderPlacesFragment.setSelectedReminderId(fragment, id);
		ReminderPlacesFragment.getListView(fragment).clearChoices();
		view.setSelected(true);
		if (ReminderPlacesFragment.getActionMode(fragment) == null) {
			// The hosting activity must be an ActionBarActivity. The returned mode is kept, so
			// later taps only change the selection.
			ReminderPlacesFragment.setActionMode(fragment, ((ActionBarActivity) fragment.getActivity()).startSupportActionMode(ReminderPlacesFragment
					.getActionModeCallback(fragment)));
		}
	}
}
