/*
 * Checks when the start screen shows the rating dialog after a month's journey, and what each of
 * its three answers does later. Before each test, a check-in and check-out create the journey and
 * a login waits for the dialog. weekLater moves the device prefs' last-shown time back and reopens
 * the start screen, so the dialog's timing is tested without touching the clock.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;

/** The start screen asks a customer who travelled for more than 30 € this month to rate the app. */
public class RatingTest extends AppTest
{
  /**
   * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, so 7 * DAY is 604,800,000.
   */
  private static final long DAY = 24 * 60 * 60 * 1000L;

  private Activity main;

  @Before
  public void travelledFrankfurtToBerlinThisMonth() throws Exception
  {
    server.setPriceDelayMillis(0);
    server.checkIn("max.mustermann@example.org", "8000105");
    server.checkOut("max.mustermann@example.org", "8011160");
    main = logIn("max.mustermann@example.org", "1234");
    assertTrue(Screen.text(), Screen.waitForText("Gefällt Ihnen die TnT-App?", 5000));
  }

  @Test
  public void rateNowOpensTheStorePage()
  {
    Screen.tap("Jetzt bewerten");
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // The view intent's URI must contain the app's own package name.
    assertTrue(store.getDataString(), store.getDataString().contains(main.getPackageName()));
    assertFalse(Screen.shows("Gefällt Ihnen die TnT-App?"));

    // After rating, the dialog does not come back, even a week later.
    weekLater();
    assertFalse(Screen.shows("Gefällt Ihnen die TnT-App?"));
  }

  @Test
  public void laterAsksAgainAfterAWeekAndNoThanksStopsAsking()
  {
    Screen.tap("Später erinnern");
    assertFalse(Screen.shows("Gefällt Ihnen die TnT-App?"));
    // Right after "later", the start screen shown again stays quiet.
    startScreenAgain();
    assertFalse(Screen.shows("Gefällt Ihnen die TnT-App?"));

    weekLater();
    assertTrue(Screen.shows("Gefällt Ihnen die TnT-App?"));
    Screen.tap("Nein danke");
    assertFalse(Screen.shows("Gefällt Ihnen die TnT-App?"));
    weekLater();
    assertFalse(Screen.shows("Gefällt Ihnen die TnT-App?"));
  }

  /** A week after the dialog was last shown, the start screen comes again. */
  private void weekLater()
  {
    // Moving the stored time back by 7 days has the same effect as a week passing, with the next
    // start screen making the check again.
    MainApplication.getDevicePrefs().setRatingLastShowed(MainApplication.getDevicePrefs().getRatingLastShowed() - 7 * DAY);
    startScreenAgain();
  }

  /** Back from the status screen to the start screen. */
  private void startScreenAgain()
  {
    DrawerTest.toggleDrawer(main);
    DrawerTest.select("Status");
    main.onBackPressed();
    // The condition is always false, so this acts as a 300 ms pause while the start screen
    // settles.
    Screen.waitFor(() -> false, 300);
  }
}
