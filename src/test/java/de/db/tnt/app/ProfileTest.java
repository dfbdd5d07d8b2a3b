/*
 * Drives the profile screen through the real login and drawer to cover adding, switching to and
 * deleting a second profile. The helpers chain in a fixed order: profiles logs in and opens the
 * screen, addProfile opens the add screen, send fills in and submits credentials, and added waits
 * until the add screen closes. After each UI step, the assertions read MainApplication's active
 * and inactive user prefs to check what was stored.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.util.CustomerType;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A second profile on the profile screen: added, switched to, deleted. */
@Config(qualifiers = "w360dp-h800dp")
public class ProfileTest extends AppTest
{
  /**
   * This one label is both the menu entry on the profile screen and the submit button on the add
   * screen, because send taps it too.
   */
  private static final String ADD = "Profil hinzufügen";

  @Test
  public void addsASecondProfileOfTheOtherTypeOnly()
  {
    // The active profile is private, so adding a second private account must be refused with the
    // same-private dialog.
    Activity main = profiles("max.mustermann@example.org", "1234");
    Activity add = addProfile(main);
    send(add, "erika.musterfrau@example.org", "5678");
    awaitText(R.string.dialog_addProfile_error_same_private_title);
    Screen.tap("OK");
    // After the refusal, the inactive slot's email is still empty, which shows nothing was stored.
    assertEquals("", MainApplication.getInactiveUserPrefs().getUserEmailAddress());

    added(add, "m.mustermann@firma.example", "4321");
    assertTrue(Screen.shows("max.mustermann@example.org") && Screen.shows("m.mustermann@firma.example"));
    // Once a private and a business profile both exist, the add entry is gone from the screen.
    assertFalse(Screen.shows(ADD));
    assertEquals(CustomerType.BUSINESS, MainApplication.getInactiveUserPrefs().getCustomerType());
    assertEquals("4321", MainApplication.getInactiveUserPrefs().getUserPIN());
  }

  @Test
  public void refusesTheSameTypeWrongCredentialsAndASwitchDuringAJourney() throws Exception
  {
    // The business customer is checked in on the server before login, so a journey is running when
    // the switch is tried later.
    server.checkIn("m.mustermann@firma.example", "8000105");
    Activity add = addProfile(profiles("m.mustermann@firma.example", "4321"));
    send(add, "m.mustermann@firma.example", "4321");
    awaitText(R.string.dialog_addProfile_error_same_business_title);
    Screen.tap("OK");
    // A wrong PIN for an account of the other type leads to the invalid-credentials dialog instead
    // of the same-type one.
    send(add, "erika.musterfrau@example.org", "0000");
    awaitText(R.string.dialog_customer_error_invalid_credentails_content);
    Screen.tap("Zugangsdaten vergessen?");
    assertEquals("", MainApplication.getInactiveUserPrefs().getUserEmailAddress());

    Activity main = added(add, "erika.musterfrau@example.org", "5678");
    // The switch is refused while checked in: the error text appears and the business profile
    // stays active.
    main.findViewById(R.id.private_profile_view).performClick();
    awaitText(R.string.switch_profile_error_message);
    assertEquals("m.mustermann@firma.example", MainApplication.getUserPrefs().getUserEmailAddress());
  }

  @Test
  public void tapOnTheInactiveProfileSwitchesToIt()
  {
    Activity main = twoProfiles();
    main.findViewById(R.id.business_profile_view).performClick();
    // Polls for up to 10 s until the loaded status carries the business customer number, which
    // shows the switch fetched the new profile's state.
    assertTrue(Screen.waitFor(() -> customerNo().equals("200000001"), 10000));
    assertEquals("m.mustermann@firma.example", MainApplication.getUserPrefs().getUserEmailAddress());
    assertEquals("max.mustermann@example.org", MainApplication.getInactiveUserPrefs().getUserEmailAddress());
    DrawerTest.toggleDrawer(main);
    assertTrue(Screen.text(), Screen.shows("BahnCard 25, Geschäftsprofil"));

    // the now active card switches nothing
    DrawerTest.toggleDrawer(main);
    // Tapping the card of the profile that is already active must leave the active profile
    // unchanged once pending tasks have run.
    main.findViewById(R.id.business_profile_view).performClick();
    Screen.waitForTasks(10000);
    assertEquals("m.mustermann@firma.example", MainApplication.getUserPrefs().getUserEmailAddress());
  }

  @Test
  public void switchGoesBackWhenTheServerFails()
  {
    Activity main = twoProfiles();
    // With the server stopped, the switch request fails, and the private profile must remain
    // active.
    server.stop();
    main.findViewById(R.id.business_profile_view).performClick();
    awaitText(R.string.profile_switch_failed_title);
    assertEquals("max.mustermann@example.org", MainApplication.getUserPrefs().getUserEmailAddress());
  }

  @Test
  public void longPressDeletesTheInactiveProfileOnly()
  {
    Activity main = twoProfiles();
    // A long press on the active profile's card must not offer deletion, so no dialog appears
    // within 500 ms.
    main.findViewById(R.id.private_profile_view).performLongClick();
    assertFalse(Screen.waitForText("Profil löschen", 500));

    main.findViewById(R.id.business_profile_view).performLongClick();
    awaitText(R.string.delete_profile_title);
    Screen.tap("Löschen");
    assertFalse(Screen.shows("m.mustermann@firma.example"));
    assertTrue(Screen.shows(ADD));
    // Deleting clears the inactive slot, and the add entry comes back.
    assertEquals("", MainApplication.getInactiveUserPrefs().getUserEmailAddress());
  }

  private static String customerNo()
  {
    SPState state = MainApplication.getUserStatus().getStateObject();
    // Returns "" while no state is loaded yet, so the polling in the switch test keeps waiting
    // instead of failing on null.
    return state == null ? "" : state.getCustomerData().getCustomerNo();
  }

  /** Logs in and opens the profile screen through the drawer. */
  private Activity profiles(String email, String pin)
  {
    Activity main = logIn(email, pin);
    DrawerTest.toggleDrawer(main);
    DrawerTest.select("Einstellungen");
    DrawerTest.select("Profile");
    return main;
  }

  /** The profile screen's menu opens the add screen. */
  private static Activity addProfile(Activity main)
  {
    Screen.tap(ADD);
    return Screen.follow(main);
  }

  private static void send(Activity add, String email, String pin)
  {
    enter(add, R.id.customer_credentials_email_edit_text, email);
    enter(add, R.id.customer_credentials_pin_edit_text, pin);
    Screen.tap(ADD);
  }

  /** The profile is accepted: back on the profile screen. */
  private static Activity added(Activity add, String email, String pin)
  {
    send(add, email, pin);
    // isFinishing becomes true only when the add screen accepts the profile; if it never does, the
    // screen text becomes the failure message.
    assertTrue(Screen.text(), Screen.waitFor(add::isFinishing, 10000));
    return Screen.back();
  }

  /** The private profile active, the business one added. */
  private Activity twoProfiles()
  {
    return added(addProfile(profiles("max.mustermann@example.org", "1234")), "m.mustermann@firma.example", "4321");
  }
}
