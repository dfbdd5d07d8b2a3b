/*
 * Tests the correction of an automatic check-out. After the server ends a journey by itself, the
 * next launch or login opens UpdateCheckOutActivity, where the customer picks a station and a time
 * and then confirms. The helpers walk the screens in order: pickStation goes from the correction
 * screen through the station screen to the date screen, chosen reads the pickers, and save stores
 * the time and steps back to the correction screen. The tests then check the server's journey, the
 * price on the status screen, and the refusals.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.screens.UpdateCheckOutActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import stub.server.Journey;

public class UpdateCheckOutTest extends AppTest
{
  /**
   * The same customer as in TravelSteps; this class extends AppTest directly, so it declares its
   * own.
   */
  private static final String MAX = "max.mustermann@example.org";

  /** The journey ended by the automatic check-out is corrected at the next start and then priced. */
  @Test
  public void customerCorrectsAnUnpricedCheckOut()
  {
    checkIn(logIn(MAX, "1234"), "24001", "Mainz Hbf");
    // The server ends the journey itself, so the next start must ask the customer for a
    // correction.
    server.automaticCheckOut(MAX);
    // No price delay, so the status screen can show the price soon after the correction is
    // confirmed.
    server.setPriceDelayMillis(0);
    // A fresh launch; the activity that follows the first one must be the correction screen.
    Activity update = Screen.next(Screen.launch(), 10000);
    assertTrue(update instanceof UpdateCheckOutActivity);
    // Nothing has been chosen yet, so confirming is disabled.
    assertFalse(update.findViewById(R.id.updateCheckOutConfirm).isEnabled());

    Activity date = pickStation(update, "Frankfurt(Main)Hbf");
    TimePicker time = (TimePicker) date.findViewById(R.id.timePicker1);
    // One hour after the picker's preset, wrapping at midnight: 23 becomes 0.
    time.setCurrentHour((time.getCurrentHour() + 1) % 24);
    // Read before saving, so it can be compared with the server's check-out date.
    Date chosen = chosen(date);
    update = save(date);
    assertTrue(Screen.text(), Screen.shows("Bahnhof: \nFrankfurt(Main)Hbf"));
    Screen.tap("Check-out bestätigen");
    Activity main = Screen.next(update, 10000);
    assertTrue(main instanceof TouchActivityNew);

    // The server must hold the picked station and exactly the chosen minute.
    Journey journey = server.currentJourney(MAX);
    assertEquals("8000105", journey.getCheckOutEvaNumber());
    assertEquals(chosen, journey.getCheckOutDate());
    // The status screen is reached through the drawer, using DrawerTest's steps.
    DrawerTest.toggleDrawer(main);
    DrawerTest.select("Status");
    // Cents to euros, as in TravelTest: 980 becomes "9,80 €".
    String price = String.format(Locale.GERMAN, "%.2f €", journey.getPrice() / 100f);
    assertTrue(Screen.text(), Screen.waitForText("Check-out\nFrankfurt(Main)Hbf", 10000));
    assertTrue(Screen.text(), Screen.waitForText(price + "\nSumme im Abrechnungszeitraum", 10000));
  }

  /**
   * The refusals: a server error on the station search offers a retry, the time stays between check-in and 13 h
   * after it, and a check-out that was corrected elsewhere meanwhile is not corrected again.
   */
  @Test
  public void refusals() throws Exception
  {
    server.checkIn(MAX, "8000240"); // on another handset
    server.automaticCheckOut(MAX);
    // This time the correction comes from logging in rather than from a launch.
    Activity credentials = loginScreen();
    enter(credentials, R.id.customer_credentials_email_edit_text, MAX);
    enter(credentials, R.id.customer_credentials_pin_edit_text, "1234");
    Screen.tap("Anmelden");
    Activity update = Screen.next(credentials, 10000);
    assertTrue(update instanceof UpdateCheckOutActivity);

    update.findViewById(R.id.stationContainer).performClick();
    Activity station = Screen.next(update, 5000);
    // While this is set, the stub server fails its requests, so the station search gets the
    // server-error dialog.
    server.setFailing(true);
    search(station, "Frankfurt");
    assertTrue(Screen.text(), Screen.waitForText("Serverfehler", 10000));
    // Cleared before the retry, so the retry succeeds.
    server.setFailing(false);
    Screen.tap("Erneut versuchen");
    assertTrue(Screen.text(), Screen.waitForText("Frankfurt(Main)Süd", 10000));
    Screen.tapItem("Frankfurt(Main)Süd");
    Activity date = Screen.next(station, 5000);

    // The check-in time cut to whole minutes, because the pickers have no seconds.
    Calendar checkIn = Calendar.getInstance();
    checkIn.setTime(server.currentJourney(MAX).getCheckInDate());
    checkIn.set(Calendar.SECOND, 0);
    checkIn.set(Calendar.MILLISECOND, 0);
    DatePicker day = (DatePicker) date.findViewById(R.id.datePicker1);
    // One day back would fall before check-in, so the screen puts the pickers at the check-in
    // minute.
    day.updateDate(day.getYear(), day.getMonth(), day.getDayOfMonth() - 1);
    assertEquals(checkIn.getTime(), chosen(date));
    // One day forward from the check-in is more than 13 h later, so the pickers stop at check-in
    // plus 13 h; a check-in at 08:00 gives 21:00 that day.
    day.updateDate(day.getYear(), day.getMonth(), day.getDayOfMonth() + 1);
    checkIn.add(Calendar.HOUR, 13);
    assertEquals(checkIn.getTime(), chosen(date));
    update = save(date);

    // Meanwhile the journey is corrected on the server to 8000349 at its check-in time, so the
    // app's confirmation comes too late.
    server.updateCheckOut(MAX, "8000349", server.currentJourney(MAX).getCheckInDate());
    Screen.tap("Check-out bestätigen");
    assertTrue(Screen.text(), Screen.waitForText("Korrektur nicht mehr möglich", 10000));
    Screen.tap("OK");
    assertTrue(Screen.next(update, 5000) instanceof TouchActivityNew);
    // The server keeps the other correction, not the station chosen in the app.
    assertEquals("8000349", server.currentJourney(MAX).getCheckOutEvaNumber());
  }

  /** From the correction screen: the station searched by name and tapped; returns the date screen. */
  private static Activity pickStation(Activity update, String name)
  {
    update.findViewById(R.id.stationContainer).performClick();
    Activity station = Screen.next(update, 5000);
    // Only the first five letters are typed, so "Frankfurt(Main)Hbf" becomes "Frank"; the name
    // must therefore have at least five characters.
    search(station, name.substring(0, 5));
    assertTrue(Screen.text(), Screen.waitForText(name, 10000));
    Screen.tapItem(name);
    return Screen.next(station, 5000);
  }

  /** Types into the station field and starts the search with the keyboard's search key. */
  private static void search(Activity station, String input)
  {
    EditText field = (EditText) station.findViewById(R.id.enter_checkout_station);
    field.setText(input);
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
  }

  /** The date and time the pickers show. */
  private static Date chosen(Activity date)
  {
    DatePicker day = (DatePicker) date.findViewById(R.id.datePicker1);
    TimePicker time = (TimePicker) date.findViewById(R.id.timePicker1);
    Calendar chosen = Calendar.getInstance();
    // Calendar.getInstance starts from now, so the seconds are set to zero here and the
    // milliseconds on the next line.
    chosen.set(day.getYear(), day.getMonth(), day.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(), 0);
    chosen.set(Calendar.MILLISECOND, 0);
    return chosen.getTime();
  }

  /** Saves the time; the station screen and then the correction screen take it. Returns the correction screen. */
  private static Activity save(Activity date)
  {
    shadowOf(date).clickMenuItem(R.id.menu_add);
    // Screen.back returns the activity shown after the step; the second one is the correction
    // screen.
    Screen.back();
    return Screen.back();
  }
}
