/*
 * On click, applies the checkbox's checked state as the reminder on/off state through the fragment
 * and then refreshes the status text.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;
import android.widget.CheckBox;

public final class ReminderSettingsClickListener implements View.OnClickListener {
	final ReminderSettingsFragment fragment;
	final CheckBox box;

	public ReminderSettingsClickListener(ReminderSettingsFragment fragment, CheckBox box) {
		this.fragment = fragment;
		this.box = box;
	}

	@Override
	public final void onClick(View v) {
		ReminderSettingsFragment.applyReminderState(fragment, box.isChecked());
		// Runs after the state is applied, so the text reflects the new value.
		ReminderSettingsFragment.refreshStatusText(fragment);
	}
}
