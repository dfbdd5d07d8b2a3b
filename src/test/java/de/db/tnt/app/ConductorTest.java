/*
 * Checks the ticket screen that a checked-in customer shows to the conductor: the customer's and
 * journey's data, the two barcodes read back with zxing, the running clock and travel time, paging
 * by swipe and by page control, the enlarged barcode, and the clock timer ending when the screen
 * closes. The @Before and @After methods switch Robolectric to real view animations for the length
 * of each test only. decode turns an ImageView's bitmap back into the barcode's text, and touch
 * drives a pager or page control with a synthetic drag. The test also reads the server's journey
 * to compare the shown travel time with the real check-in time.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.db.tnt.app.screens.ConductorActivity;
import de.db.tnt.app.uielements.PageControl;
import de.db.tnt.app.uielements.SwipeView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowView;

/**
 * Every step needs a checked-in customer, so the test begins with logIn and checkIn.
 */
public class ConductorTest extends AppTest
{
  /** The ticker runs endlessly; real view animations advance only when drawn, Robolectric's own would never end. */
  @Before
  public void realViewAnimations()
  {
    // A static, process-wide Robolectric setting.
    ShadowView.setUseRealViewAnimations(true);
  }

  @After
  public void shadowViewAnimations()
  {
    // Reset after each test, so that other test classes run with Robolectric's shadow animations
    // again.
    ShadowView.setUseRealViewAnimations(false);
  }

  @Test
  public void conductorSeesTheTicketWithItsBarcodes() throws Exception
  {
    Activity main = checkIn(logIn("max.mustermann@example.org", "1234"), "10501", "Frankfurt(Main)Hbf");
    main.onBackPressed(); // from the reminders to the active journey
    assertTrue(Screen.text(), Screen.waitForText("Ticket vorzeigen", 5000));
    Screen.tap("Ticket vorzeigen");
    Activity ticket = Screen.next(main, 5000);
    assertTrue(ticket instanceof ConductorActivity);
    // The screen's text is taken once; every expected field must be part of it, and the whole text
    // is the failure message.
    String text = Screen.text();
    for (String shown : new String[] {"Herr", "Max Mustermann", "100000001", "Frankfurt(Main)Hbf", "2. Klasse, BahnCard 50"})
    {
      assertTrue(shown + "\n" + text, text.contains(shown));
    }

    // the server's barcodes hold the journey's data
    String uic = decode(ticket, R.id.uic_image);
    // Checks the pipe-separated content by its fixed prefix, by one inner field and by its last
    // two fields, the class and the BahnCard.
    assertTrue(uic, uic.startsWith("UIC|TNT|100000001|") && uic.contains("|8000105|") && uic.endsWith("|2|BahnCard 50"));
    assertTrue(decode(ticket, R.id.vdv_image).startsWith("VDV|TNT|100000001|"));

    // clock and travel time run
    TextView clock = (TextView) ticket.findViewById(R.id.uic_date_time);
    String time = clock.getText().toString();
    // The clock's text must change within 5 s, which proves that its timer ticks.
    assertTrue(Screen.waitFor(() -> !time.equals(clock.getText().toString()), 5000));
    String travel = ((TextView) ticket.findViewById(R.id.vdv_check_out)).getText().toString();
    // The seconds since the check-in date the server holds for the current journey.
    long seconds = (System.currentTimeMillis() - server.currentJourney("max.mustermann@example.org").getCheckInDate().getTime()) / 1000;
    // Under a minute, the text must read "Reise gestartet vor N Sekunde(n)", with N within 2 of
    // the measured time: 12 s measured accepts 10 to 14. From 60 s on, only the " Min." ending is
    // checked.
    assertTrue(travel + " after " + seconds + " s", seconds < 60 ? travel.matches("Reise gestartet vor \\d+ Sekunden?")
        && Math.abs(Integer.parseInt(travel.replaceAll("\\D", "")) - seconds) <= 2 : travel.endsWith(" Min."));

    // the second page by swiping, the first again by the page control
    SwipeView pager = (SwipeView) ticket.findViewById(R.id.pager);
    PageControl dots = (PageControl) ticket.findViewById(R.id.pagingModel);
    assertEquals(2, PageControl.getPageCount(dots));
    // A drag from 80 % to 20 % of the width moves the content to the left, which brings up page 1.
    touch(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.2f);
    assertEquals(1, PageControl.getCurrentPage(dots));
    // The same start and end point make this a tap at 20 % of the page control's width, which
    // selects page 0; the pager must follow the page control.
    touch(dots, dots.getWidth() * 0.2f, dots.getWidth() * 0.2f);
    assertEquals(0, PageControl.getCurrentPage(dots));
    assertEquals(0, SwipeView.getCurrentPage(pager));

    // a tap enlarges the barcode, another brings the page back
    ticket.findViewById(R.id.uic_image).performClick();
    // The enlarged barcode replaces the page, so the original image view is gone from the
    // hierarchy.
    assertNull(ticket.findViewById(R.id.uic_image));
    // The enlarged image must hold the same content as the small one.
    assertEquals(uic, decode(ticket, R.id.uic_zoomin_image));
    ticket.findViewById(R.id.uic_zoomin_image).performClick();
    assertNull(ticket.findViewById(R.id.uic_zoomin_image));
    assertEquals(uic, decode(ticket, R.id.uic_image));

    // the ticket closed, its clock's timer ends with it
    Screen.back();
    // The private timer field is read by reflection. java.util.Timer.schedule throws
    // IllegalStateException once the timer is cancelled, so the throw proves that closing the
    // screen cancelled it.
    Field timer = ConductorActivity.class.getDeclaredField("timer");
    timer.setAccessible(true);
    assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(ticket)).schedule(new TimerTask()
    {
      @Override
      public void run()
      {
      }
    }, 0));
  }

  /** The content of the barcode that the image view shows, read with zxing. */
  private static String decode(Activity activity, int id) throws Exception
  {
    // Assumes the image view holds a BitmapDrawable. The ARGB pixels are read row by row, with the
    // bitmap's width as the stride.
    Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    // MultiFormatReader tries the formats it supports; if no barcode is found it throws, and the
    // test fails.
    return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
  }

  /** A finger put down, moved in steps and lifted. */
  private static void touch(View view, float fromX, float toX)
  {
    // All events share one down time, and the finger stays at half the view's height.
    long down = SystemClock.uptimeMillis();
    float y = view.getHeight() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
    for (int i = 1; i <= 5; i++)
    {
      // Five moves evenly spaced, 10 ms apart: from 288 to 72 they go to 244.8, 201.6, 158.4,
      // 115.2 and 72.
      view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
    }
    // The finger lifts at the end point 60 ms after the down event; the 200 ms wait then gives the
    // view time to settle on its page.
    view.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
    Screen.waitFor(() -> false, 200);
  }
}
