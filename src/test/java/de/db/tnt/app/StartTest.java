/*
 * Launches the app fresh and checks that the application is MainApplication, that the first
 * activity is the splash screen, and that the disclaimer header shows within two seconds.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import de.db.tnt.app.screens.SplashActivity;

import org.junit.Test;

public class StartTest extends AppTest
{
  @Test
  public void firstStartShowsTheSplashScreenWithItsDisclaimer()
  {
    Activity activity = Screen.launch();

    assertTrue(Screen.app() instanceof MainApplication);
    assertTrue(activity instanceof SplashActivity);
    assertTrue(Screen.text(), Screen.waitForText(activity.getString(R.string.disclaimer_header), 2000));
  }
}
