/*
 * Saves the reminder vibration setting on every checkbox click. The box has already toggled when
 * onClick runs, so isChecked returns the new value.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;
import android.widget.CheckBox;

import de.db.tnt.app.MainApplication;

public final class ReminderVibrateClickListener implements View.OnClickListener {
	final ReminderSettingsFragment fragment;
	final CheckBox box;

	public ReminderVibrateClickListener(ReminderSettingsFragment fragment, CheckBox box) {
		this.fragment = fragment;
		this.box = box;
	}

	@Override
	public final void onClick(View v) {
		// persist change in settings
		MainApplication.getDevicePrefs().setReminderVibrate(box.isChecked());
	}
}
