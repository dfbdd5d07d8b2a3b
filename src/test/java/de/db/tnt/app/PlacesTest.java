/*
 * Tests the "In der Nähe" map: markers for stations, bike stations and cars around the device's
 * position, the filter check boxes, the address search, the details panel, the book buttons, place
 * reminders, empty answers, and the map opened filtered from the status after a checkout. The
 * fields main and map are shared state: the helpers set them, and reassign main whenever a step
 * opens a new activity. The Addresses shadow replaces Geocoder.getFromLocationName with the static
 * map known, which tests fill before the search. openPlacesAt combines login, location and the
 * drawer entry, and with a known position waits for the six markers around it.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.locationtracking.geofence.GeofenceTransitionReceiver;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The map "In der Nähe": stations, bikes and cars around me, address search, details, partner apps, reminders. */
@Config(shadows = PlacesTest.Addresses.class)
public class PlacesTest extends AppTest
{
  /**
   * The device positions the tests use; the Route intent is checked against FRANKFURT_HBF's exact
   * coordinates.
   */
  private static final LatLng FRANKFURT_HBF = new LatLng(50.107145, 8.663789);
  private static final LatLng FRANKFURT_SUED = new LatLng(50.099365, 8.686457);

  /**
   * Reassigned whenever a step opens a new activity, so it always holds the screen in front.
   */
  private Activity main;
  /**
   * Taken from the MapView once the map screen is open.
   */
  private GoogleMap map;

  @Test
  public void mapShowsStationsBikesAndCarsAroundMe()
  {
    openPlacesAt(FRANKFURT_HBF);

    // The camera is centred on the device's position at zoom 14.
    assertEquals(FRANKFURT_HBF.latitude, map.getCameraPosition().target.latitude, 1e-6);
    assertEquals(14f, map.getCameraPosition().zoom, 0f);
    // Two stations, two bike stations and two cars: the six markers openPlaces waits for.
    for (String title : new String[] {"Frankfurt(Main)Hbf", "Frankfurt(Main)Süd", "Frankfurt Hbf / Poststraße",
        "Frankfurt Hbf / Baseler Platz", "VW Golf", "Renault ZOE"})
    {
      assertTrue(title, marker(title).isVisible());
    }
    // at zoom 11 nothing is asked for; the next view zoomed in finds its stations
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.525592, 13.369545), 11f));
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.391659, 13.066782), 14f));
    assertTrue(Screen.waitFor(() -> marker("Potsdam Hbf") != null, 10000));
    // Berlin Hbf would only have come from the zoom-11 view, which asked for nothing.
    assertNull(marker("Berlin Hbf"));
    // the same area asked for again adds no marker twice
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.1032, 8.7123), 14f));
    assertTrue(Screen.waitFor(() -> marker("Offenbach(Main)Hbf") != null, 10000));
    // The Offenbach view overlaps the first area, and its station is still added only once.
    assertEquals(1, map.getMarkers().stream().filter(m -> m.getTitle().equals("Frankfurt(Main)Hbf")).count());
  }

  @Test
  public void filterCheckBoxesShowAndHideEachKind()
  {
    openPlacesAt(FRANKFURT_HBF);

    // "Anzeige" opens the filter check boxes that the following taps toggle.
    Screen.tap("Anzeige");
    Screen.tap("Mietfahrräder");
    assertFalse(marker("Frankfurt Hbf / Poststraße").isVisible());
    assertTrue(marker("VW Golf").isVisible());
    // The check box's state is also stored in the device preferences.
    assertFalse(MainApplication.getDevicePrefs().isPlacesBikesEnabled());
    Screen.tap("Carsharing");
    Screen.tap("Bahnhöfe");
    assertFalse(marker("VW Golf").isVisible());
    assertFalse(marker("Frankfurt(Main)Hbf").isVisible());
    Screen.tap("Mietfahrräder");
    assertTrue(marker("Frankfurt Hbf / Baseler Platz").isVisible());
    // zoomed out below 10 every marker hides, zoomed in again the checked kinds come back
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(FRANKFURT_HBF, 9f));
    assertFalse(marker("Frankfurt Hbf / Baseler Platz").isVisible());
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(FRANKFURT_HBF, 14f));
    assertTrue(marker("Frankfurt Hbf / Baseler Platz").isVisible());
    // Carsharing is still unchecked, so the car stays hidden after zooming in.
    assertFalse(marker("Renault ZOE").isVisible());
  }

  @Test
  public void addressSearchMovesTheMapToTheAddress()
  {
    // Registered before the search, so the Geocoder shadow returns this single address for the
    // text.
    Address offenbach = new Address(Locale.GERMANY);
    offenbach.setLatitude(50.0997);
    offenbach.setLongitude(8.7612);
    Addresses.known.put("Offenbach Kaiserstraße", offenbach);
    openPlacesAt(FRANKFURT_HBF);

    EditText search = (EditText) main.findViewById(R.id.actionbar_places_search);
    search.setText("Offenbach Kaiserstraße");
    // The search runs on the IME search action, with no key event needed.
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

    assertTrue(Screen.waitFor(() -> marker("Offenbach(Main)Hbf") != null, 10000));
    assertEquals(50.0997, map.getCameraPosition().target.latitude, 1e-6);
    assertEquals(8.7612, map.getCameraPosition().target.longitude, 1e-6);
  }

  @Test
  public void markerTapShowsDetailsAndNavigatesThere()
  {
    openPlacesAt(FRANKFURT_HBF);

    map.clickMarker(marker("Frankfurt(Main)Hbf"));
    assertTrue(Screen.waitForText("Frankfurt(Main)Hbf", 5000));
    Screen.tap("Route");
    // The Route intent's data carries the station's "lat,lng" exactly as in FRANKFURT_HBF.
    assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("50.107145,8.663789"));

    map.clickMarker(marker("Frankfurt Hbf / Poststraße"));
    assertTrue(Screen.waitForText("Verfügbare Räder: 3", 5000));
    // The toggle expands the panel to the bike station's list of bikes, each with its own Buchen
    // button.
    main.findViewById(R.id.fragment_places_panel_toggle).performClick();
    assertTrue(Screen.waitForText("10423\nBuchen\n10587\nBuchen\n11902", 5000));

    map.clickMarker(marker("Renault ZOE"));
    main.findViewById(R.id.fragment_places_panel_toggle).performClick();
    assertTrue(Screen.waitForText("Renault ZOE\n2,90 € / Std.", 5000));

    map.clickMap(FRANKFURT_HBF);
    // A tap on the map itself closes the panel.
    assertTrue(Screen.waitFor(() -> main.findViewById(R.id.fragment_places_panel).getVisibility() == View.GONE, 5000));
  }

  @Test
  public void bookButtonsOpenThePartnerAppOrItsStorePage()
  {
    openPlacesAt(FRANKFURT_HBF);
    // Robolectric now fails startActivity for intents that no known activity resolves, so the app
    // must pick a target that exists.
    shadowOf(Screen.app()).checkActivities(true);
    // Only the store's market scheme resolves at first, so the first Buchen goes to the store
    // page.
    installApp("com.android.vending", "market");

    map.clickMarker(marker("Frankfurt Hbf / Baseler Platz"));
    assertTrue(Screen.waitForText("Frankfurt Hbf / Baseler Platz", 5000));
    main.findViewById(R.id.fragment_places_panel_toggle).performClick();
    assertTrue(Screen.waitForText("Buchen", 5000));
    Screen.tap("Buchen");
    // The store intent has no package, so started(null) requires exactly that.
    assertEquals("market://details?id=de.bahn.callabike", started(null));
    installApp("de.bahn.callabike", "geo");
    Screen.tap("Buchen");
    // With the partner app installed, Buchen sends a geo intent with the place's coordinates to
    // that package.
    assertEquals("geo:50.104300,8.667400", started("de.bahn.callabike"));

    // a car of a pool is shown under the name of its station
    map.clickMarker(marker("VW Golf"));
    assertTrue(Screen.waitForText("Frankfurt Hbf Südseite\nVW Golf", 5000));
    main.findViewById(R.id.fragment_places_panel_toggle).performClick();
    assertTrue(Screen.waitForText("Benzin", 5000));
    Screen.tap("Buchen");
    assertEquals("market://details?id=de.bahn.flinkster", started(null));
    installApp("de.bahn.flinkster", "geo");
    Screen.tap("Buchen");
    // the car has no position of its own: its station's
    assertEquals("geo:50.106300,8.662700", started("de.bahn.flinkster"));
  }

  @Test
  public void placeReminderFromTheMap()
  {
    // Checked in at Süd, so that Hbf on the map is a different station from the one the journey
    // started at.
    logInAt(FRANKFURT_SUED);
    checkIn("Frankfurt(Main)Süd");
    openPlaces(true);

    map.clickMarker(marker("Frankfurt(Main)Hbf"));
    assertTrue(Screen.waitForText("Frankfurt(Main)Hbf", 5000));
    Screen.tap(main.getString(R.string.places_reminder_add));
    assertEquals("Ortserinnerung für Frankfurt(Main)Hbf wurde angelegt.", ShadowToast.getTextOfLatestToast());
    TnTDatabase database = new TnTDatabase(main);
    database.open();
    // The reminder is found through the station's id in the app's own database.
    PlaceReminder reminder = new PlaceReminderDao(database.getDatabase()).getReminderWithStation("8000105");
    database.close();
    assertTrue(reminder.isActive());
    // checked in: the geofence around the station is asked for
    Intent alert = new Intent(main, GeofenceTransitionReceiver.class);
    // FLAG_NO_CREATE returns null unless a matching pending intent, with the reminder's id as
    // request code, already exists; a result proves the geofence was requested.
    assertNotNull(PendingIntent.getBroadcast(main, (int) reminder.getId(), alert, PendingIntent.FLAG_NO_CREATE));
    Screen.tap(main.getString(R.string.places_reminder_add));
    // A second tap for the same station creates nothing and only reports the existing reminder.
    assertEquals("Für Frankfurt(Main)Hbf besteht bereits eine Ortserinnerung.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void emptyResults()
  {
    // no position known yet: the filters still work
    openPlacesAt(null);
    Screen.tap("Anzeige");
    // the lookup it starts is answered before the tap returns
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Screen.tap("Carsharing");
    // The second tap checks the box again, which triggers the lookup that the inline executor
    // answers.
    Screen.tap("Carsharing");
    // The default executor is restored for the rest of the test.
    ShadowPausedAsyncTask.overrideExecutor(null);
    // No position is known, so the lookup adds no marker.
    assertTrue(map.getMarkers().isEmpty());
    // a bike station without bikes
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(52.5196, 13.3879), 14f));
    assertTrue(Screen.waitFor(() -> marker("Berlin Friedrichstraße / Reichstagufer") != null, 10000));
    map.clickMarker(marker("Berlin Friedrichstraße / Reichstagufer"));
    assertTrue(Screen.waitForText("Verfügbare Räder: 0", 5000));
    // an address nobody knows, by the Enter key; no network
    EditText search = (EditText) main.findViewById(R.id.actionbar_places_search);
    search.setText("Nirgendwo");
    // Only the key-down event is sent; the search must start on Enter as well as on the IME
    // action.
    search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    // An unknown name gets an empty list from the shadow, which the app reports as no place found.
    assertTrue(Screen.waitFor(() -> toast("Kein Ort gefunden für Nirgendwo"), 10000));
    // A null entry makes the shadow throw IOException, which the app reports as a communication
    // error.
    Addresses.known.put("Funkloch", null);
    search.setText("Funkloch");
    search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertTrue(Screen.waitFor(() -> toast("Kommunikationsfehler"), 10000));
  }

  @Test
  public void statusAfterCheckOutCountsBikesAndCarsThereAndOpensTheMapFiltered()
  {
    logInAt(FRANKFURT_SUED);
    checkIn("Frankfurt(Main)Süd");
    // The device moves to Hbf before the checkout, so the station search lists Hbf and the status
    // counts the bikes and cars there.
    at(FRANKFURT_HBF);
    drawer(R.string.active_journey_title);
    // the check-out starts from the class button
    Screen.tap("Klasse wechseln");
    Activity search = Screen.next(main, 5000);
    assertTrue(Screen.waitForText("Frankfurt(Main)Hbf", 10000));
    Screen.tapItem("Frankfurt(Main)Hbf");
    Screen.tap("Auschecken");
    main = Screen.next(search, 15000);
    // The status after the checkout lists the counts for the checkout station.
    assertTrue(Screen.waitForText("Frankfurt(Main)Hbf:\nCarsharing\n2\nMietfahrräder\n4", 10000));

    // The bikes entry opens the map with carsharing unchecked, so the car's marker is never added.
    main.findViewById(R.id.location_status_bikes).performClick();
    main = Screen.next(main, 5000);
    map = ((MapView) main.findViewById(R.id.fragment_places_mapview)).getMap();
    assertTrue(marker("Frankfurt Hbf / Baseler Platz").isVisible());
    assertTrue(Screen.waitFor(() -> marker("Frankfurt(Main)Süd") != null, 10000));
    assertNull(marker("VW Golf"));
    assertFalse(((CheckBox) main.findViewById(R.id.fragment_places_checkbox_carsharing)).isChecked());
  }

  /** Logs in with the device at the position (null: none known). */
  private void logInAt(LatLng position)
  {
    // logIn must come first; locating the device before the first start would give the start a
    // position too.
    main = logIn("max.mustermann@example.org", "1234");
    at(position);
  }

  private void at(LatLng position)
  {
    // null leaves location services as they are, so no position is known.
    if (position == null)
    {
      return;
    }
    locateAt(position.latitude, position.longitude);
  }

  /** Logs in at the position and opens "In der Nähe"; with a position, waits for the six markers around it. */
  private void openPlacesAt(LatLng position)
  {
    logInAt(position);
    // Only with a position are the six markers awaited.
    openPlaces(position != null);
  }

  private void openPlaces(boolean located)
  {
    drawer(R.string.places_title);
    // The map fragment is added after the drawer closes, so its view is awaited before getMap.
    assertTrue(Screen.waitFor(() -> main.findViewById(R.id.fragment_places_mapview) != null, 5000));
    map = ((MapView) main.findViewById(R.id.fragment_places_mapview)).getMap();
    if (located)
    {
      assertTrue(Screen.waitFor(() -> map.getMarkers().size() == 6, 10000));
    }
  }

  /** The drawer opened and its entry with the title tapped. */
  private void drawer(int title)
  {
    // Uses DrawerTest's helpers, so each step waits until the drawer has finished sliding.
    DrawerTest.toggleDrawer(main);
    DrawerTest.select(main.getString(title));
  }

  /** From the start screen: the station found at the device's position, confirmed; the main screen follows. */
  private void checkIn(String station)
  {
    // Unlike AppTest.checkIn, nothing is typed: the search lists stations near the device's
    // position.
    Screen.tap("Reise beginnen");
    Activity search = Screen.next(main, 5000);
    assertTrue(Screen.waitForText(station, 10000));
    Screen.tapItem(station);
    Screen.tap("Einchecken");
    main = Screen.next(search, 10000);
  }

  private static boolean toast(String text)
  {
    // Compares with the latest toast only, so an earlier toast with the same text would also
    // match.
    return text.equals(ShadowToast.getTextOfLatestToast());
  }

  private Marker marker(String title)
  {
    // The first marker with exactly this title, or null; getTitle must not be null for any marker.
    return map.getMarkers().stream().filter(m -> m.getTitle().equals(title)).findFirst().orElse(null);
  }

  /** The data of the intent the map started last, which must be for the package (null: any). */
  private String started(String packageName)
  {
    // The started intent's package must equal packageName, so null requires an intent without a
    // package.
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(packageName, intent.getPackage());
    return intent.getDataString();
  }

  /** An app whose activity views the given scheme. */
  private static void installApp(String packageName, String scheme)
  {
    // The activity is named after the package with ".Main" appended.
    ComponentName activity = new ComponentName(packageName, packageName + ".Main");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    // The DEFAULT category is what lets an implicit startActivity resolve to this activity.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme(scheme);
    shadowOf(Screen.app().getPackageManager()).addActivityIfNotPresent(activity);
    shadowOf(Screen.app().getPackageManager()).addIntentFilterForActivity(activity, filter);
  }

  /** The platform's geocoder: it knows the addresses a test gives it; a name known without one fails as offline. */
  @Implements(Geocoder.class)
  public static class Addresses
  {
    /**
     * Static, because Robolectric creates its own shadow instance, not the one a test could reach.
     */
    static final Map<String, Address> known = new HashMap<>();

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException
    {
      // A name mapped to null means no network and throws IOException. An unknown name gives an
      // empty list, and a known name gives its single address, whatever maxResults is.
      if (known.containsKey(name) && known.get(name) == null)
      {
        throw new IOException("no network");
      }
      return known.containsKey(name) ? Collections.singletonList(known.get(name)) : Collections.emptyList();
    }
  }
}
