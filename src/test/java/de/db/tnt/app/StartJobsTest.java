package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.screens.TouchActivityNew;

import java.lang.reflect.Field;

import org.junit.Test;

/** The app's start: splash screen (J1) and the process start (J39). */
public class StartJobsTest extends AppTest
{
  private static final String MAX = "max.mustermann@example.org";

  @Test
  public void startShowsTheDisclaimerOnceAndGoesOnToTheMainScreen()
  {
    // first start: disclaimer, then the login screen after the splash time, then the main screen
    Activity main = logIn(MAX, "1234");
    assertTrue(MainApplication.getDevicePrefs().hasDisclaimerBeenShown());
    // the main screen comes once
    Screen.waitFor(() -> false, 1500);
    assertNull(shadowOf(main).peekNextStartedActivity());

    // next start with credentials: no disclaimer; status and configuration from the server, then the main screen
    Activity splash = Screen.launch();
    assertFalse(Screen.shows(splash.getString(R.string.disclaimer_continue_button)));
    assertTrue(Screen.next(splash, 10000) instanceof TouchActivityNew);
    assertTrue(Screen.waitFor(() -> MainApplication.getUserStatus().getConfig() != null, 10000));
    assertEquals(500, MainApplication.getUserStatus().getConfig().getHomezoneRadius());
  }

  @Test
  public void withoutSimTheStartStops()
  {
    TelephonyManager telephony = (TelephonyManager) Screen.app().getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    Activity splash = Screen.launch();
    Screen.tap(splash.getString(R.string.disclaimer_continue_button));

    assertTrue(Screen.text(), Screen.waitForText(splash.getString(R.string.check_in_no_sim_msg), 2000));
    Screen.tap(splash.getString(R.string.check_in_no_sim_button));
    assertTrue(splash.isFinishing());
    Screen.waitFor(() -> false, 1500);
    assertNull(shadowOf(splash).peekNextStartedActivity());
  }

  @Test
  public void processRestartKeepsTheCustomerLoggedIn() throws Exception
  {
    logIn(MAX, "1234");
    int checkSum = MainApplication.getUserStatus().getStateObject().getCheckSum();

    restartProcess();
    assertEquals(checkSum, MainApplication.getUserStatus().getStateObject().getCheckSum());
    assertTrue(Screen.next(Screen.launch(), 10000) instanceof TouchActivityNew);
  }

  @Test
  public void processStartTakesOverTheCustomerOfAnOlderVersion() throws Exception
  {
    // what an older version left: customer number and PIN among the default preferences, none of the start flags
    PreferenceManager.getDefaultSharedPreferences(Screen.app()).edit().clear()
        .putString("user_number", "100000001").putString("user_pin", "1234").commit();
    restartProcess();

    Activity splash = Screen.launch();
    Screen.tap(splash.getString(R.string.disclaimer_continue_button));
    assertTrue(Screen.next(splash, 10000) instanceof TouchActivityNew);
    // the number gave way to the e-mail address the server knows, in the preferences and the imported customer
    assertEquals(MAX, MainApplication.getUserPrefs().getUserEmailAddress());
    TnTDatabase database = new TnTDatabase(Screen.app());
    database.open();
    assertNotNull(new CustomerDao(database.getDatabase()).getCustomerByEmail(MAX));
    database.close();
  }

  /** The system ends the app's process and starts it again: MainApplication.onCreate runs anew on what the app stored. */
  private static void restartProcess() throws Exception
  {
    Field field = MainApplication.class.getDeclaredField("envProperties");
    field.setAccessible(true);
    Object env = field.get(null);
    Screen.app().onCreate();
    // the env read anew names the default port; the test server's stays
    field.set(null, env);
  }
}
