/*
 * Toggles a place reminder when its checkbox is clicked. The new checked state is written through
 * the adapter's DAO, and the cursor is requeried so the list reflects it. The reminder's geofence
 * is then added or removed.
 */
package de.db.tnt.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.locationtracking.geofence.GeofenceUtils;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;

final public class ReminderCheckListener
  implements View.OnClickListener
{
  public ReminderCheckListener(ReminderCursorAdapter reminderCursorAdapter, PlaceReminder placeReminder, Context context)
  {
	  adapter = reminderCursorAdapter;
	  reminder = placeReminder;
	  this.context = context;
  }
  
  public void onClick(View view)
  {
    // The clicked view is cast to CheckBox, so this listener must be attached to a CheckBox; any
    // other view throws ClassCastException.
    ReminderCursorAdapter.getReminderDao(adapter).setIsActive(reminder.getId(), ((CheckBox)view).isChecked());
    adapter.getCursor().requery();
    // Geofences change only when reminders are active in device prefs and the user status is
    // CHECKIN. Otherwise only the stored flag changes, and any existing geofence is left as it is.
    if ((MainApplication.getDevicePrefs().isReminderActive()) && (MainApplication.getUserStatus().getStateObject().getStateFlag().equals(SPStateFlag.CHECKIN))) {
      if (((CheckBox)view).isChecked()) {
        GeofenceUtils.requestGeofence(reminder, context);
        return;
      }
      GeofenceUtils.removeGeofence(reminder, context);
    }
  }
  
  final Context context;
  final ReminderCursorAdapter adapter;
  final PlaceReminder reminder;
}
