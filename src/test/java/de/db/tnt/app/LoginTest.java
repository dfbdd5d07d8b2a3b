/*
 * Covers the login and the status sync. A successful login stores the e-mail address and the PIN;
 * the refusals (an empty field, a wrong PIN, a locked account, no network) store nothing and start
 * nothing. A later start sends the stored checksum and informs the widget only when the server's
 * status has changed. When a request hits a lost session, ServerAdapter asks whether the server is
 * alive. Server state is changed through the StubServer before the step that should see it, and
 * reset where later steps need the default.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;

import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.ServerAdapter;

import org.junit.Test;

public class LoginTest extends AppTest
{
  /**
   * The customer's e-mail address, used both to log in and to address the server's per-customer
   * state.
   */
  private static final String MAX = "max.mustermann@example.org";

  @Test
  public void customerLogsInWithEmailAndPin()
  {
    Activity main = logIn(MAX, "1234");

    assertTrue(main + "\n" + Screen.text(), main instanceof TouchActivityNew);
    assertEquals(MAX, MainApplication.getUserPrefs().getUserEmailAddress());
    assertEquals("1234", MainApplication.getUserPrefs().getUserPIN());
  }

  @Test
  public void loginRefusals()
  {
    Activity credentials = loginScreen();
    // The progress dialog's text marks a request under way, so the tests can tell whether a tap
    // sent anything.
    String progress = string(R.string.restcall_progress_dialog);

    // an empty field sends nothing
    enter(credentials, R.id.customer_credentials_email_edit_text, MAX);
    Screen.tap("Anmelden");
    assertFalse(Screen.shows(progress));

    // a wrong PIN: the authentication error; its button only closes it
    enter(credentials, R.id.customer_credentials_pin_edit_text, "9999");
    Screen.tap("Anmelden");
    awaitText(R.string.Error_NetworkConnection_dialog_text_authentication_required);
    Screen.tap(string(R.string.Error_NetworkConnection_dialog_dismiss));
    // The dialog is closed, so only the activity's own window is left.
    assertEquals(1, Screen.windows().size());

    // a locked account
    server.setLocked(MAX, true);
    enter(credentials, R.id.customer_credentials_pin_edit_text, "1234");
    Screen.tap("Anmelden");
    awaitText(R.string.Error_token_revoked_dialog_title_token_revoked);
    Screen.tap(string(R.string.Error_token_revoked_dialog_btn_retry));
    // Unlocked again, so that the no-network step below is not refused for the lock.
    server.setLocked(MAX, false);

    // no network: the request ends without an answer, nothing is shown
    ConnectivityManager connectivity = (ConnectivityManager) Screen.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network means no connection at all.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Screen.tap("Anmelden");
    // Waits until the progress text disappears; the single window afterwards shows that no error
    // dialog followed.
    assertTrue(Screen.waitFor(() -> !Screen.shows(progress), 10000));
    assertEquals(Screen.text(), 1, Screen.windows().size());

    // None of the refused attempts may leave credentials stored or open another screen.
    assertFalse(MainApplication.userCredentialsSet());
    assertNull(shadowOf(credentials).peekNextStartedActivity());
  }

  @Test
  public void statusStaysInSyncWithTheServer()
  {
    checkIn(logIn(MAX, "1234"), "10501", "Frankfurt(Main)Hbf");

    // the next start asks with the stored checksum: nothing changed, the widget is not told
    Screen.waitForTasks(10000);
    shadowOf(Screen.app()).clearBroadcastIntents();
    Screen.next(Screen.launch(), 10000);
    assertFalse(widgetInformed());
    assertEquals(SPStateFlag.CHECKIN, MainApplication.getUserStatus().getStateObject().getStateFlag());

    // checked out elsewhere: the next start brings the change
    server.checkOut(MAX, "8000240");
    Activity main = Screen.next(Screen.launch(), 10000);
    assertTrue(widgetInformed());
    // The extra marks that the checkout happened outside the app.
    assertTrue(main.getIntent().getBooleanExtra("manual_touchout", false));
    assertEquals("Mainz Hbf", MainApplication.getUserStatus().getStateObject().getTravelData().getCheckOut().getStationName());
  }

  private static boolean widgetInformed()
  {
    // Any APPWIDGET_UPDATE broadcast sent since the last clear counts.
    return shadowOf(Screen.app()).getBroadcastIntents().stream()
        .anyMatch(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()));
  }

  @Test
  public void sessionErrorLeadsToTheAliveCheck()
  {
    // The adapter is called directly on the test thread, without any screen.
    ServerAdapter adapter = MainApplication.getServerAdapter();
    server.setSessionLost(true);

    // the server is alive: the no-session answer goes on to the caller
    assertEquals(code(R.string.errorUniqueIdNoSession), adapter.getStatus(0).getStatusCode().intValue());
    // the alive check fails: the session counts as closed
    server.setAlive(false);
    assertEquals(code(R.string.errorUniqueIdSessionClosed), adapter.getStatus(0).getStatusCode().intValue());
  }

  /**
   * The resource string must be a number, or parseInt throws NumberFormatException.
   */
  private static int code(int id)
  {
    return Integer.parseInt(string(id));
  }
}
