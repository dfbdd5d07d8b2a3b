/*
 * Sets up and tears down each app test and gives the subclasses their shared steps. Before each
 * test, Screen is reset, a StubServer is started on a free port, and the app's static env
 * properties are rewritten to that port; the tracking service is also created and registered, so
 * that the app's bindService gets a real binder. The helpers logIn, loginScreen and checkIn walk
 * the screens through Screen by visible texts and view ids, and each returns the activity it ends
 * on, which the next helper takes as its start. After each test, every java.util.Timer thread is
 * stopped, pending tasks are drained, and only then is the server stopped. The protected server
 * field is how subclasses change what the server answers within a test.
 */
package de.db.tnt.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.EditText;

import de.db.tnt.app.locationtracking.TrackingService;
import de.db.tnt.app.util.TnTEnvProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * Base of the app's tests: the application as the manifest names it, and the stand-in server started in-process
 * with fresh state for each test. The server takes a free port, and the app's env settings are pointed at it, so
 * that several test runs may share the machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest
{
  /**
   * A new server for every test, so that changes a test makes, such as locking or checking out a
   * customer, never carry over to the next test.
   */
  protected StubServer server;

  @Before
  public void startServer() throws Exception
  {
    Screen.reset();
    // Port 0 lets the server bind any free port, and getPort reads back the one it actually took.
    server = StubServer.start(0);
    // envProperties is a private static field, hence get(null). The Properties object is changed
    // in place, so every later lookup by the app sees the new port.
    Field field = MainApplication.class.getDeclaredField("envProperties");
    field.setAccessible(true);
    Properties env = (Properties) field.get(null);
    String from = ":" + env.getProperty(TnTEnvProperty.HTTPS_PORT.toString()) + "/";
    for (String key : env.stringPropertyNames())
    {
      env.setProperty(key, env.getProperty(key).replace(from, ":" + server.getPort() + "/"));
    }
    // The port property itself is a bare number, which the replace loop cannot match, so it is set
    // directly.
    env.setProperty(TnTEnvProperty.HTTPS_PORT.toString(), String.valueOf(server.getPort()));
  }

  /**
   * From the app's first start to the main screen: the disclaimer is accepted, the login screen follows the splash
   * screen, the customer logs in with e-mail and PIN, and the splash screen brings the status. Returns the main screen.
   */
  protected Activity logIn(String email, String pin)
  {
    // Shares its first three steps with loginScreen; 5 s covers the splash time before the login
    // screen appears.
    Activity splash = Screen.launch();
    Screen.tap(splash.getString(R.string.disclaimer_continue_button));
    Activity credentials = Screen.next(splash, 5000);
    enter(credentials, R.id.customer_credentials_email_edit_text, email);
    enter(credentials, R.id.customer_credentials_pin_edit_text, pin);
    // Tapped by its visible label, so the helper depends on the German resource text of the
    // button.
    Screen.tap("Anmelden");
    // the splash screen comes again and fetches the status
    return Screen.next(Screen.next(credentials, 10000), 10000);
  }

  /**
   * The view must be an EditText, or the cast fails. The text is set directly, without key events.
   */
  protected static void enter(Activity activity, int id, String text)
  {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  /**
   * The test's process ends: its timers stop, and the requests under way finish here, so that nothing of this test
   * reaches the next one.
   */
  @After
  public void stopServer() throws Exception
  {
    // TimerThread is package-private in java.util, so it is found by class name and reached only
    // by reflection.
    for (Thread thread : Thread.getAllStackTraces().keySet())
    {
      if (thread.getClass().getName().equals("java.util.TimerThread"))
      {
        Field field = thread.getClass().getDeclaredField("queue");
        field.setAccessible(true);
        Object queue = field.get(thread);
        // Under the queue's lock, exactly as Timer.cancel does. Clearing the queue drops scheduled
        // tasks, the flag forbids new ones, and notify wakes a thread that is waiting on the empty
        // queue, so that it ends.
        synchronized (queue)
        {
          // what Timer.cancel does
          Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
          open.setAccessible(true);
          open.setBoolean(thread, false);
          Method clear = queue.getClass().getDeclaredMethod("clear");
          clear.setAccessible(true);
          clear.invoke(queue);
          queue.notify();
        }
      }
    }
    // Requests still under way get their answers from the running server; stopping the server
    // first would turn them into connection errors inside the next test.
    Screen.waitForTasks(10000);
    server.stop();
  }

  /** The tracking service as the system runs it: it comes with the binder that the app's bindService delivers. */
  protected ServiceController<TrackingService> tracking;

  /** The system creates the tracking service for the app's bind; Robolectric would deliver no binder. */
  @Before
  public void bindTrackingService()
  {
    // create() runs the service's onCreate. The binder returned by onBind is what the shadow hands
    // to the app's ServiceConnection when it binds to TrackingService.
    tracking = Robolectric.buildService(TrackingService.class).create();
    shadowOf(Screen.app()).setComponentNameAndServiceForBindService(
        new ComponentName(Screen.app(), TrackingService.class), tracking.get().onBind(null));
  }

  /** From the app's first start to the login screen: the disclaimer is accepted, the login screen follows the splash time. */
  protected Activity loginScreen()
  {
    // The same first steps as logIn, stopping at the credentials activity so that a test can enter
    // its own input.
    Activity splash = Screen.launch();
    Screen.tap(splash.getString(R.string.disclaimer_continue_button));
    return Screen.next(splash, 5000);
  }

  /**
   * From the main screen: "Reise beginnen", the station found by its touchpoint number, the check-in confirmed.
   * Returns the main screen that the app shows after the check-in.
   */
  protected Activity checkIn(Activity main, String touchpoint, String station)
  {
    // Starts from the main screen that was passed in; the station search opens as the next
    // activity.
    Screen.tap("Reise beginnen");
    Activity search = Screen.next(main, 5000);
    enter(search, R.id.activity_basic_station_search_search_field, touchpoint);
    // The result of the wait is not checked; a missing station shows up only when tapItem finds no
    // row with that text.
    Screen.waitForText(station, 10000);
    Screen.tapItem(station);
    Screen.tap("Einchecken");
    return Screen.next(search, 10000);
  }

  /** The system ends the app's process and starts it again: MainApplication.onCreate runs anew on what the app stored. */
  protected static void restartProcess() throws Exception
  {
    // The Properties object is taken before onCreate, which replaces the field with a freshly read
    // one.
    Field field = MainApplication.class.getDeclaredField("envProperties");
    field.setAccessible(true);
    Object env = field.get(null);
    Screen.app().onCreate();
    // the env read anew names the default port; the test server's stays
    field.set(null, env);
  }

  /** Location services on (GPS and network), the device at the given place. */
  protected static void locateAt(double latitude, double longitude)
  {
    // Location is switched on globally and for both providers, so that the app's checks for
    // enabled location pass.
    LocationManager manager = (LocationManager) Screen.app().getSystemService(Context.LOCATION_SERVICE);
    shadowOf(manager).setLocationEnabled(true);
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    // The fix is stamped with both the wall clock and the elapsed-realtime clock, so that a
    // freshness check on either clock sees a current fix; its accuracy is 10 m.
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(latitude);
    location.setLongitude(longitude);
    location.setAccuracy(10);
    location.setTime(System.currentTimeMillis());
    location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(manager).simulateLocation(location);
  }

  /** A string of the app's resources. */
  protected static String string(int id)
  {
    // Resolved through the application context, so the test needs no activity to read the app's
    // strings.
    return Screen.app().getString(id);
  }

  /** Waits until the string of the app's resources is on screen; fails after 10 s. */
  protected static void awaitText(int id)
  {
    // The current screen text serves as the failure message, showing what was on screen in place
    // of the expected string.
    org.junit.Assert.assertTrue(Screen.text(), Screen.waitForText(string(id), 10000));
  }
}
