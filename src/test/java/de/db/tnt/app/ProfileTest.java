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
  private static final String ADD = "Profil hinzufügen";

  @Test
  public void addsASecondProfileOfTheOtherTypeOnly()
  {
    Activity main = profiles("max.mustermann@example.org", "1234");
    Activity add = addProfile(main, "erika.musterfrau@example.org", "5678");
    assertTrue(Screen.text(), Screen.waitForText("Privatprofil bereits vorhanden", 10000));
    Screen.tap("OK");
    assertEquals("", MainApplication.getInactiveUserPrefs().getUserEmailAddress());

    enter(add, R.id.customer_credentials_email_edit_text, "m.mustermann@firma.example");
    enter(add, R.id.customer_credentials_pin_edit_text, "4321");
    Screen.tap(ADD);
    assertTrue(Screen.text(), Screen.waitFor(add::isFinishing, 10000));
    Screen.back();
    assertTrue(Screen.shows("max.mustermann@example.org") && Screen.shows("m.mustermann@firma.example"));
    assertFalse(Screen.shows(ADD));
    assertEquals(CustomerType.BUSINESS, MainApplication.getInactiveUserPrefs().getCustomerType());
    assertEquals("4321", MainApplication.getInactiveUserPrefs().getUserPIN());
  }

  @Test
  public void refusesTheSameTypeWrongCredentialsAndASwitchDuringAJourney() throws Exception
  {
    server.checkIn("m.mustermann@firma.example", "8000105");
    Activity main = profiles("m.mustermann@firma.example", "4321");
    Activity add = addProfile(main, "m.mustermann@firma.example", "4321");
    assertTrue(Screen.text(), Screen.waitForText("Geschäftsprofil bereits vorhanden", 10000));
    Screen.tap("OK");

    enter(add, R.id.customer_credentials_email_edit_text, "erika.musterfrau@example.org");
    enter(add, R.id.customer_credentials_pin_edit_text, "0000");
    Screen.tap(ADD);
    assertTrue(Screen.text(), Screen.waitForText("E-Mail-Adresse oder PIN ist falsch.", 10000));
    assertEquals("", MainApplication.getInactiveUserPrefs().getUserEmailAddress());
    Screen.tap("Zugangsdaten vergessen?");

    enter(add, R.id.customer_credentials_pin_edit_text, "5678");
    Screen.tap(ADD);
    assertTrue(Screen.text(), Screen.waitFor(add::isFinishing, 10000));
    Screen.back();
    main.findViewById(R.id.private_profile_view).performClick();
    assertTrue(Screen.text(), Screen.waitForText("Während einer Reise ist kein Profilwechsel möglich.", 5000));
    assertEquals("m.mustermann@firma.example", MainApplication.getUserPrefs().getUserEmailAddress());
  }

  @Test
  public void tapOnTheInactiveProfileSwitchesToIt()
  {
    Activity main = twoProfiles();
    main.findViewById(R.id.business_profile_view).performClick();
    assertTrue(Screen.waitFor(() -> customerNo().equals("200000001"), 10000));
    assertEquals("m.mustermann@firma.example", MainApplication.getUserPrefs().getUserEmailAddress());
    assertEquals("max.mustermann@example.org", MainApplication.getInactiveUserPrefs().getUserEmailAddress());
    DrawerTest.toggleDrawer(main);
    assertTrue(Screen.text(), Screen.shows("BahnCard 25, Geschäftsprofil"));
  }

  @Test
  public void switchGoesBackWhenTheServerFails()
  {
    Activity main = twoProfiles();
    server.stop();
    main.findViewById(R.id.business_profile_view).performClick();
    assertTrue(Screen.text(), Screen.waitForText(main.getString(R.string.profile_switch_failed_title), 20000));
    assertEquals("max.mustermann@example.org", MainApplication.getUserPrefs().getUserEmailAddress());
  }

  @Test
  public void longPressDeletesTheInactiveProfileOnly()
  {
    Activity main = twoProfiles();
    main.findViewById(R.id.private_profile_view).performLongClick();
    assertFalse(Screen.waitForText("Profil löschen", 500));

    main.findViewById(R.id.business_profile_view).performLongClick();
    assertTrue(Screen.waitForText("Profil löschen", 5000));
    Screen.tap("Löschen");
    assertFalse(Screen.shows("m.mustermann@firma.example"));
    assertTrue(Screen.shows(ADD));
    assertEquals("", MainApplication.getInactiveUserPrefs().getUserEmailAddress());
    assertEquals("max.mustermann@example.org", MainApplication.getUserPrefs().getUserEmailAddress());
  }

  private static String customerNo()
  {
    SPState state = MainApplication.getUserStatus().getStateObject();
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

  /** The profile screen's menu: the add screen, where e-mail and PIN are entered and sent. */
  private static Activity addProfile(Activity main, String email, String pin)
  {
    Screen.tap(ADD);
    Activity add = Screen.follow(main);
    enter(add, R.id.customer_credentials_email_edit_text, email);
    enter(add, R.id.customer_credentials_pin_edit_text, pin);
    Screen.tap(ADD);
    return add;
  }

  /** The private profile active, the business one added. */
  private Activity twoProfiles()
  {
    Activity main = profiles("max.mustermann@example.org", "1234");
    Activity add = addProfile(main, "m.mustermann@firma.example", "4321");
    assertTrue(Screen.text(), Screen.waitFor(add::isFinishing, 10000));
    Screen.back();
    return main;
  }
}
