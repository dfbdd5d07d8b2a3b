/*
 * Selects second class on the journey start screen: clears the radio group, records
 * TravelClass.SECOND_CLASS on the fragment, then checks the button given at construction.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.db.tnt.app.transferobjects.enums.TravelClass;

public final class SecondClassClickListener implements View.OnClickListener {
	final StartJourneyFragment fragment;
	final RadioGroup group;
	final RadioButton button;

	public SecondClassClickListener(StartJourneyFragment fragment, RadioGroup group, RadioButton button) {
		this.fragment = fragment;
		this.group = group;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		// Clearing the whole group first leaves the button checked below as the only checked one.
		group.clearCheck();
		StartJourneyFragment.setTravelClass(fragment, TravelClass.SECOND_CLASS);
		button.setChecked(true);
	}
}
