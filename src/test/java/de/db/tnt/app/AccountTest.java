/*
 * Robolectric tests of the account flows against the test server in the inherited server field.
 * They cover requesting a new PIN, refused PIN requests, the registration and customer-care links,
 * and the dialogs shown when the stored login or the server configuration no longer fits. Each
 * test drives the UI through Screen by visible labels, waiting with timeouts in milliseconds. Each
 * checks both what the screen shows and the server or app state behind it.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import de.db.tnt.app.screens.CustomerCredentialsActivity;
import de.db.tnt.app.screens.TouchActivityNew;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** New PIN, registration, customer care and the error guidance around the account. */
public class AccountTest extends AppTest
{
  /**
   * The tests assume the server starts with this account and the PIN "1234".
   */
  private static final String MAX = "max.mustermann@example.org";

  @Test
  public void customerRequestsANewPin()
  {
    Activity credentials = loginScreen();
    enter(credentials, R.id.customer_credentials_email_edit_text, MAX);
    Screen.tap("PIN vergessen?");
    // The e-mail typed on the login screen must carry over to the request screen, which the
    // assertion below checks.
    Activity request = Screen.next(credentials, 5000);
    assertEquals(MAX, ((EditText) request.findViewById(R.id.email)).getText().toString());

    Screen.tap("Neue PIN anfordern");
    // The request activity finishing counts as success; Screen.text() is the failure message, so a
    // timeout reports what the screen showed.
    assertTrue(Screen.text(), Screen.waitFor(request::isFinishing, 10000));
    assertEquals(string(R.string.pin_response_success), ShadowToast.getTextOfLatestToast());
    String pin = server.pin(MAX);
    // The server issues a new PIN, so any value other than the old one passes.
    assertNotEquals("1234", pin);
    Screen.back();

    // the old PIN stops working
    enter(credentials, R.id.customer_credentials_pin_edit_text, "1234");
    Screen.tap("Anmelden");
    // The old PIN now brings up the token revocation dialog instead of a login; "later" dismisses
    // it and leaves the login screen open.
    awaitText(R.string.Error_token_revocation_dialog_title_token_revocation);
    Screen.tap(string(R.string.Error_token_revocation_dialog_btn_later));
    // the new one logs in
    enter(credentials, R.id.customer_credentials_pin_edit_text, pin);
    Screen.tap("Anmelden");
    // A successful login passes through two screens, and the second must be TouchActivityNew.
    assertTrue(Screen.next(Screen.next(credentials, 10000), 10000) instanceof TouchActivityNew);
  }

  @Test
  public void pinRequestRefusals()
  {
    Activity credentials = loginScreen();
    Screen.tap("PIN vergessen?");
    Activity request = Screen.next(credentials, 5000);

    // an empty field sends nothing
    Screen.tap("Neue PIN anfordern");
    // No progress dialog text means no request was sent.
    assertFalse(Screen.shows(string(R.string.pin_progressdialog_append)));

    // an unknown e-mail address
    enter(request, R.id.email, "niemand@example.org");
    Screen.tap("Neue PIN anfordern");
    awaitText(R.string.rest_stp_credentials_invalid_msg);
    Screen.tap(string(R.string.rest_stp_credentials_invalid_btn));

    // a locked account: no new PIN, the dialog offers a call to customer care
    server.setLocked(MAX, true);
    enter(request, R.id.email, MAX);
    Screen.tap("Neue PIN anfordern");
    awaitText(R.string.rest_stp_account_locked_msg);
    Screen.tap(string(R.string.rest_stp_account_locked_call_btn));
    assertDials(shadowOf(Screen.app()).getNextStartedActivity());
    // The PIN is unchanged, so the locked account received no new one.
    assertEquals("1234", server.pin(MAX));
  }

  @Test
  public void registrationOpensTheWebPage()
  {
    Activity credentials = loginScreen();
    Screen.tap("Registrieren");

    Intent browser = shadowOf(credentials).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    // The registration page lies on the test server's host and port, so the expected URL is built
    // from server.getPort().
    assertEquals("https://localhost:" + server.getPort() + "/tnt/registrierung", browser.getDataString());
  }

  @Test
  public void customerCareIsDialled()
  {
    Activity credentials = loginScreen();
    Screen.tap("Kundenservice anrufen");

    assertDials(shadowOf(credentials).getNextStartedActivity());
  }

  @Test
  public void accountProblemsLeadBackToTheLoginScreen()
  {
    logIn(MAX, "1234");

    // the stored PIN no longer fits: login required again, the credentials are gone
    MainApplication.getUserPrefs().setUserPIN("0000");
    Activity splash = Screen.launch();
    awaitText(R.string.Error_NetworkConnection_dialog_text_authentication_required);
    // The stored credentials are already gone while the dialog is still shown.
    assertFalse(MainApplication.userCredentialsSet());
    Screen.tap(string(R.string.Error_NetworkConnection_dialog_dismiss));
    Activity credentials = Screen.next(splash, 5000);
    assertTrue(credentials instanceof CustomerCredentialsActivity);

    // logged in again, the account is locked on the server: the app locks it too
    enter(credentials, R.id.customer_credentials_email_edit_text, MAX);
    enter(credentials, R.id.customer_credentials_pin_edit_text, "1234");
    Screen.tap("Anmelden");
    // Waits through both screens after login before locking the account, so the lock is seen only
    // at the next launch.
    Screen.next(Screen.next(credentials, 10000), 10000);
    server.setLocked(MAX, true);
    splash = Screen.launch();
    awaitText(R.string.Error_token_revoked_dialog_text_token_revoked);
    // The server lock is mirrored in the local user status, and the stored credentials are
    // cleared.
    assertTrue(MainApplication.getUserStatus().isAccountLocked());
    assertFalse(MainApplication.userCredentialsSet());
    Screen.tap(string(R.string.Error_token_revoked_dialog_btn_retry));
    assertTrue(Screen.next(splash, 5000) instanceof CustomerCredentialsActivity);
  }

  @Test
  public void serverProblemsAreExplained() throws Exception
  {
    logIn(MAX, "1234");

    // the service is not found where the app looks for it
    Properties env = properties("envProperties");
    String serverUrl = env.getProperty("serverURL");
    // A suffix on the configured URL points the app at an address the server does not serve; the
    // original is restored afterwards so the next step is unaffected.
    env.setProperty("serverURL", serverUrl + "-alt");
    Activity splash = Screen.launch();
    awaitText(R.string.ServerNotFoundError);
    Screen.tap(string(R.string.Error_NetworkConnection_dialog_server_not_found_btn_ok));
    env.setProperty("serverURL", serverUrl);

    // the server no longer serves this version of the app: it must be updated
    properties("properties").setProperty("interfaceVersion", "v0");
    // With the interface version set to "v0", the server refuses the app and the update dialog
    // follows.
    splash = Screen.launch();
    awaitText(R.string.Error_app_update_dialog_text_app_update);
    Screen.tap(string(R.string.Error_app_update_dialog_btn_now));
    // Updating opens the store page for the app's package and finishes the splash screen; unlike
    // the authentication cases, the credentials stay.
    assertEquals("market://details?id=de.db.tnt.app", shadowOf(splash).getNextStartedActivity().getDataString());
    assertTrue(splash.isFinishing());
    assertTrue(MainApplication.userCredentialsSet());
  }

  private static void assertDials(Intent intent)
  {
    assertEquals(Intent.ACTION_DIAL, intent.getAction());
    // Both dial paths must use the same customer-care number.
    assertEquals("tel:+493012345670", intent.getDataString());
  }

  private static Properties properties(String name) throws Exception
  {
    // Reads a private static field by reflection. The returned object is the app's own Properties
    // instance, so changes made through it reach the app directly.
    Field field = MainApplication.class.getDeclaredField(name);
    field.setAccessible(true);
    return (Properties) field.get(null);
  }
}
