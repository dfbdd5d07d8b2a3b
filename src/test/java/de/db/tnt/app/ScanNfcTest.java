/*
 * Drives the app as a user would, through Screen: log in, open the station search, pick the
 * station by a scanned QR code or a touched NFC tag, and confirm. The tests then read the journey
 * the server recorded. A code reaches the app as a QR image drawn into one camera preview frame,
 * which CaptureActivity decodes. A tag reaches the app as a mock Tag, sent through the
 * foreground-dispatch PendingIntent the top screen registered, or through the manifest's
 * tech-discovered filter. The helpers return the activity that follows, so that each step starts
 * from it.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import de.db.tnt.app.screens.StationSearchActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.zxing.CameraManager;
import de.db.tnt.app.zxing.CaptureActivity;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSurfaceView;

/** Finding the station by a scanned code or an NFC tag, and checking in or out there. */
public class ScanNfcTest extends AppTest
{
  private static final String MAX = "max.mustermann@example.org";
  /**
   * Tag UIDs, each written as one decimal number; tag() turns them into UID bytes. The tests
   * expect the first to lead to Frankfurt(Main)Hbf and the second to Berlin Hbf.
   */
  private static final String FRANKFURT_HBF = "1216653013757056";
  private static final String BERLIN_HBF = "1338171788642432";

  @Before
  public void phoneHasNfc()
  {
    // The feature is set before getDefaultAdapter is asked, because the platform gives no adapter
    // on a device without NFC. With the adapter enabled, the NFC menu shows its hint rather than
    // the NFC-off dialog.
    shadowOf(Screen.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    shadowOf(NfcAdapter.getDefaultAdapter(Screen.app())).setEnabled(true);
  }

  @Test
  public void scannedCodeChecksInAtItsStation() throws Exception
  {
    Activity search = stationSearch(logIn(MAX, "1234"));
    scan(search, "TNT:8000105:10501");
    confirmStation(search, "Frankfurt(Main)Hbf", "Einchecken");
    assertEquals("8000105", server.currentJourney(MAX).getCheckInEvaNumber());
    // The lookup type records how the station was found: BARCODE here, and NFCUID for tags.
    assertEquals(SPStationLookup.BARCODE, server.currentJourney(MAX).getCheckInType());
  }

  @Test
  public void tagOnTheMainScreenChecksInAndThenOut() throws Exception
  {
    Activity main = logIn(MAX, "1234");
    // the main screen is on top (single top): it gets the tag in onNewIntent and opens the station search
    assertSame(main, Screen.deliver(dispatch(FRANKFURT_HBF)));
    // The main screen that comes back after the check-in is kept, because the second tag must
    // reach it.
    main = confirmStation(Screen.next(main, 5000), "Frankfurt(Main)Hbf", "Einchecken");
    assertEquals("8000105", server.currentJourney(MAX).getCheckInEvaNumber());
    assertEquals(SPStationLookup.NFCUID, server.currentJourney(MAX).getCheckInType());

    // checked in, the next tag checks out
    assertSame(main, Screen.deliver(dispatch(BERLIN_HBF)));
    // The confirm button now reads Auschecken, because the check-in above is still open.
    confirmStation(Screen.next(main, 5000), "Berlin Hbf", "Auschecken");
    assertTrue(server.currentJourney(MAX).isCheckedOut());
    assertEquals("8011160", server.currentJourney(MAX).getCheckOutEvaNumber());
  }

  @Test
  public void tagStartsTheApp() throws Exception
  {
    logIn(MAX, "1234");
    // setPackage keeps the query below to this app's activities, so get(0) is the one whose filter
    // takes the tag.
    Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setPackage(Screen.app().getPackageName())
        .putExtra(NfcAdapter.EXTRA_TAG, tag(BERLIN_HBF));
    // the system finds the app by the manifest's filter and the tech lists it names
    ActivityInfo splash = Screen.app().getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA)
        .get(0).activityInfo;
    // The activity's meta-data under the action's name holds the resource id of the XML file with
    // the tech lists.
    XmlResourceParser xml = Screen.app().getResources().getXml(splash.metaData.getInt(NfcAdapter.ACTION_TECH_DISCOVERED));
    List<List<String>> techLists = new ArrayList<List<String>>();
    // Each tech-list element opens a new inner list, and each tech element adds its text to the
    // newest one. This gives the same shape that dispatch() reads from the adapter.
    for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next())
    {
      if (event == XmlResourceParser.START_TAG && xml.getName().equals("tech-list"))
      {
        techLists.add(new ArrayList<String>());
      }
      else if (event == XmlResourceParser.START_TAG && xml.getName().equals("tech"))
      {
        techLists.get(techLists.size() - 1).add(xml.nextText());
      }
    }
    assertTrue(matches(tag(BERLIN_HBF), techLists));

    // the splash screen hands the tag to the main screen, which opens the station search
    Activity main = Screen.next(Screen.start(intent.setClassName(Screen.app(), splash.name)), 10000);
    confirmStation(Screen.next(main, 5000), "Berlin Hbf", "Einchecken");
    assertEquals(SPStationLookup.NFCUID, server.currentJourney(MAX).getCheckInType());
  }

  @Test
  public void unknownCodeOrTagAndNfcOffShowDialogs() throws Exception
  {
    Activity search = stationSearch(logIn(MAX, "1234"));
    // The code has the same form as the known one, with a last part the server has no station for.
    scan(search, "TNT:8000105:99999");
    assertTrue(Screen.text(), Screen.waitForText("Touchpoint unbekannt", 10000));
    Screen.tap("OK");

    // With NFC on, this menu item shows a hint dialog. With NFC off, below, it shows a dialog
    // whose Einstellungen button opens the wireless settings.
    shadowOf(search).clickMenuItem(R.id.action_NFC);
    assertTrue(Screen.text(), Screen.waitForText("Halten Sie Ihr Smartphone an den Touchpoint", 5000));
    Screen.tap("OK");
    shadowOf(NfcAdapter.getDefaultAdapter(search)).setEnabled(false);
    shadowOf(search).clickMenuItem(R.id.action_NFC);
    assertTrue(Screen.text(), Screen.waitForText("NFC ist ausgeschaltet", 5000));
    Screen.tap("Einstellungen");
    assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(search).getNextStartedActivity().getAction());
    // NFC is turned back on before the tag below, which goes through the station search's
    // foreground dispatch.
    shadowOf(NfcAdapter.getDefaultAdapter(search)).setEnabled(true);

    // an unknown tag of eight bytes, the first with its high bit, touched on the station search goes to a new
    // main screen, which opens a new station search
    Activity main = Screen.deliver(dispatch("12216653013757057000"));
    // deliver starts a new TouchActivityNew, because the station search, not the main screen, is
    // on top.
    assertTrue(main instanceof TouchActivityNew);
    assertTrue(Screen.next(main, 5000) instanceof StationSearchActivity);
    assertTrue(Screen.text(), Screen.waitForText("Touchpoint unbekannt", 10000));
  }

  private Activity stationSearch(Activity main)
  {
    assertTrue(Screen.text(), Screen.waitForText("Reise beginnen", 10000));
    Screen.tap("Reise beginnen");
    return Screen.next(main, 5000);
  }

  /** Taps the station in the list and confirms; returns the main screen that follows the check-in or check-out. */
  private static Activity confirmStation(Activity search, String station, String confirm)
  {
    assertTrue(Screen.text(), Screen.waitForText(station, 10000));
    Screen.tapItem(station);
    Screen.tap(confirm);
    return Screen.next(search, 20000);
  }

  /** The camera sees the code: the scanner decodes it from a preview frame and returns to the station search. */
  private void scan(Activity search, String code) throws Exception
  {
    shadowOf(search).clickMenuItem(R.id.action_scan_qr_code);
    CaptureActivity capture = (CaptureActivity) Screen.next(search, 5000);
    ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
        .getFakeSurfaceHolder();
    // The fake holder calls no callbacks by itself, so each one is told of a surface here, which
    // lets the capture screen open its camera. The loop runs over a copy because a callback may
    // change the list.
    for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
    {
      callback.surfaceCreated(holder);
    }
    // Reflection reaches the Camera that CameraManager holds, so the test can drive its preview
    // callback.
    Field field = CameraManager.class.getDeclaredField("camera");
    field.setAccessible(true);
    Camera camera = (Camera) field.get(capture.cameraManager);
    shadowOf(camera).invokePreviewCallback(frame(code, capture.cameraManager.getCameraResolution()));
    // The scanner finishes once it has decoded the code. back() then destroys it and hands its
    // result to the station search.
    assertTrue(Screen.waitFor(capture::isFinishing, 10000));
    Screen.back();
  }

  /** A preview frame (NV21): the code black on white in the middle of the Y plane. */
  private static byte[] frame(String code, Point size) throws Exception
  {
    // The code takes three quarters of the shorter side, leaving a white margin: at 640x480 the
    // side is 360.
    int side = Math.min(size.x, size.y) * 3 / 4;
    BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
    // NV21 is a full-size Y plane followed by interleaved V and U at half width and half height,
    // so 1.5 bytes a pixel: 640x480 gives 460800 bytes.
    byte[] frame = new byte[size.x * size.y * 3 / 2];
    Arrays.fill(frame, (byte) 0xff);
    for (int y = 0; y < side; y++)
    {
      for (int x = 0; x < side; x++)
      {
        if (matrix.get(x, y))
        {
          // This is a row-major index into the Y plane, offset to centre the code. At 640x480 with
          // side 360, module (0,0) lands at row 60, column 140, which is byte 60*640+140 = 38540.
          frame[((size.y - side) / 2 + y) * size.x + (size.x - side) / 2 + x] = 0;
        }
      }
    }
    return frame;
  }

  /** A Mifare Ultralight tag with NDEF whose UID read as one number is the given one. */
  private static Tag tag(String uid)
  {
    // android.nfc.tech.TagTechnology: NFC_A 1, NDEF 6, MIFARE_ULTRALIGHT 9
    return Tag.createMockTag(new BigInteger(uid).toByteArray(), new int[] {1, 9, 6},
        new Bundle[] {new Bundle(), new Bundle(), new Bundle()}, 0);
  }

  /** The phone touches a tag: the system hands it to the foreground dispatch of the screen on top. */
  private static Intent dispatch(String uid) throws Exception
  {
    // The shadow holds what the screen on top registered for foreground dispatch: a PendingIntent
    // and its tech lists.
    ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(Screen.app()));
    Tag tag = tag(uid);
    // The tag must pass that filter, because the system dispatches only tags that match it.
    assertTrue(matches(tag, Arrays.stream(nfc.getTechLists()).map(Arrays::asList).collect(Collectors.toList())));
    nfc.getIntent().send(Screen.app(), 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
        .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, tag.getId()));
    // The PendingIntent starts an activity. Its intent is taken from the application's record and
    // left to Screen.deliver to route.
    return shadowOf(Screen.app()).getNextStartedActivity();
  }

  /** As the system matches: the tag has all technologies of one of the lists. */
  private static boolean matches(Tag tag, List<List<String>> techLists)
  {
    for (List<String> list : techLists)
    {
      // Every technology in a list must be among the tag's. An empty list matches any tag, and no
      // lists at all match nothing.
      if (Arrays.asList(tag.getTechList()).containsAll(list))
      {
        return true;
      }
    }
    return false;
  }
}
