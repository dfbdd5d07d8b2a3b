/*
 * Drives the contextual action bar for the reminder places list. Edit opens ReminderPlaceActivity
 * for the selected reminder id. Trash loads that reminder, removes its geofence, deletes its row
 * and refreshes the list. Both actions close the bar, and closing it unchecks every list item and
 * resets the fragment's action mode to null.
 */
package de.db.tnt.app.screens.fragments.reminders;

import android.content.Intent;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import de.db.tnt.app.R;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.locationtracking.geofence.GeofenceUtils;
import de.db.tnt.app.screens.ReminderPlaceActivity;

public final class ReminderActionModeCallback implements ActionMode.Callback {
	final ReminderPlacesFragment fragment;

	public ReminderActionModeCallback(ReminderPlacesFragment reminderPlacesFragment) {
		fragment = reminderPlacesFragment;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.reminder_places_actionmode, menu);
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// False tells the framework the menu was not changed, so nothing is rebuilt.
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case R.id.action_edit:
			Intent reminderIntent = new Intent(fragment.getActivity(), ReminderPlaceActivity.class);
			reminderIntent.putExtra("REMINDER_ID", ReminderPlacesFragment.getSelectedReminderId(fragment));
			// The result comes back to the fragment's onActivityResult with request code 125.
			fragment.startActivityForResult(reminderIntent, 125);
			mode.finish(); // Action picked, so close the CAB
			break;
		case R.id.action_trash:
			// The reminder is loaded by the selected id, so the geofence can be removed before the
			// row is deleted.
			PlaceReminder toDelete = ReminderPlacesFragment.getReminderDao(fragment).getReminderById(ReminderPlacesFragment.getSelectedReminderId(fragment));
			GeofenceUtils.removeGeofence(toDelete, fragment.getActivity());
			ReminderPlacesFragment.getReminderDao(fragment).deleteEntry(toDelete);
			ReminderPlacesFragment.refreshList(fragment);
			mode.finish(); // Action picked, so close the CAB
			break;
		default:
			// Unknown items return false so that other handlers can process them.
			retValue = false;
			break;
		}
		return retValue;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Walks every row by position: with 3 rows, positions 0 to 2 are unchecked.
		for (int i = 0; i < ReminderPlacesFragment.getListView(fragment).getCount(); i++) {
			ReminderPlacesFragment.getListView(fragment).setItemChecked(i, false);
		}
		// Clearing the reference lets the item click listeners start a new action mode.
		ReminderPlacesFragment.setActionMode(fragment, null);
	}
}
