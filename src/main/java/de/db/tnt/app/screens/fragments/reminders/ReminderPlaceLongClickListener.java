/*
 * On a long press on a reminder row, stores its id, clears checked choices and marks the row
 * selected. It starts the support action mode only when none is active, and the return value
 * reports whether it did.
 */
package de.db.tnt.app.screens.fragments.reminders;

import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;

public final class ReminderPlaceLongClickListener implements AdapterView.OnItemLongClickListener {
	final ReminderPlacesFragment fragment;

	public ReminderPlaceLongClickListener(ReminderPlacesFragment reminderPlacesFragment) {
		fragment = reminderPlacesFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter row id is stored even when a mode is already open, so the open action bar
		// acts on the newly pressed row.
		ReminderPlacesFragment.setSelectedReminderId(fragment, id);
		ReminderPlacesFragment.getListView(fragment).clearChoices();
		view.setSelected(true);
		if (ReminderPlacesFragment.getActionMode(fragment) != null) {
			// With an action mode already open, returns false, so the long press is reported as
			// not handled.
			return false;
		} else {
			ReminderPlacesFragment.setActionMode(fragment, ((ActionBarActivity) fragment.getActivity()).startSupportActionMode(ReminderPlacesFragment
					.getActionModeCallback(fragment)));
			// True consumes the long press once it has opened the mode.
			return true;
		}
	}
}
