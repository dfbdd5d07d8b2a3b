/*
 * Provides the shared steps of the journey tests: opening the station search from a main-screen
 * button, typing a search, tapping and confirming a station, a full check-in at Frankfurt(Main)Hbf
 * from a set position, and finding a queued service intent. Each step waits through Screen for the
 * text it needs before tapping, and returns the activity that follows. Tests therefore chain the
 * steps in order: openSearch, then search or a list based on position, then touch.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

/**
 * The steps of a journey as a customer takes them: the position the device knows, the station search opened from the
 * main screen, a station tapped and confirmed.
 */
public abstract class TravelSteps extends AppTest
{
  /**
   * The customer every journey test logs in as; it is also the key to that customer's journeys on
   * the stub server.
   */
  protected static final String MAX = "max.mustermann@example.org";

  /** Taps the button of the main screen that opens the station search, and returns the search. */
  protected static Activity openSearch(Activity main, String button)
  {
    assertTrue(Screen.text(), Screen.waitForText(button, 10000));
    Screen.tap(button);
    // Waits up to 5 s for the activity that main starts.
    return Screen.next(main, 5000);
  }

  /** Once the search's progress dialog is gone, types into the search field and waits for the station in the list. */
  protected static void search(Activity search, String input, String station)
  {
    assertTrue(Screen.waitFor(() -> !Screen.shows("Bahnhöfe werden gesucht"), 15000));
    enter(search, R.id.activity_basic_station_search_search_field, input);
    assertTrue(Screen.text(), Screen.waitForText(station, 10000));
  }

  /** Taps the station in the list and confirms with the dialog's button; returns the main screen that follows. */
  protected static Activity touch(Activity search, String station, String confirm)
  {
    Screen.tapItem(station);
    Screen.tap(confirm);
    return Screen.next(search, 20000);
  }

  /** From the start screen: check in at Frankfurt(Main)Hbf found by its position; returns the main screen after it. */
  protected Activity checkInAtFrankfurt(Activity main)
  {
    // A position near Frankfurt(Main)Hbf, so the station is listed without any typing.
    locateAt(50.1071, 8.6638);
    Activity search = openSearch(main, "Reise beginnen");
    assertTrue(Screen.text(), Screen.waitForText("Frankfurt(Main)Hbf", 10000));
    return touch(search, "Frankfurt(Main)Hbf", "Einchecken");
  }

  /** The service intent with the given action that the app started; fails if there is none. */
  protected static android.content.Intent startedService(String action)
  {
    // Drains the shadow's queue of started services. Intents before the match are dropped, and
    // those after it stay queued for the next call.
    for (android.content.Intent intent; (intent = shadowOf(Screen.app()).getNextStartedService()) != null; )
    {
      if (action.equals(intent.getAction()))
      {
        return intent;
      }
    }
    throw new AssertionError("no service started with " + action);
  }
}
