/*
 * Reloads the reminder list. It fetches a cursor over all reminders and wraps it in a new
 * ReminderCursorAdapter set on the fragment's list. It then switches between two empty-state texts
 * by whether the adapter has rows.
 */
package de.db.tnt.app.screens.fragments.reminders;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.adapter.ReminderCursorAdapter;

public final class ReminderListUpdater implements Runnable {
	final ReminderPlacesFragment fragment;

	public ReminderListUpdater(ReminderPlacesFragment reminderPlacesFragment) {
		this.fragment = reminderPlacesFragment;
	}

	@Override
	public final void run() {
		Cursor cursor = ReminderPlacesFragment.getReminderDao(fragment).getAllReminderCursor();

		ReminderCursorAdapter adapter = new ReminderCursorAdapter(fragment.getActivity(), R.layout.reminder_list_item, cursor, ReminderPlacesFragment
				.getReminderDao(fragment));

		// A new adapter replaces the old one on every run.
		ReminderPlacesFragment.getListView(fragment).setAdapter(adapter);

		TextView emptyState = (TextView) ReminderPlacesFragment.getRootView(fragment).findViewById(R.id.reminder_empty_view);
		TextView emptyStateSub = (TextView) ReminderPlacesFragment.getRootView(fragment).findViewById(R.id.reminder_empty_view_sub);

		// With no reminders the main empty text shows and the sub text hides; with any rows it is
		// the other way round.
		if (adapter.isEmpty()) {
			emptyState.setVisibility(View.VISIBLE);
			emptyStateSub.setVisibility(View.GONE);
		} else {
			emptyState.setVisibility(View.GONE);
			emptyStateSub.setVisibility(View.VISIBLE);
		}
	}
}
