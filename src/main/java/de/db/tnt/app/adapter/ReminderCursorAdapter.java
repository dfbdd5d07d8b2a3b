/*
 * CursorAdapter over reminder rows that uses the cursor only for each row's _id. On every bind it
 * reads the full reminder, with its station, through the DAO. newView inflates the layout given at
 * construction. bindView fills it and attaches a checkbox listener built with the adapter, the
 * reminder and the context.
 */
package de.db.tnt.app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.types.PlaceReminder;

/**
 * Shows the rows of place_reminder: name, station and a checkbox that switches the reminder on
 * and off.
 */
public class ReminderCursorAdapter extends CursorAdapter {

	private final int layoutRes;
	private final PlaceReminderDao reminderDao;

	public ReminderCursorAdapter(Context context, int layoutRes, Cursor cursor, PlaceReminderDao reminderDao) {
		// Flags 0 register no content observer and enable no automatic requery.
		super(context, cursor, 0);
		this.layoutRes = layoutRes;
		this.reminderDao = reminderDao;
	}

	/**
	 * Static accessor for code that is given the adapter, such as the listener built in bindView.
	 */
	public static PlaceReminderDao getReminderDao(ReminderCursorAdapter adapter) {
		return adapter.reminderDao;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(layoutRes, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The DAO builds the reminder with its station from the row's id.
		PlaceReminder reminder = reminderDao.getReminderById(cursor.getLong(cursor.getColumnIndex("_id")));
		((TextView) view.findViewById(R.id.reminder_place_name)).setText(reminder.getReminderName());
		((TextView) view.findViewById(R.id.reminder_place_stationname)).setText(reminder.getStation().getStationName());
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.reminder_place_checkbox);
		checkBox.setChecked(reminder.isActive());
		// Replaced on each bind, so a recycled row's checkbox acts on the reminder it now shows.
		checkBox.setOnClickListener(new ReminderCheckListener(this, reminder, context));
	}
}
