/*
 * Saves the reminder beep setting whenever the checkbox is clicked. The box has already toggled
 * when onClick runs, so isChecked gives the new value.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;
import android.widget.CheckBox;

import de.db.tnt.app.MainApplication;

public final class ReminderBeepClickListener implements View.OnClickListener {
	final ReminderSettingsFragment fragment;
	final CheckBox box;

	public ReminderBeepClickListener(ReminderSettingsFragment fragment, CheckBox box) {
		this.fragment = fragment;
		this.box = box;
	}

	@Override
	public final void onClick(View v) {
		// persist change in settings
		MainApplication.getDevicePrefs().setReminderBeep(box.isChecked());
	}
}
