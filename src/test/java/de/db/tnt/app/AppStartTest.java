/*
 * Runs the app's start from the splash screen under Robolectric, against the in-process
 * StubServer, in five situations: the first login, a later start after the server checked the
 * customer out, a device without SIM, a process restart while checked in, and a start on
 * preferences left by an older version. Each test first sets up the server or the stored state and
 * only then calls Screen.launch or restartProcess, because the splash screen and
 * MainApplication.onCreate read that state once, when they run. AppTest's helpers (logIn, checkIn,
 * restartProcess) supply the steps, and Screen drives the screens in between.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.screens.UpdateCheckOutActivity;


import org.junit.Test;

/** The app's start: splash screen and the process start. */
public class AppStartTest extends AppTest
{
  /**
   * The customer's e-mail address, used to log in, to change the server's state for that customer,
   * and to check what the app stored.
   */
  private static final String MAX = "max.mustermann@example.org";

  @Test
  public void startGoesToTheLoginScreenOnceThenStraightToWhatTheStatusAsks()
  {
    // first start: disclaimer, the login screen after the splash time, the main screen once
    Activity main = logIn(MAX, "1234");
    // The condition is never true, so this only lets 1.5 s of the app's work go by; an empty
    // next-started queue afterwards proves the main screen opened nothing else, such as the login
    // screen again.
    Screen.waitFor(() -> false, 1500);
    assertNull(shadowOf(main).peekNextStartedActivity());

    // an automatic check-out on the server: the next start, without disclaimer, goes straight to its correction
    checkIn(main, "10501", "Frankfurt(Main)Hbf");
    server.automaticCheckOut(MAX);
    // A second launch on the same stored state. The disclaimer was accepted by logIn, so the
    // splash screen goes straight on to fetch the status that automaticCheckOut changed.
    Activity splash = Screen.launch();
    assertFalse(Screen.shows(string(R.string.disclaimer_continue_button)));
    assertTrue(Screen.next(splash, 10000) instanceof UpdateCheckOutActivity);
    // the configuration came too
    assertTrue(Screen.waitFor(() -> MainApplication.getUserStatus().getConfig() != null, 10000));
  }

  @Test
  public void withoutSimTheStartStops()
  {
    // The SIM state is set before the launch so that the start's check already sees it as absent.
    TelephonyManager telephony = (TelephonyManager) Screen.app().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    Activity splash = Screen.launch();
    Screen.tap(string(R.string.disclaimer_continue_button));

    assertTrue(Screen.waitForText(string(R.string.check_in_no_sim_msg), 2000));
    Screen.tap(string(R.string.check_in_no_sim_button));
    // The dialog's button ends the splash activity, and the empty queue after a further 1.5 s
    // shows that no later screen was started in its place.
    assertTrue(splash.isFinishing());
    Screen.waitFor(() -> false, 1500);
    assertNull(shadowOf(splash).peekNextStartedActivity());
  }

  @Test
  public void processRestartKeepsTheCustomerLoggedInAndTracking() throws Exception
  {
    checkIn(logIn(MAX, "1234"), "10501", "Frankfurt(Main)Hbf");
    // The checksum of the status held in memory before the restart; the same value afterwards
    // shows that the restarted process rebuilt the same status from what was stored.
    int checkSum = MainApplication.getUserStatus().getStateObject().getCheckSum();
    // Clears earlier service starts, so that only the restart's own starts can satisfy the
    // tracking check below.
    shadowOf(Screen.app()).clearStartedServices();

    restartProcess();
    assertEquals(checkSum, MainApplication.getUserStatus().getStateObject().getCheckSum());
    assertTrue(shadowOf(Screen.app()).getAllStartedServices().stream()
        .anyMatch(intent -> "de.db.tnt.app.LOCATION_TRACKING".equals(intent.getAction())));
    assertTrue(Screen.next(Screen.launch(), 10000) instanceof TouchActivityNew);
  }

  @Test
  public void processStartTakesOverTheCustomerOfAnOlderVersion() throws Exception
  {
    // what an older version left: customer number and PIN among the default preferences, none of the start flags
    PreferenceManager.getDefaultSharedPreferences(Screen.app()).edit().clear()
        .putString("user_number", "100000001").putString("user_pin", "1234").commit();
    // onCreate reads the preferences written just above; commit writes synchronously, so they are
    // in place when the restart reads them.
    restartProcess();

    Activity splash = Screen.launch();
    Screen.tap(string(R.string.disclaimer_continue_button));
    // The login screen is skipped: the imported number and PIN were enough to reach the main
    // screen.
    assertTrue(Screen.next(splash, 10000) instanceof TouchActivityNew);
    // the number gave way to the e-mail address the server knows, also in the imported customer's row
    assertEquals(MAX, MainApplication.getUserPrefs().getUserEmailAddress());
  }
}
