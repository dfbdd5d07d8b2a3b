/*
 * Follows a journey's trace with the tracking service under test. The tests set the server's
 * location setup, check in, move the simulated position and advance the main looper's clock, so
 * the service's timers take positions and submit them. Started services do not run by themselves
 * here, so runServices plays the system's part: each TrackingService start goes to the tracking
 * controller, and each LocationUpdateService runs until it stops itself. The assertions read the
 * lines the server received and the trace stored in the app's database.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import de.db.tnt.app.locationtracking.LocationUpdateService;
import de.db.tnt.app.locationtracking.TrackingService;
import de.db.tnt.app.transferobjects.enums.SPLocationMethod;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The trace of a journey, recorded by the app's tracking service and uploaded to the server. */
public class TrackingTest extends AppTest
{
  private static final String MAX = "max.mustermann@example.org";

  /**
   * Rises with every start handed to the tracking service, so each start gets its own id.
   */
  private int startId;

  @Before
  public void locationOn()
  {
    // at Frankfurt(Main)Hbf, where the journey starts
    locateAt(50.1071, 8.6636);
    // every 10 s a position, every 60 s a submit, no positions dropped
    server.setLocationSetup(SPLocationMethod.TIMER, 10, 60, 0);
  }

  @Test
  public void positionsOfTheJourneyArriveDecryptedAtTheServer()
  {
    checkIn();
    Notification notification = shadowOf(tracking.get()).getLastForegroundNotification();
    // The foreground notification's title names the check-in station.
    assertEquals("Frankfurt(Main)Hbf", notification.extras.getString(Notification.EXTRA_TITLE));

    travel(50.0625, 8.5625);
    travel(50.0000, 8.3125);
    // the submit interval runs out
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

    assertTrue(Screen.waitFor(() -> server.locations(MAX).size() == 2, 10000));
    List<String> lines = server.locations(MAX);
    // The first two fields are latitude and longitude times one million: 50.0625 gives 50062500.
    assertTrue(lines.get(0), lines.get(0).startsWith("50062500;8562500;10;"));
    assertTrue(lines.get(1), lines.get(1).startsWith("50000000;8312500;10;"));
    // the 204 empties the trace
    assertTrue(Screen.waitFor(() -> MainApplication.getDatabase().getLocationlist().getPayload().isEmpty(), 10000));
  }

  @Test
  public void underEventTheFirstAndEveryNthCellChangeStartPositions()
  {
    server.setLocationSetup(SPLocationMethod.EVENT, 2, 60, 0);
    // the cell the device is in when tracking starts counts as the first
    cellChange(4711);
    checkIn();
    travel(50.0625, 8.5625);
    // one cell change of two: positions wait
    cellChange(4712);
    travel(50.0000, 8.3125);
    // Changes 1 and 3 start positions with N of 2, so only the positions after 4711 and 4713 reach
    // the server.
    cellChange(4713);
    travel(49.9375, 8.2500);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

    assertTrue(Screen.waitFor(() -> server.locations(MAX).size() == 2, 10000));
    assertTrue(server.locations(MAX).get(0).startsWith("50062500;8562500;"));
    assertTrue(server.locations(MAX).get(1).startsWith("49937500;8250000;"));
  }

  @Test
  public void trackingComesBackAfterProcessDeathAndEndsOnFehlerApiKey() throws Exception
  {
    checkIn();
    travel(50.0625, 8.5625);
    // the system ends the process; the app's next start brings tracking back, the stored trace kept
    TrackingService.stopAllUpdates(tracking.get());
    bindTrackingService();
    restartProcess();
    // The restarted service's start is queued as a started-service intent, so runServices must
    // hand it over before a notification appears.
    assertTrue(Screen.waitFor(() -> runServices() && shadowOf(tracking.get()).getLastForegroundNotification() != null, 10000));
    travel(50.0000, 8.3125);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    // Both lines arrive, the one taken before the restart and the one after, so the stored trace
    // survived.
    assertTrue(Screen.waitFor(() -> server.locations(MAX).size() == 2, 10000));

    // the server ended the journey by itself and takes no more positions: fehler_api_key, the app stops tracking
    server.automaticCheckOut(MAX);
    travel(49.9375, 8.2500);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertTrue(Screen.waitFor(() -> shadowOf(tracking.get()).isStoppedBySelf(), 10000));
    // The position taken after the automatic check-out never reaches the server.
    assertEquals(2, server.locations(MAX).size());
    assertEquals(0, MainApplication.getDatabase().getLocationlist().getPayload().size());
    assertFalse(MainApplication.getDevicePrefs().isTrackingServiceActive());
  }

  @Test
  public void aLongTraceIsSubmittedOnceAndThenDeleted()
  {
    checkIn();
    // the app starts tracking once more, as on its next CHECKIN status
    MainApplication.startTrackingService();
    assertTrue(runServices());
    // hours of positions that no submit took
    Location location = new Location("gps");
    location.setLatitude(50.0625);
    location.setLongitude(8.5625);
    // 1200 positions are written straight into the database, without the service's timer.
    for (int i = 0; i < 1200; i++)
    {
      MainApplication.getDatabase().addLogData(location);
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertTrue(Screen.waitFor(() -> MainApplication.getDatabase().getLocationlist().getPayload().isEmpty(), 20000));
    // Requests still under way must finish before the server's count is final. That count must
    // equal the 1200 stored.
    Screen.waitForTasks(10000);
    assertEquals(1200, server.locations(MAX).size());
  }

  /** Checks in from the main screen at Frankfurt(Main)Hbf; the tracking service starts. */
  private void checkIn()
  {
    checkIn(logIn(MAX, "1234"), "10501", "Frankfurt(Main)Hbf");
    // runServices is needed first, because the check-in only queues the start of the tracking
    // service.
    assertTrue(Screen.waitFor(() -> runServices() && shadowOf(tracking.get()).getLastForegroundNotification() != null, 10000));
  }

  /** Some time later the device is at the given place. */
  private void travel(double latitude, double longitude)
  {
    // Advancing the clock 10 s, the TIMER interval, makes the next position due. The update
    // service it starts runs with the new place.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    locateAt(latitude, longitude);
    assertTrue(Screen.waitFor(() -> runServices(), 10000));
  }

  private void cellChange(int cellId)
  {
    GsmCellLocation cell = new GsmCellLocation();
    // The area code stays fixed and only the cell id changes. The idle lets the app's cell
    // listener see the change.
    cell.setLacAndCid(6001, cellId);
    shadowOf((TelephonyManager) Screen.app().getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * The system's part: hands the app's start of the tracking service to the bound service and runs the position
   * updates it asked for. True if a service ran.
   */
  private boolean runServices()
  {
    boolean ran = false;
    // The loop drains every service start recorded so far, until none is left.
    for (Intent intent; (intent = shadowOf(Screen.app()).getNextStartedService()) != null;)
    {
      String name = intent.getComponent().getClassName();
      if (name.equals(TrackingService.class.getName()))
      {
        // The intent is set on the long-lived tracking controller before its start command, with
        // flags 0 and a new start id.
        tracking.withIntent(intent).startCommand(0, ++startId);
        ran = true;
      }
      else if (name.equals(LocationUpdateService.class.getName()))
      {
        ServiceController<LocationUpdateService> update =
            Robolectric.buildService(LocationUpdateService.class, intent).create().startCommand(0, 1);
        // the intent is handled on the service's own thread, which stops the service then
        Screen.waitFor(() -> shadowOf(update.get()).getStopSelfId() == 1, 10000);
        update.destroy();
        ran = true;
      }
    }
    return ran;
  }
}
