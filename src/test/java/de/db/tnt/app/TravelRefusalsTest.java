/*
 * Drives the app into its refusals. They cover location switched off, search input that is too
 * short or unknown, a favourite station the server rejects, a check-in while the server already
 * holds a journey, and a check-out of a journey the server has already ended. Each test logs in as
 * MAX through TravelSteps, taps and waits on German screen texts through Screen, and then checks
 * the stub server's state or the app's database. locationOff switches location off in
 * Robolectric's LocationManager shadow, which the app then reads.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.FavoriteDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Favorite;
import de.db.tnt.app.db.types.Station;

import org.junit.Test;

public class TravelRefusalsTest extends TravelSteps
{
  /** With location off the search and the check-in offer the location settings. */
  @Test
  public void locationOffLeadsToTheSettings()
  {
    Activity main = logIn(MAX, "1234");
    locationOff();
    Activity search = openSearch(main, "Reise beginnen");
    // The dialog offering the settings appears as soon as the search opens, before any station has
    // been searched.
    assertTrue(Screen.text(), Screen.shows("Check-in per Standort"));
    Screen.tap("Einstellungen");
    // The tap must start the system's location settings; getNextStartedActivity takes that intent
    // off the shadow's queue.
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());

    search(search, "Frankfurt", "Frankfurt(Main)Süd");
    Screen.tapItem("Frankfurt(Main)Süd");
    assertTrue(Screen.text(), Screen.shows("Für den Check-in müssen die Ortungsdienste eingeschaltet sein."));
    // Because the check-in was refused, the server holds no current journey for the customer.
    assertNull(server.currentJourney(MAX));
  }

  /** Too short input, an unknown name (searched once, though typed with a capital) and an unknown touchpoint get their dialogs. */
  @Test
  public void searchRefusesShortAndUnknownInput()
  {
    Activity main = logIn(MAX, "1234");
    locationOff();
    Activity search = openSearch(main, "Reise beginnen");
    // Dismisses the dialog that opening the search shows while location is off.
    Screen.tap("Abbrechen");
    EditText field = search.findViewById(R.id.activity_basic_station_search_search_field);
    field.setText("F");
    // Here the keyboard's search key starts the search, and a single letter gets the too-short
    // dialog.
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertTrue(Screen.text(), Screen.waitForText("Eingabe zu kurz", 10000));
    Screen.tap("OK");
    // From here on no search key is pressed: setting the text alone starts the search.
    field.setText("Hamburg");
    assertTrue(Screen.text(), Screen.waitForText("Keine Treffer", 10000));
    Screen.tap("OK");
    // All pending work is run first. If the same input had started a second search, its dialog
    // would show again here.
    assertTrue(Screen.waitForTasks(10000));
    assertFalse("searched twice: " + Screen.text(), Screen.shows("Keine Treffer"));
    // Digits alone are taken as a touchpoint number, and 99999 is one the server does not know.
    field.setText("99999");
    assertTrue(Screen.text(), Screen.waitForText("Touchpoint unbekannt", 10000));
  }

  /** A station the server does not know is refused and forgotten; a journey the app missed is shown. */
  @Test
  public void checkInRefusals() throws Exception
  {
    Activity main = logIn(MAX, "1234");
    // The favourite is written straight into the app's database, so the server never hears of this
    // station before the check-in.
    TnTDatabase database = new TnTDatabase(main);
    database.open();
    Favorite favorite = new Favorite();
    favorite.setCustomer(new CustomerDao(database.getDatabase()).getCustomerByEmail(MAX));
    Station closed = new Station();
    closed.setEvaNumber("8099999");
    closed.setStationName("Stillgelegt");
    closed.setLatitude(50100000);
    closed.setLongitude(8700000);
    favorite.setStation(closed);
    new FavoriteDao(database.getDatabase()).addEntry(favorite);
    database.close();

    locateAt(50.1071, 8.6638);
    Activity search = openSearch(main, "Reise beginnen");
    assertTrue(Screen.waitFor(() -> !Screen.shows("Bahnhöfe werden gesucht"), 15000));
    // A click on the search field lists the stored favourites, the one added above among them.
    search.findViewById(R.id.edittext_station_search).performClick();
    assertTrue(Screen.text(), Screen.waitForText("Stillgelegt", 5000));
    Screen.tapItem("Stillgelegt");
    Screen.tap("Einchecken");
    assertTrue(Screen.text(), Screen.waitForText("Ungültiger Bahnhof", 10000));
    database.open();
    // The refusal also deleted the favourite with that EVA number from the app's database.
    assertNull(new FavoriteDao(database.getDatabase()).getFavoriteWithStation("8099999"));
    database.close();
    Screen.tap("OK");

    // The server gets a journey at 8002041 outside the app, so the app's next check-in meets a
    // customer who is already checked in.
    assertTrue(server.checkIn(MAX, "8002041"));
    search(search, "10501", "Frankfurt(Main)Hbf");
    Screen.tapItem("Frankfurt(Main)Hbf");
    Screen.tap("Einchecken");
    assertTrue(Screen.text(), Screen.waitForText("Sie sind bereits eingecheckt.", 10000));
    // Zur Reise leads to the journey the server holds, which shows Frankfurt(Main)Süd rather than
    // the Hbf tapped here.
    Screen.tap("Zur Reise");
    Screen.next(search, 5000);
    assertTrue(Screen.text(), Screen.waitForText("Eingecheckt in\nFrankfurt(Main)Süd", 10000));
  }

  /** A check-out without position goes on after the wait; one of a journey the server already ended says so. */
  @Test
  public void checkOutWithoutPositionOfAnEndedJourney()
  {
    Activity main = checkInAtFrankfurt(logIn(MAX, "1234"));
    // After check-in, back leads from the reminder settings to the journey screen that offers
    // Klasse wechseln.
    main.onBackPressed();
    Activity search = openSearch(main, "Klasse wechseln");
    // The server ends the journey on its own, so the app's check-out below meets a journey that
    // has already ended.
    assertTrue(server.checkOut(MAX, "8002041"));
    assertTrue(Screen.waitForText("Frankfurt(Main)Süd", 10000));
    // Location goes off only after the search has listed the station, so the check-out dialog
    // warns that it proceeds without a position.
    locationOff();
    Screen.tapItem("Frankfurt(Main)Süd");
    assertTrue(Screen.text(), Screen.shows("Der Check-out erfolgt ohne Standort."));
    Screen.tap("Auschecken");
    Screen.tap("OK");
    // Up to 20 s, because the check-out first waits for a position that never comes.
    assertTrue(Screen.text(), Screen.waitForText("Ihre Reise ist bereits beendet.", 20000));
    Screen.tap("OK");
    Screen.next(search, 5000);
    // With no journey left, the main screen offers a new start again.
    assertTrue(Screen.text(), Screen.waitForText("Reise beginnen", 10000));
  }

  private static void locationOff()
  {
    // Turns the device-wide location setting off in Robolectric's LocationManager shadow.
    shadowOf((android.location.LocationManager) Screen.app().getSystemService(android.content.Context.LOCATION_SERVICE))
        .setLocationEnabled(false);
  }
}
