/*
 * Runs whole journeys against the stub server. One test checks in by position in first class, runs
 * the tracking service and its notification, checks out at Offenbach through a class change, and
 * waits for a late price. Another searches by touchpoint digits and by name and checks that the
 * favourites are sorted by distance. A third takes back a journey the server checked out when the
 * app is opened from the notification. The screens are driven through TravelSteps and Screen and
 * compared with the server's Journey. The tracking service is started by hand from the intent the
 * app queued, since Robolectric does not run started services itself.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.db.tnt.app.transferobjects.enums.TravelClass;

import java.util.List;

import org.junit.Test;

import stub.server.Journey;

public class TravelTest extends TravelSteps
{
  /** From the start screen through check-in and check-out to the priced journey. */
  @Test
  public void customerChecksInAndOutAndSeesThePrice()
  {
    // The server answers with the price only after 4 s, so the status screen first says the price
    // is still being worked out.
    server.setPriceDelayMillis(4000);
    Activity main = logIn(MAX, "1234");
    // The customer's profile as the main screen lists it; second class is preselected.
    assertTrue(Screen.text(), Screen.shows("Privatkunde\nErmäßigung\nBahnCard 50"));
    assertTrue(((android.widget.RadioButton) main.findViewById(R.id.travel_class_2)).isChecked());
    // First class is chosen before check-in, so both the confirmation dialog and the server's
    // journey must carry it.
    Screen.tap("1. Klasse");

    locateAt(50.1071, 8.6638);
    Activity search = openSearch(main, "Reise beginnen");
    assertTrue(Screen.text(), Screen.waitForText("Frankfurt(Main)Süd", 10000));
    assertTrue(Screen.text(), Screen.shows("Frankfurt(Main)Hbf\nFrankfurt(Main)Süd"));
    // Only stations near the set position are listed, and Offenbach is not among them.
    assertFalse(Screen.shows("Offenbach"));
    Screen.tapItem("Frankfurt(Main)Hbf");
    assertTrue(Screen.text(), Screen.shows("Einchecken in der 1. Klasse am Bahnhof Frankfurt(Main)Hbf?"));
    Screen.tap("Einchecken");
    main = Screen.next(search, 20000);

    Journey journey = server.currentJourney(MAX);
    assertEquals(TravelClass.FIRST_CLASS, journey.getTravelClass());
    Intent tracking = startedService("de.db.tnt.app.LOCATION_TRACKING");
    // Runs the tracking service with the app's own intent, with flags 0 and start id 1; the
    // notification checked below comes from this run.
    this.tracking.withIntent(tracking).startCommand(0, 1);
    List<Notification> notifications = shadowOf((NotificationManager) Screen.app()
        .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    // The first notification is the check-in's, and its title is the station.
    assertEquals("Frankfurt(Main)Hbf", shadowOf(notifications.get(0)).getContentTitle());

    // reminders are on: their settings come first, back leads to the journey
    main.onBackPressed();
    // A wait that always times out, used only to let queued main-looper work run for 300 ms.
    Screen.waitFor(() -> false, 300);
    assertTrue(Screen.text(), Screen.shows("Eingecheckt in\nFrankfurt(Main)Hbf\n" + time(journey.getCheckInDate())));
    assertTrue(Screen.shows("1. Klasse, BahnCard 50\nKeine Erinnerung gesetzt"));

    search = openSearch(main, "Klasse wechseln");
    search(search, "Offenbach", "Offenbach(Main)Hbf");
    Activity status = touch(search, "Offenbach(Main)Hbf", "Auschecken");
    // Read again, because the check-out has now filled in the journey's check-out date.
    journey = server.currentJourney(MAX);
    assertTrue(Screen.text(), Screen.shows("Check-in\nFrankfurt(Main)Hbf\n" + time(journey.getCheckInDate())
        + "\nCheck-out\nOffenbach(Main)Hbf\n" + time(journey.getCheckOutDate())));
    assertTrue(Screen.shows("Der Preis dieser Reise wird noch ermittelt."));
    // away from the app while the price is asked for: back again, the asking goes on
    Screen.away();
    // The server received positions from the tracking service during the journey.
    assertFalse(server.locations(MAX).isEmpty());
    assertTrue(Screen.waitFor(() -> server.currentJourney(MAX).getPrice() > 0, 15000));
    // The server holds the price in cents: for example, 1250 is shown as "12,50 €" in the German
    // format.
    String price = String.format(java.util.Locale.GERMAN, "%.2f €", server.currentJourney(MAX).getPrice() / 100f);
    // The same amount appears as the journey's price and as the period's total, since this is the
    // customer's only journey.
    assertTrue(Screen.text(), Screen.waitForText(price + "\nSumme im Abrechnungszeitraum\n" + price, 15000));
  }

  /** Digits find a touchpoint, text a station name; the favourites of these journeys come nearest first. */
  @Test
  public void searchFindsTouchpointsNamesAndFavourites()
  {
    Activity main = logIn(MAX, "1234");
    locateAt(50.0992, 8.7608);
    Activity search = openSearch(main, "Reise beginnen");
    search(search, "10501", "Frankfurt(Main)Hbf");
    // The touchpoint search lists only its own station, not the stations nearby.
    assertFalse(Screen.shows("Offenbach"));
    main = touch(search, "Frankfurt(Main)Hbf", "Einchecken");
    main.onBackPressed();
    search = openSearch(main, "Klasse wechseln");
    search(search, "Mainz", "Mainz Hbf");
    main = touch(search, "Mainz Hbf", "Auschecken");
    // The class change ended the journey at Mainz Hbf, and the server stores its EVA number.
    assertEquals("8000240", server.currentJourney(MAX).getCheckOutEvaNumber());

    main.onBackPressed();
    // From this position Mainz Hbf is nearer than Frankfurt(Main)Hbf, so it must lead the
    // favourites.
    locateAt(50.0012, 8.2588);
    search = openSearch(main, "Reise beginnen");
    assertTrue(Screen.waitFor(() -> !Screen.shows("Bahnhöfe werden gesucht"), 15000));
    search.findViewById(R.id.edittext_station_search).performClick();
    assertTrue(Screen.text(), Screen.waitForText("Mainz Hbf\nFrankfurt(Main)Hbf\n", 5000));

    // back in the app, "stations nearby" twice in a row while the position service still connects
    Screen.away();
    locateAt(50.1071, 8.6638);
    shadowOf(search).clickMenuItem(R.id.action_this_station);
    shadowOf(search).clickMenuItem(R.id.action_this_station);
    // The list follows the new position and shows a station near Frankfurt.
    assertTrue(Screen.text(), Screen.waitForText("Frankfurt(Main)Süd", 10000));
  }

  /** A journey checked out elsewhere is taken back when the check-in notification opens the app. */
  @Test
  public void journeyEndedElsewhereIsTakenBack()
  {
    Activity main = checkInAtFrankfurt(logIn(MAX, "1234"));
    // Running the tracking service posts the notification whose content intent is used below.
    tracking.withIntent(startedService("de.db.tnt.app.LOCATION_TRACKING")).startCommand(0, 1);
    Notification notification = shadowOf((NotificationManager) Screen.app()
        .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    // The server checks the journey out at 8000349 outside the app; the app later shows this as
    // Offenbach(Main)Hbf.
    assertTrue(server.checkOut(MAX, "8000349"));

    // Starts the activity that the notification's PendingIntent holds, as a tap on the
    // notification would.
    main = Screen.start(shadowOf(notification.contentIntent).getSavedIntent());
    assertTrue(Screen.text(), Screen.waitForText("Sie wurden ausgecheckt.", 10000));
    Screen.tap("Nicht mehr anzeigen");
    assertTrue(Screen.text(), Screen.shows("Check-out\nOffenbach(Main)Hbf"));
    // Taking back the ended journey also stops the tracking service.
    assertTrue(shadowOf(tracking.get()).isStoppedBySelf());
    assertFalse(main.getIntent().hasExtra("intent_set_restart"));
  }

  /** A time as the app's screens show it. */
  private static String time(java.util.Date date)
  {
    // Uses the app's own booking_start_format string with the German locale, so the expected text
    // matches the screen's format and month names.
    return new java.text.SimpleDateFormat(Screen.app().getString(R.string.booking_start_format), java.util.Locale.GERMAN)
        .format(date);
  }
}
