package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import de.db.tnt.app.screens.CustomerCredentialsActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.util.ServerAdapter;

import org.junit.Test;

public class LoginTest extends AppTest
{
  @Test
  public void customerLogsInWithEmailAndPin()
  {
    Activity main = logIn("max.mustermann@example.org", "1234");

    assertTrue(main + "\n" + Screen.text(), main instanceof TouchActivityNew);
    assertEquals("max.mustermann@example.org", MainApplication.getUserPrefs().getUserEmailAddress());
    assertEquals("1234", MainApplication.getUserPrefs().getUserPIN());
    assertEquals("100000001", MainApplication.getUserStatus().getStateObject().getCustomerData().getCustomerNo());
  }

  @Test
  public void loginRefusals()
  {
    Activity credentials = loginScreen();
    String progress = credentials.getString(R.string.restcall_progress_dialog);

    // an empty field sends nothing
    enter(credentials, R.id.customer_credentials_email_edit_text, "max.mustermann@example.org");
    Screen.tap("Anmelden");
    assertFalse(Screen.shows(progress));

    // a wrong PIN: the authentication error; its button only closes it
    enter(credentials, R.id.customer_credentials_pin_edit_text, "9999");
    Screen.tap("Anmelden");
    String again = credentials.getString(R.string.Error_NetworkConnection_dialog_text_authentication_required);
    assertTrue(Screen.text(), Screen.waitForText(again, 10000));
    Screen.tap(credentials.getString(R.string.Error_NetworkConnection_dialog_dismiss));
    assertFalse(Screen.shows(again));

    // a locked account
    server.setLocked("max.mustermann@example.org", true);
    enter(credentials, R.id.customer_credentials_pin_edit_text, "1234");
    Screen.tap("Anmelden");
    assertTrue(Screen.text(), Screen.waitForText(credentials.getString(R.string.Error_token_revoked_dialog_title_token_revoked), 10000));
    Screen.tap(credentials.getString(R.string.Error_token_revoked_dialog_btn_retry));
    server.setLocked("max.mustermann@example.org", false);

    // no network: the request ends without an answer, nothing is shown
    ConnectivityManager connectivity = (ConnectivityManager) Screen.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Screen.tap("Anmelden");
    assertTrue(Screen.waitFor(() -> !Screen.shows(progress), 10000));
    assertEquals(Screen.text(), 1, Screen.windows().size());

    assertFalse(MainApplication.userCredentialsSet());
    assertTrue(shadowOf(credentials).peekNextStartedActivity() == null);
    assertTrue(credentials instanceof CustomerCredentialsActivity && !credentials.isFinishing());
  }

  @Test
  public void sessionErrorLeadsToTheAliveCheck()
  {
    ServerAdapter adapter = MainApplication.getServerAdapter();
    server.setSessionLost(true);

    // the server is alive: the no-session answer goes on to the caller
    assertEquals(code(R.string.errorUniqueIdNoSession), adapter.getStatus(0).getStatusCode().intValue());
    // the alive check fails: the session counts as closed
    server.setAlive(false);
    assertEquals(code(R.string.errorUniqueIdSessionClosed), adapter.getStatus(0).getStatusCode().intValue());
  }

  private static int code(int id)
  {
    return Integer.parseInt(Screen.app().getString(id));
  }
}
