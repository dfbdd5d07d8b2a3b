/*
 * Exercises reminder settings, time reminders and place reminders, plus the reminder screen that
 * fires during a journey. A shadowed proximity location manager records alerts, and the media
 * player shadow collects every player the reminder sound creates. Helpers walk the real UI:
 * openReminderSettings and placesTab reach the settings, addPlaceReminder and chooseStation fill
 * the place editor, menu picks action-bar or overflow items, and setTime saves a countdown.
 * journey checks in and starts the tracking service by hand, and only then do place reminders
 * register proximity alerts.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TimePicker;

import de.db.tnt.app.screens.ReminderActivity;
import de.db.tnt.app.screens.ReminderTimeActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.screens.fragments.ActiveJourneyFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Reminders: settings, time reminders, place reminders, and the reminder itself during a journey. */
@Config(qualifiers = "w360dp-h800dp", shadows = ShadowProximityLocationManager.class)
public class ReminderTest extends TravelSteps
{
  /**
   * Every MediaPlayer created during a test is added here by the create listener, so tests can
   * count and inspect the reminder sounds.
   */
  private final List<MediaPlayer> players = new ArrayList<>();

  @Before
  public void sound()
  {
    // The shadow keeps its alerts in static state, so it is cleared here to keep one test's alerts
    // out of the next.
    ShadowProximityLocationManager.clear();
    // Robolectric's media player shadow needs media info for each data source; this registers the
    // notification sound with a 1000 ms duration and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Screen.app(),
        Uri.parse("android.resource://de.db.tnt.app/" + R.raw.push_notification)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
  }

  @Test
  public void settingsSwitchRemindersAndTheirPlacesDuringAJourney()
  {
    // a check-in with reminders on shows the reminder settings
    Activity main = journey(logIn(MAX, "1234"), "10501", "Frankfurt(Main)Hbf");
    assertTrue(Screen.text(), Screen.shows("Erinnerungen sind aktiviert"));
    main = addPlaceReminder(main, "Mainz", "24001", "Mainz Hbf");
    // During a journey, the new place reminder registers exactly one proximity alert, whose first
    // coordinate must match the station's.
    assertEquals(1, ShadowProximityLocationManager.getProximityAlerts().size());
    assertEquals(50.001112, ShadowProximityLocationManager.getProximityAlerts().get(0)[0], 1e-6);

    // Turning reminders off at once clears the pref, removes all proximity alerts and dims the
    // places list to half opacity; turning them on again restores the alert.
    main.findViewById(R.id.reminder_active_cb).performClick();
    assertTrue(Screen.shows("Erinnerungen sind deaktiviert"));
    assertFalse(MainApplication.getDevicePrefs().isReminderActive());
    assertTrue(ShadowProximityLocationManager.getProximityAlerts().isEmpty());
    assertEquals(0.5f, main.findViewById(R.id.places_list).getAlpha(), 0.01f);

    main.findViewById(R.id.reminder_active_cb).performClick();
    assertTrue(Screen.shows("Erinnerungen sind aktiviert"));
    assertEquals(1, ShadowProximityLocationManager.getProximityAlerts().size());

    // the reminder's own switch
    View row = ((ListView) main.findViewById(R.id.places_list)).getChildAt(0);
    // Each row's own checkbox removes and re-adds only that reminder's alert.
    row.findViewById(R.id.reminder_place_checkbox).performClick();
    assertTrue(ShadowProximityLocationManager.getProximityAlerts().isEmpty());
    row.findViewById(R.id.reminder_place_checkbox).performClick();
    assertEquals(1, ShadowProximityLocationManager.getProximityAlerts().size());
  }

  @Test
  public void timeReminderIsSetRestartedAndDeleted()
  {
    Activity main = journey(logIn(MAX, "1234"), "24001", "Mainz Hbf");
    AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
    assertTrue(Screen.text(), Screen.shows(main.getString(R.string.reminder_no_time_set)));

    // 0 h 0 min sets none
    menu(main, R.string.menu_add_time_reminder);
    // A countdown of 0 h 0 min schedules no alarm at all.
    main = setTime(Screen.next(main, 5000), 0, 0);
    assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

    menu(main, R.string.menu_add_time_reminder);
    // The time is taken before saving, so 1 h 30 min must trigger near before + 5,400,000 ms, with
    // a tolerance of 60 s.
    long before = System.currentTimeMillis();
    main = setTime(Screen.next(main, 5000), 1, 30);
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
    assertEquals(before + 90 * 60000, alarm.triggerAtTime, 60000);
    // The alarm fires the app's reminder PendingIntent, which is what opens the reminder screen.
    assertEquals(MainApplication.getPendingIntentForReminder(), alarm.operation);
    assertTrue(Screen.text(), Screen.shows("Erinnerung in "));

    menu(main, R.string.menu_restart_time_reminder);
    // Restarting replaces the alarm rather than adding one: there is still one, now due about 5
    // minutes after before.
    main = setTime(Screen.next(main, 5000), 0, 5);
    assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    assertEquals(before + 5 * 60000, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 60000);

    menu(main, R.string.menu_delete_time_reminder);
    assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    assertTrue(Screen.text(), Screen.shows(main.getString(R.string.reminder_no_time_set)));

    // switching reminders off stops it too
    menu(main, R.string.menu_add_time_reminder);
    main = setTime(Screen.next(main, 5000), 0, 10);
    // Switching reminders off also cancels the pending alarm and resets the stored pending time to
    // 0.
    main.findViewById(R.id.reminder_active_cb).performClick();
    assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    assertEquals(0, MainApplication.getDevicePrefs().getPendingReminderMillis());
  }

  @Test
  public void timeReminderRemindsTheTraveller()
  {
    Activity main = journey(logIn(MAX, "1234"), "24001", "Mainz Hbf");
    menu(main, R.string.menu_add_time_reminder);
    main = setTime(Screen.next(main, 5000), 0, 10);

    AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
    // Firing the shadow alarm delivers its PendingIntent, and the next activity must be the
    // reminder screen.
    shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
    Activity reminder = Screen.next(main, 5000);
    assertTrue(reminder instanceof ReminderActivity);
    assertTrue(Screen.text(), Screen.shows("Sie sind noch eingecheckt in Mainz Hbf"));
    assertTrue(shadowOf((Vibrator) reminder.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    // Exactly one player was created and it is playing, so the sound started once.
    assertEquals(1, players.size());
    assertTrue(players.get(0).isPlaying());
    // Once the reminder has fired, the stored pending time is back to 0.
    assertEquals(0, MainApplication.getDevicePrefs().getPendingReminderMillis());

    // a new time reminder
    Screen.tap(reminder.getString(R.string.start_journey_show));
    Activity again = Screen.next(reminder, 5000);
    assertTrue(again instanceof TouchActivityNew);
    assertTrue(Screen.next(again, 5000) instanceof ReminderTimeActivity);
  }

  @Test
  public void placeRemindersAreCreatedSwitchedEditedAndDeleted()
  {
    Activity main = placesTab(openReminderSettings(logIn(MAX, "1234")));
    assertTrue(Screen.text(), Screen.shows("Sie haben noch keine Ortserinnerung angelegt."));
    main = addPlaceReminder(main, "Pendeln", "24001", "Mainz Hbf");
    assertTrue(Screen.text(), Screen.shows("Pendeln\nMainz Hbf"));

    ListView list = main.findViewById(R.id.places_list);
    // Unchecking the row first lets the test check, after editing, that saving keeps the switch
    // off.
    list.getChildAt(0).findViewById(R.id.reminder_place_checkbox).performClick();

    // Selecting the row enables the edit and delete menu items used next.
    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    menu(main, R.string.menu_edit);
    Activity editor = Screen.next(main, 5000);
    assertTrue(Screen.text(), Screen.shows("Mainz Hbf"));
    enter(editor, R.id.place_reminder_name, "Arbeit");
    menu(editor, R.string.menu_save);
    main = Screen.back();
    assertTrue(Screen.text(), Screen.shows("Arbeit\nMainz Hbf"));
    list = main.findViewById(R.id.places_list);
    assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.reminder_place_checkbox)).isChecked());

    list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    menu(main, R.string.menu_delete);
    // This is a 100 ms pause, because the list updates asynchronously after deletion.
    Screen.waitFor(() -> false, 100);
    assertEquals(0, list.getCount());
    assertTrue(Screen.text(), Screen.shows("Sie haben noch keine Ortserinnerung angelegt."));
  }

  @Test
  public void placeReminderNeedsAStationNotUsedYet()
  {
    // An empty name is accepted, so this first reminder occupies the station for the duplicate
    // check below.
    Activity main = addPlaceReminder(openReminderSettings(logIn(MAX, "1234")), "", "24001", "Mainz Hbf");

    menu(main, R.string.menu_add_place_reminder);
    Activity editor = Screen.next(main, 5000);
    // Saving without a station shows a toast and keeps the editor open.
    menu(editor, R.string.menu_save);
    assertEquals("Bitte wählen Sie einen Bahnhof aus.", ShadowToast.getTextOfLatestToast());
    assertFalse(editor.isFinishing());

    chooseStation(editor, "24001", "Mainz Hbf");
    menu(editor, R.string.menu_save);
    // A second reminder for a station that already has one is refused the same way.
    assertEquals("Für Mainz Hbf existiert bereits eine Erinnerung.", ShadowToast.getTextOfLatestToast());
    assertFalse(editor.isFinishing());
  }

  @Test
  public void placeReminderRemindsOnReachingTheStation()
  {
    Activity main = openReminderSettings(logIn(MAX, "1234"));
    // no vibration, no sound
    main.findViewById(R.id.reminder_vibrate_cb).performClick();
    main.findViewById(R.id.reminder_beep_cb).performClick();
    main = addPlaceReminder(main, "Mainz", "24001", "Mainz Hbf");
    // no journey, no proximity alert
    assertTrue(ShadowProximityLocationManager.getProximityAlerts().isEmpty());

    main.onBackPressed();
    Screen.waitFor(() -> false, 100);
    main = journey(main, "10501", "Frankfurt(Main)Hbf");
    assertEquals(1, ShadowProximityLocationManager.getProximityAlerts().size());

    // Moving the device close to the alert's point makes the proximity alert fire, and the
    // reminder screen opens.
    locateAt(50.0012, 8.2590);
    Activity reminder = Screen.next(main, 5000);
    assertTrue(reminder instanceof ReminderActivity);
    assertTrue(Screen.text(), Screen.shows("Sie sind noch eingecheckt in Frankfurt(Main)Hbf"));
    // With vibration and sound off, the vibrator is idle and no player is created.
    assertFalse(shadowOf((Vibrator) reminder.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    assertTrue(players.isEmpty());
    // reminds once a journey
    assertTrue(ShadowProximityLocationManager.getProximityAlerts().isEmpty());

    // "Yes" returns to the main screen showing the active journey fragment.
    Screen.tap(reminder.getString(R.string.start_journey_yes));
    main = Screen.next(reminder, 5000);
    assertTrue(((TouchActivityNew) main).getSupportFragmentManager().findFragmentById(R.id.container)
        instanceof ActiveJourneyFragment);
  }

  /** A new place reminder from the places tab of the reminder settings; returns the settings screen again. */
  private static Activity addPlaceReminder(Activity main, String name, String touchpoint, String station)
  {
    menu(placesTab(main), R.string.menu_add_place_reminder);
    Activity editor = Screen.next(main, 5000);
    enter(editor, R.id.place_reminder_name, name);
    chooseStation(editor, touchpoint, station);
    menu(editor, R.string.menu_save);
    // The editor finishes only when saving is accepted; otherwise it stays open, as the validation
    // test shows.
    assertTrue(Screen.text(), editor.isFinishing());
    return Screen.back();
  }

  /** The places tab of the reminder settings (Robolectric's TabHost keeps the tabs without their click listeners). */
  private static Activity placesTab(Activity main)
  {
    ((TabHost) main.findViewById(R.id.tabhost)).setCurrentTab(1);
    Screen.waitFor(() -> false, 100);
    return main;
  }

  /** Chooses the station of a place reminder in the station search that its station field opens. */
  private static void chooseStation(Activity editor, String touchpoint, String station)
  {
    editor.findViewById(R.id.place_station_name).performClick();
    Activity search = Screen.next(editor, 5000);
    search(search, touchpoint, station);
    Screen.tapItem(station);
    assertTrue(search.isFinishing());
    Screen.back();
  }

  /** The reminder settings, as the drawer opens them: Einstellungen, then Erinnerungen. */
  private static Activity openReminderSettings(Activity main)
  {
    DrawerTest.toggleDrawer(main);
    DrawerTest.select("Einstellungen");
    DrawerTest.select("Erinnerungen");
    return main;
  }

  /** Chooses a menu item by its title: on the action bar, or else from the overflow menu. */
  private static void menu(Activity activity, int title)
  {
    String text = activity.getString(title);
    // Waits up to 1 s for the title as an action-bar item before falling back to the overflow
    // menu.
    if (Screen.waitForText(text, 1000))
    {
      Screen.tap(text);
      return;
    }
    ArrayList<View> more = new ArrayList<>();
    activity.getWindow().getDecorView().findViewsWithText(more,
        activity.getString(android.support.v7.appcompat.R.string.abc_action_menu_overflow_description),
        View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    // The overflow button is found by its content description; if it is absent, get(0) throws and
    // the test fails here.
    more.get(0).performClick();
    // The popup must settle before its item can be tapped.
    DrawerTest.settle();
    Screen.tapItem(text);
  }

  /** Sets a countdown in the time reminder screen and saves it; returns the screen below. */
  private static Activity setTime(Activity reminderTime, int hours, int minutes)
  {
    // The exact-time option has to be chosen before the picker's hours and minutes count as the
    // countdown.
    reminderTime.findViewById(R.id.radio_exact_time).performClick();
    TimePicker picker = reminderTime.findViewById(R.id.time_picker);
    picker.setCurrentHour(hours);
    picker.setCurrentMinute(minutes);
    menu(reminderTime, R.string.menu_save);
    assertTrue(reminderTime.isFinishing());
    return Screen.back();
  }

  /** Checks in at the station found by its touchpoint, and the tracking service starts, as the system starts it. */
  private Activity journey(Activity main, String touchpoint, String station)
  {
    main = checkIn(main, touchpoint, station);
    // Runs the tracking service's start command with the intent the app started for this action,
    // just as the system would deliver it (flags 0, start id 1).
    tracking.withIntent(startedService("de.db.tnt.app.LOCATION_TRACKING")).startCommand(0, 1);
    return main;
  }
}
