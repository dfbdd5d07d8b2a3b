/*
 * Shows the pending time reminder and offers to add, restart or delete it, but only while the user
 * status flag is CHECKIN. A pending reminder time of 0 in the device prefs means no reminder is
 * set, and both the label and the choice of menu depend on that value. stopTimerReminder cancels
 * the alarm, sets the stored time back to 0, then refreshes the label and rebuilds the menu so
 * they match.
 */
package de.db.tnt.app.screens.fragments.reminders;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.screens.ReminderTimeActivity;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.ReminderTextUtil;

public class ReminderTimeFragment extends Fragment {

	private View rootView;
	private static final String TAG = ReminderTimeFragment.class.getSimpleName();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Needed so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_fragment_reminder_offered_functions, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateReminderLabel();
		// Rebuilds the menu because the check-in state or the pending time may have changed while
		// the screen was hidden.
		getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// When the user is not checked in, no reminder items are added, so the menu stays empty.
		if (MainApplication.getUserStatus().getStateObject().getStateFlag().equals(SPStateFlag.CHECKIN)) {
			long reminderMillis = MainApplication.getDevicePrefs().getPendingReminderMillis();
			// 0 means no pending reminder, so the plain menu is used; any other value picks the
			// menu for an existing time.
			if (reminderMillis == 0) {
				inflater.inflate(R.menu.fragment_time_reminder, menu);
			} else {
				inflater.inflate(R.menu.fragment_time_reminder_with_time, menu);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.add_time_reminder || item.getItemId() == R.id.restart_time_reminder) {

			// Adding or restarting a time reminder also switches reminders on in the device prefs
			// before the time screen opens.
			if (!MainApplication.getDevicePrefs().isReminderActive()) {
				MainApplication.getDevicePrefs().setReminderActive(true);
			}
			Intent reminderTimeIntent = new Intent(getActivity(), ReminderTimeActivity.class);
			startActivity(reminderTimeIntent);

		} else if (item.getItemId() == R.id.delete_time_reminder) {
			stopTimerReminder();
		}

		return super.onOptionsItemSelected(item);
	}

	public void stopTimerReminder() {
		AlarmManager alarmManager = (AlarmManager) MainApplication.getMainActivity()
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pitimer = MainApplication.getPendingIntentForReminder();
		// AlarmManager.cancel removes alarms whose intent matches this one, so this must be the
		// same PendingIntent used when the alarm was set.
		alarmManager.cancel(pitimer);
		// Storing 0 makes the label and the menu report that no reminder is set.
		MainApplication.getDevicePrefs().setPendingReminderMillis(0);
		updateReminderLabel();
		getActivity().supportInvalidateOptionsMenu();
	}

	private void updateReminderLabel() {
		TextView reminderLabel = (TextView) rootView.findViewById(R.id.current_reminder);

		if (MainApplication.getUserStatus().getStateObject().getStateFlag().equals(SPStateFlag.CHECKIN)) {
			long pendingMillis = MainApplication.getDevicePrefs().getPendingReminderMillis();
			if (pendingMillis == 0) {
				reminderLabel.setText(R.string.reminder_no_time_set);
			} else {
				int reminderVariant = MainApplication.getDevicePrefs().getReminderVariant();
				// The pending time is formatted according to the stored reminder variant.
				String timeString = ReminderTextUtil.getReminderString(getActivity(), reminderVariant, pendingMillis,
						null);
				reminderLabel.setText(timeString);
			}
		} else {
			reminderLabel.setText(R.string.reminder_nocheckin);
		}

	}

}
