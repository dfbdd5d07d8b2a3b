/*
 * Drives the main screen's navigation drawer: the preference that marks the drawer as learned, the
 * fragments its rows put in the container, the web links it sends to the browser, and the info
 * page's fallback and document download. The class-wide qualifiers give every window a fixed size,
 * so that settle can draw the windows into bitmaps. toggleDrawer, select and settle are
 * package-visible and are also used by PlacesTest: a click or tap, then 16 frames of clock and
 * drawing so that the drawer finishes sliding before the next lookup.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import de.db.tnt.app.screens.fragments.InfoFragment;
import de.db.tnt.app.screens.fragments.ReminderSettingsFragment;
import de.db.tnt.app.screens.fragments.StatusFragment;
import de.db.tnt.app.util.TnTEnvProperty;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The navigation drawer of the main screen, the info page and the web links it opens. */
@Config(qualifiers = "w360dp-h800dp")
public class DrawerTest extends AppTest
{
  @Test
  public void drawerOpensItsScreensAndWebPagesAndIsLearnedOnFirstOpen()
  {
    Activity main = logIn("max.mustermann@example.org", "1234");
    // The preference is still false after login; the first opening of the drawer sets it.
    assertFalse(learned());
    toggleDrawer(main);
    assertTrue(learned());
    select("Status");
    assertTrue(shown(main) instanceof StatusFragment);

    // a group with children opens and shows them; a child opens its screen
    toggleDrawer(main);
    select("Einstellungen");
    select("Erinnerungen");
    assertTrue(shown(main) instanceof ReminderSettingsFragment);

    // web pages: their env addresses, in the browser
    Object[][] links = {{"Verkehrsinfo", TnTEnvProperty.INFO_URL}, {"Neuigkeiten", TnTEnvProperty.NEWS_URL},
        {"Nutzungsbedingungen", TnTEnvProperty.TERMS_URL}, {"Impressum", TnTEnvProperty.IMPRINT_URL},
        {"Datenschutz", TnTEnvProperty.PRIVACY_URL}};
    for (Object[] link : links)
    {
      toggleDrawer(main);
      // The legal links sit under the "Rechtliches" group; it is expanded only when the link's row
      // is not visible yet.
      if (!Screen.shows((String) link[0]))
      {
        select("Rechtliches");
      }
      select((String) link[0]);
      // Each link must start exactly one VIEW intent, whose address is the env property with
      // "?showMobileVersion=true" appended.
      Intent browser = shadowOf(main).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, browser.getAction());
      assertEquals(MainApplication.getProperty((TnTEnvProperty) link[1]) + "?showMobileVersion=true",
          browser.getDataString());
    }
  }

  @Test
  public void infoPageLoadsTheServersPageFallsBackAndDownloads()
  {
    Activity main = logIn("max.mustermann@example.org", "1234");
    toggleDrawer(main);
    select("Info");
    assertTrue(shown(main) instanceof InfoFragment);
    WebView web = (WebView) main.findViewById(R.id.infoWebView);
    // The info page first loads the address from the env properties.
    assertEquals(MainApplication.getProperty(TnTEnvProperty.INFO_SIDE_URL), shadowOf(web).getLastLoadedUrl());

    // a page without the info page's title: the bundled page instead
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    // The bundled asset page, with the loading view hidden, is what the client sets when it judges
    // the finished page to have the wrong title.
    assertEquals("file:///android_asset/info.html", shadowOf(web).getLastLoadedUrl());
    assertEquals(View.GONE, main.findViewById(R.id.loading_layout).getVisibility());

    // a document link of the page goes to the download manager; when done, the downloads open
    String document = "http://www.app-info.example/publikationen/downloads/tnt-kurzanleitung.pdf";
    // true means the client handles the link itself instead of letting the WebView load it.
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, document));
    assertEquals(main.getString(R.string.info_download_started), ShadowToast.getTextOfLatestToast());
    DownloadManager downloads = (DownloadManager) main.getSystemService(Activity.DOWNLOAD_SERVICE);
    // The new download is the first and only row of the queue, and its id ties the request to the
    // completion broadcast.
    Cursor queued = downloads.query(new DownloadManager.Query());
    assertTrue(queued.moveToFirst());
    long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
    DownloadManager.Request request = shadowOf(downloads).getRequest(id);
    assertEquals(document, shadowOf(request).getUri().toString());
    // The shadow's request is marked successful before the broadcast, so that the app's receiver
    // sees a finished download.
    shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
    main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    // The receiver runs on the main looper; idling it makes the receiver handle the broadcast
    // before the check.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(main).getNextStartedActivity().getAction());
  }

  private static boolean learned()
  {
    // A missing preference counts as not learned.
    return PreferenceManager.getDefaultSharedPreferences(Screen.app()).getBoolean("navigation_drawer_learned", false);
  }

  static Object shown(Activity main)
  {
    // The fragment currently in the main screen's container, or null if none is there.
    return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
  }

  /** Taps the drawer's row with the given text and lets the drawer slide. */
  static void select(String text)
  {
    // Finds the row by its visible text; settle then waits out the drawer's slide.
    Screen.tapItem(text);
    settle();
  }

  /** Taps the home button of the action bar, which opens or closes the drawer. */
  static void toggleDrawer(Activity main)
  {
    // Every ImageButton that is a direct child of the action bar gets the click.
    ViewGroup bar = (ViewGroup) main.findViewById(R.id.action_bar);
    for (int i = 0; i < bar.getChildCount(); i++)
    {
      if (bar.getChildAt(i) instanceof ImageButton)
      {
        bar.getChildAt(i).performClick();
      }
    }
    settle();
  }

  /** Lets the drawer slide to its end: the clock moves on and the windows are drawn, frame by frame. */
  static void settle()
  {
    // 16 frames of 50 ms move the clock by 800 ms. Each frame, every window is drawn into a bitmap
    // of its own size, because real view animations advance only when they are drawn.
    for (int i = 0; i < 16; i++)
    {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      for (View window : Screen.windows())
      {
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
      }
    }
  }
}
