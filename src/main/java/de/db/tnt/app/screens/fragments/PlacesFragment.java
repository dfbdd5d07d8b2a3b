/*
 * Shows a map with markers for three kinds of places: stations, vehicles and bike stations. It
 * fills a detail panel for the selected marker, runs an address search and centres the map on
 * location broadcasts. It also saves a place reminder with a geofence for a chosen station.
 * Lookups run as background tasks that report through listeners, and results reach the map through
 * the static add methods, which fill three marker-to-data maps. Those maps are created in
 * onCreateView, so markers can only be added after that. The database is opened in onResume and
 * closed in onPause, so reminders can only be added while the fragment is resumed.
 */
package de.db.tnt.app.screens.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.adapter.BikesAdapter;
import de.db.tnt.app.adapter.ExpendableVehicleAdapter;
import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.db.types.Station;
import de.db.tnt.app.locationtracking.FusedLocationProvider;
import de.db.tnt.app.locationtracking.geofence.GeofenceUtils;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.tasks.RequestBikesTask;
import de.db.tnt.app.tasks.RequestStationsTask;
import de.db.tnt.app.tasks.RequestVehiclesPoisTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPBikeStation;
import de.db.tnt.app.transferobjects.SPCoordinate;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.SPVehicle;
import de.db.tnt.app.transferobjects.enums.SPSearchRadius;
import de.db.tnt.app.transferobjects.response.SPCallabikeLookupResponseType;
import de.db.tnt.app.transferobjects.response.SPCarsharingLookupResponseType;
import de.db.tnt.app.util.AnimationUtil;
import de.db.tnt.app.util.GeoCalculation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every public static method except getLogTag takes the fragment as its first parameter and reads
 * or changes its private fields. This lets code outside the class drive the panel, markers, search
 * and tasks.
 */
public class PlacesFragment extends TnTFragment {

	private static final String TAG = PlacesFragment.class.getSimpleName();

	/**
	 * INTENT_EXTRA_SHOW_MARKER holds ONLY_VEHICLES or ONLY_BIKES, and the matching data extra
	 * holds a serialized lookup response. onCreateView reads all of them once and then removes
	 * them from the activity intent.
	 */
	public static final String INTENT_EXTRA_SHOW_MARKER = "EXTRA_MARKER";
	public static final String INTENT_EXTRA_VEHICLES = "EXTRA_VEHICLES";
	public static final String INTENT_EXTRA_BIKES = "EXTRA_BIKES";
	public static final String ONLY_VEHICLES = "ONLY_VEHICLES";
	public static final String ONLY_BIKES = "ONLY_BIKES";

	/**
	 * Panel displaying the details of the selected marker.
	 */
	private View panel;

	/**
	 * Visible only while a station is shown; showVehicleDetails and showBikeStationDetails hide it
	 * again. Clicks on it go to PlacesClickListener.
	 */
	private View headerView;

	/**
	 * Displays the name of the selected station, vehicle or bike station.
	 */
	private TextView titleText;

	/**
	 * Displays the vehicle names or the number of bikes. Hidden for stations.
	 */
	private TextView subtitleText;

	/**
	 * Shown with the up arrow whenever vehicle or bike details are filled, and hidden for
	 * stations. Clicks go to PlacesPanelToggleListener.
	 */
	private ImageView toggleImage;

	/**
	 * Contains the vehicle or bike details of the selected marker.
	 */
	private View detailsView;

	/**
	 * Both sit inside detailsView. Each detail method makes exactly one of them visible and hides
	 * the other.
	 */
	private View vehicleDetails;
	private View bikeDetails;

	/**
	 * The googleMap object.
	 */
	GoogleMap googleMap;

	/** Maps google maps marker to the corresponding station. */
	private Map<Marker, SPStation> stationMarkers;

	/** Maps google maps marker to the corresponding vehicle. */
	private Map<Marker, SPVehicle> vehicleMarkers;

	/** Maps google maps marker to the corresponding bike station. */
	private Map<Marker, SPBikeStation> bikeMarkers;

	/** Currently selected google maps marker. */
	private Marker selectedMarker;

	/**
	 * These views belong to the action bar custom view and are assigned in onResume, so they are
	 * null until the first resume.
	 */
	private View searchIndicator;
	private EditText searchField;
	private View clearSearchButton;
	private View secondaryPanel;
	/**
	 * The checked state decides whether request methods start a lookup at all, and gives the
	 * starting visibility of newly added markers.
	 */
	private CheckBox stationsCheckBox;
	private CheckBox bikesCheckBox;
	private CheckBox vehiclesCheckBox;

	/**
	 * A non-null task means a lookup of that kind is running, and the matching request method does
	 * nothing until it is cleared by a cancel or clear method.
	 */
	private RequestStationsTask stationsTask = null;
	private RequestVehiclesPoisTask vehiclesTask = null;
	private RequestBikesTask bikesTask = null;

	/**
	 * Each holds the query passed to the most recently started request of that kind, readable
	 * through the matching static getter.
	 */
	private String stationsQuery;
	private String vehiclesQuery;
	private String bikesQuery;

	/** Contains the location fetched by FusedLocationProvider. */
	public Location location;

	/**
	 * Private, so it is read and written only through setLastQuery and getLastQuery within this
	 * class.
	 */
	private String lastQuery = null;

	/**
	 * Starts at 0 and changes only through setLastZoom.
	 */
	private float lastZoom = 0f;

	/**
	 * The provider connects in onResume and disconnects in onStop, while the receiver is
	 * registered in onResume and unregistered in onPause.
	 */
	private FusedLocationProvider locationProvider;
	private FusedLocationProviderReceiver locationReceiver;
	private IntentFilter locationFilter;

	/**
	 * Kept from onCreate because the MapView is only created later, in onCreateView, and needs the
	 * same bundle.
	 */
	private Bundle savedInstanceState;
	private MapView mapView;

	/**
	 * The database is opened in onResume and closed in onPause, and both DAOs are rebuilt on every
	 * resume from the newly opened database.
	 */
	private TnTDatabase database;
	private PlaceReminderDao placeReminderDao;
	private CustomerDao customerDao;

	/**
	 * Created once per fragment and reused by every task started later; each listener keeps a
	 * reference to this fragment.
	 */
	private final TnTAsyncTaskListener stationsListener = new PlacesStationLookupListener(this);
	private final TnTAsyncTaskListener vehiclesListener = new PlacesCarsharingLookupListener(this);
	private final TnTAsyncTaskListener bikesListener = new PlacesCallabikeLookupListener(this);

	public static CheckBox getBikesCheckBox(PlacesFragment fragment) {
		return fragment.bikesCheckBox;
	}

	/**
	 * Like the other static setters, it returns the value it stored, so a caller can assign and
	 * use it in one expression.
	 */
	public static float setLastZoom(PlacesFragment fragment, float lastZoom) {
		fragment.lastZoom = lastZoom;
		return lastZoom;
	}

	public static Marker setSelectedMarker(PlacesFragment fragment, Marker selectedMarker) {
		fragment.selectedMarker = selectedMarker;
		return selectedMarker;
	}

	/**
	 * Drops the reference without cancelling, so that the next requestStations call can start a
	 * new task. It always returns null.
	 */
	public static RequestStationsTask clearStationsTask(PlacesFragment fragment) {
		fragment.stationsTask = null;
		return null;
	}

	public static String setLastQuery(PlacesFragment fragment, String lastQuery) {
		fragment.lastQuery = lastQuery;
		return lastQuery;
	}

	/**
	 * Fills the panel with the name and the bikes of the given bike station.
	 */
	public static void showBikeStationDetails(PlacesFragment fragment, SPBikeStation bikeStation) {
		// Views are looked up inside detailsView on every call, so this must run after
		// onCreateView.
		View countView = fragment.detailsView.findViewById(R.id.map_info_bikes_count_layout);
		TextView countText = (TextView) fragment.detailsView.findViewById(R.id.map_info_bikes_count);
		fragment.titleText.setText(bikeStation.getName());
		List bikes = bikeStation.getBikes();
		// With three bikes the subtitle reads the localized label, a space, then "3".
		fragment.subtitleText.setText(fragment.getString(R.string.places_bikes_available) + " " + bikes.size());
		fragment.subtitleText.setVisibility(View.VISIBLE);
		// The count is only shown if there is more than one bike
		if (bikes.size() == 1) {
			countView.setVisibility(View.GONE);
		} else {
			countView.setVisibility(View.VISIBLE);
			countText.setText(Integer.toString(bikes.size()));
		}
		((ListView) fragment.detailsView.findViewById(R.id.map_info_bikes_list)).setAdapter(new BikesAdapter(fragment.getActivity(), bikeStation));
		// Switches the panel to its bike layout: header hidden, up arrow shown, vehicle section
		// hidden, bike section shown.
		fragment.headerView.setVisibility(View.GONE);
		fragment.toggleImage.setVisibility(View.VISIBLE);
		fragment.toggleImage.setImageResource(R.drawable.view_arrow_up);
		fragment.vehicleDetails.setVisibility(View.GONE);
		fragment.bikeDetails.setVisibility(View.VISIBLE);
	}

	/**
	 * Only the title changes here; detailsView and its vehicle or bike sections keep whatever
	 * state they had.
	 */
	public static void showStationDetails(PlacesFragment fragment, SPStation station) {
		fragment.titleText.setText(station.getStationName());
		fragment.subtitleText.setVisibility(View.GONE);
		fragment.headerView.setVisibility(View.VISIBLE);
		fragment.toggleImage.setVisibility(View.GONE);
	}

	/**
	 * Fills the panel with the given vehicle or, if it belongs to a pool, with
	 * all known vehicles of that pool.
	 */
	public static void showVehicleDetails(PlacesFragment fragment, SPVehicle vehicle) {
		// A null pool id marks a vehicle shown on its own; any other id groups it with every
		// marked vehicle that has the same id.
		Long vehiclePoolId = vehicle.getJointVehicleId().getVehiclePoolId();
		View countView = fragment.detailsView.findViewById(R.id.map_info_vehicle_count_layout);
		TextView countText = (TextView) fragment.detailsView.findViewById(R.id.map_info_vehicle_count);
		// Raw list that collects either the single vehicle or the whole pool for the adapter.
		List vehicles = new ArrayList<>();
		if (vehiclePoolId == null) {
			fragment.titleText.setText(vehicle.getName());
			fragment.subtitleText.setText("");
			fragment.subtitleText.setVisibility(View.GONE);
			countView.setVisibility(View.GONE);
			vehicles.add(vehicle);
		} else {
			// A pooled vehicle is titled by its station name, and the subtitle lists the distinct
			// vehicle names.
			fragment.titleText.setText(vehicle.getStation().getName());
			// The pool is built only from vehicles that already have markers, so vehicles never
			// added to the map are left out.
			Set<SPVehicle> poolVehicles = fragment.getVehiclesInPool(vehiclePoolId);
			StringBuilder vehicleNames = joinVehicleNames(poolVehicles);
			fragment.subtitleText.setText(vehicleNames);
			fragment.subtitleText.setVisibility(View.VISIBLE);
			// A pool of three vehicles shows the count "3"; a pool of one hides the count.
			if (poolVehicles.size() == 1) {
				countView.setVisibility(View.GONE);
			} else {
				countView.setVisibility(View.VISIBLE);
				countText.setText(Integer.toString(poolVehicles.size()));
			}
			vehicles.addAll(poolVehicles);
		}
		ExpandableListView vehicleList = (ExpandableListView) fragment.detailsView.findViewById(R.id.map_info_vehicle_list);
		vehicleList.setAdapter(new ExpendableVehicleAdapter(fragment.getActivity(), vehicles, vehicleList));
		// A list with a single vehicle opens its only group at once; longer lists start collapsed.
		if (vehicles.size() == 1) {
			vehicleList.expandGroup(0);
		}
		fragment.headerView.setVisibility(View.GONE);
		fragment.toggleImage.setVisibility(View.VISIBLE);
		fragment.toggleImage.setImageResource(R.drawable.view_arrow_up);
		fragment.bikeDetails.setVisibility(View.GONE);
		fragment.vehicleDetails.setVisibility(View.VISIBLE);
	}

	/**
	 * The raw list is cast to stations; any other element type fails with a ClassCastException
	 * inside the loop.
	 */
	public static void addStationMarkers(PlacesFragment fragment, List stations) {
		for (SPStation station : (List<SPStation>) stations) {
			// Determine if station has already been added and skip it
			if (fragment.stationMarkers.containsValue(station)) {
				continue;
			}
			// Visibility is copied from the stations checkbox at the time of adding, so markers
			// added while it is unchecked stay hidden until it changes.
			MarkerOptions options = new MarkerOptions()
			.position(GeoCalculation.convertCoordinateToLatLng(station.getCoordinate()))
			.title(station.getStationName())
			.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_station))
			.visible(fragment.stationsCheckBox.isChecked());
			// The marker returned by addMarker becomes the key that marker clicks and
			// resetSelectedMarker use to find the station.
			fragment.stationMarkers.put(fragment.googleMap.addMarker(options), station);
		}
	}

	public static String getStationsQuery(PlacesFragment fragment) {
		return fragment.stationsQuery;
	}

	/**
	 * Public static entry point to the private addVehicleMarkers; addBikeStations does the same
	 * for bike stations.
	 */
	public static void addVehicles(PlacesFragment fragment, List vehicles) {
		fragment.addVehicleMarkers(vehicles);
	}

	public static String getLogTag() {
		return TAG;
	}

	public static String getLastQuery(PlacesFragment fragment) {
		return fragment.lastQuery;
	}

	public static void addBikeStations(PlacesFragment fragment, List bikeStations) {
		fragment.addBikeMarkers(bikeStations);
	}

	public static RequestVehiclesPoisTask clearVehiclesTask(PlacesFragment fragment) {
		fragment.vehiclesTask = null;
		return null;
	}

	/**
	 * Moves the map to the first found address or shows an error message.
	 */
	public static void showGeocodingResult(PlacesFragment fragment, List addresses) {
		// This undoes the search UI state set by startSearch, whatever the result. A null list
		// shows a communication error, and an empty list shows a message followed by the search
		// text. A fragment that left its activity meanwhile shows nothing.
		if (!fragment.isAdded()) {
			return;
		}
		fragment.searchIndicator.setVisibility(View.GONE);
		fragment.clearSearchButton.setVisibility(View.VISIBLE);
		if (addresses == null) {
			Toast.makeText(fragment.getActivity(), "Kommunikationsfehler", Toast.LENGTH_SHORT).show();
		} else if (addresses.isEmpty()) {
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.places_search_no_result) + " " + fragment.searchField.getText(), Toast.LENGTH_SHORT)
			.show();
		} else {
			// Only the first address is used; any further matches are ignored.
			Address address = (Address) addresses.get(0);
			// Zoom 14 matches the level used when the location receiver centres the map.
			fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.getLatitude(),
					address.getLongitude()), 14.0F));
		}
	}

	public static String getVehiclesQuery(PlacesFragment fragment) {
		return fragment.vehiclesQuery;
	}

	public static RequestBikesTask clearBikesTask(PlacesFragment fragment) {
		fragment.bikesTask = null;
		return null;
	}

	public static String getBikesQuery(PlacesFragment fragment) {
		return fragment.bikesQuery;
	}

	public static Marker getSelectedMarker(PlacesFragment fragment) {
		return fragment.selectedMarker;
	}

	/**
	 * Restores the default icon of the selected marker and deselects it.
	 */
	public static void resetSelectedMarker(PlacesFragment fragment) {
		// The maps are checked in the order vehicles, stations, bikes. A marker found in none of
		// them keeps its icon but is still deselected.
		if (fragment.selectedMarker != null) {
			if (fragment.vehicleMarkers.containsKey(fragment.selectedMarker)) {
				fragment.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car));
			} else if (fragment.stationMarkers.containsKey(fragment.selectedMarker)) {
				fragment.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_station));
			} else if (fragment.bikeMarkers.containsKey(fragment.selectedMarker)) {
				fragment.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bike));
			}
			fragment.selectedMarker = null;
		}
	}

	public static Map<Marker, SPStation> getStationMarkers(PlacesFragment fragment) {
		return fragment.stationMarkers;
	}

	public static Map<Marker, SPVehicle> getVehicleMarkers(PlacesFragment fragment) {
		return fragment.vehicleMarkers;
	}

	public static Map<Marker, SPBikeStation> getBikeMarkers(PlacesFragment fragment) {
		return fragment.bikeMarkers;
	}

	public static View getDetailsView(PlacesFragment fragment) {
		return fragment.detailsView;
	}

	public static View getPanel(PlacesFragment fragment) {
		return fragment.panel;
	}

	public static void showPanel(PlacesFragment fragment) {
		// On API level 10 the panel is shown without animation; every other level uses the
		// slide-up animation. hidePanel mirrors this.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			fragment.panel.setVisibility(View.VISIBLE);
		} else {
			fragment.panel.startAnimation(AnimationUtil.slideUpAnimation(fragment.getActivity(), fragment.panel, true));
		}
	}

	/**
	 * Public static access to the private hidePanel.
	 */
	public static void dismissPanel(PlacesFragment fragment) {
		fragment.hidePanel();
	}

	public static View getSecondaryPanel(PlacesFragment fragment) {
		return fragment.secondaryPanel;
	}

	/**
	 * Adds a place reminder with geofence for the station of the selected
	 * marker, unless one already exists.
	 */
	public static void addPlaceReminder(PlacesFragment fragment) {
		// The station is found through the selected marker, so this needs a selected station
		// marker.
		SPStation station = fragment.stationMarkers.get(fragment.selectedMarker);
		// Duplicates are detected by eva number, so a second reminder for the same station only
		// shows a toast.
		if (fragment.placeReminderDao.hasReminderWithStation(station.getEvaNumber())) {
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.places_reminder_exists, station.getStationName()), Toast.LENGTH_LONG).show();
		} else {
			// The customer is looked up by the email address in the user preferences.
			Customer customer = fragment.customerDao.getCustomerByEmail(MainApplication.getUserPrefs()
					.getUserEmailAddress());
			PlaceReminder reminder = new PlaceReminder();
			// The transfer station is copied into the database Station type: eva number, name and
			// coordinates.
			Station reminderStation = new Station();
			reminderStation.setEvaNumber(station.getEvaNumber());
			reminderStation.setStationName(station.getStationName());
			reminderStation.setLatitude(station.getCoordinate().getLatitude());
			reminderStation.setLongitude(station.getCoordinate().getLongitude());
			reminder.setStation(reminderStation);
			reminder.setCustomer(customer);
			reminder.setActive(true);
			// The id returned by addEntry is stored on the reminder before the geofence request
			// receives it.
			reminder.setId(fragment.placeReminderDao.addEntry(reminder));
			GeofenceUtils.requestGeofence(reminder, fragment.getActivity());
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.places_reminder_added, reminderStation.getStationName()), Toast.LENGTH_LONG).show();
		}
	}

	public static TextView getSubtitleText(PlacesFragment fragment) {
		return fragment.subtitleText;
	}

	public static ImageView getToggleImage(PlacesFragment fragment) {
		return fragment.toggleImage;
	}

	public static EditText getSearchField(PlacesFragment fragment) {
		return fragment.searchField;
	}

	public static View getClearSearchButton(PlacesFragment fragment) {
		return fragment.clearSearchButton;
	}

	/**
	 * Hides the keyboard and starts looking up the entered search text in a
	 * background thread.
	 */
	public static void startSearch(PlacesFragment fragment) {
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
		// The progress indicator replaces the clear button until showGeocodingResult swaps them
		// back.
		fragment.searchIndicator.setVisibility(View.VISIBLE);
		fragment.clearSearchButton.setVisibility(View.GONE);
		// The lookup runs on a plain thread off the main thread; showGeocodingResult checks
		// isAdded before touching any views.
		new Thread(new PlacesGeocodeRunnable(fragment)).start();
		// Any open detail panel is closed when a search starts.
		fragment.hidePanel();
	}

	public static float getLastZoom(PlacesFragment fragment) {
		return fragment.lastZoom;
	}

	public static CheckBox getStationsCheckBox(PlacesFragment fragment) {
		return fragment.stationsCheckBox;
	}

	public static CheckBox getVehiclesCheckBox(PlacesFragment fragment) {
		return fragment.vehiclesCheckBox;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.savedInstanceState = savedInstanceState;

		// Only created here; the connection is requested in onResume.
		locationProvider = new FusedLocationProvider(getActivity());


		locationReceiver = new FusedLocationProviderReceiver(this);
		locationFilter = new IntentFilter();
		// The receiver gets broadcasts carrying this action together with this category.
		locationFilter.addAction("de.db.tnt.app.ACTION_LOCATION_READY");
		locationFilter.addCategory("de.db.tnt.app.CATEGORY_LOCATION_SERVICES");

		// Created but not opened; onResume opens it.
		database = new TnTDatabase(getActivity());



	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_places, container, false);

		// Initializes the maps API before the MapView is used
		MapsInitializer.initialize(getActivity());

		// Asserts are normally disabled on Android, so this line does not stop a null view at
		// runtime.
		assert contentView != null;

		// New maps for each view, because markers belong to that view's GoogleMap.
		stationMarkers = new HashMap<Marker, SPStation>();
		vehicleMarkers = new HashMap<Marker, SPVehicle>();
		bikeMarkers = new HashMap<Marker, SPBikeStation>();

		mapView = (MapView) contentView.findViewById(R.id.fragment_places_mapview);
		// MapView needs its lifecycle calls forwarded. Here onCreate gets the bundle saved in
		// onCreate, and onResume, onPause and onDestroy follow below.
		mapView.onCreate(this.savedInstanceState);

		// GoogleMap has not been initialized yet, initialize it.
		if (googleMap == null) {
			// getMap can return null, in which case none of the settings below, including the
			// camera listener, are applied.
			googleMap = ((MapView) contentView.findViewById(R.id.fragment_places_mapview)).getMap();

			// Check if we were successful in obtaining the map and set some properties.
			if (googleMap != null) {

				// Shows the current location in the map
				googleMap.setMyLocationEnabled(true);

				googleMap.getUiSettings().setZoomControlsEnabled(false);

				googleMap.setOnCameraChangeListener(new PlacesCameraChangeListener(this));
			}
		}

		// Show details if marker is clicked
		googleMap.setOnMarkerClickListener(new PlacesMarkerClickListener(this));

		// The secondary panel and its toggle button
		View toggleSecondaryPanelButton = contentView.findViewById(R.id.fragment_places_secondarypanel_toggle);
		secondaryPanel = contentView.findViewById(R.id.fragment_places_secondarypanel);
		toggleSecondaryPanelButton.setOnClickListener(new PlacesSecondaryPanelToggleListener(this));

		stationsCheckBox = ((CheckBox) contentView.findViewById(R.id.fragment_places_checkbox_bahnhose));
		bikesCheckBox = ((CheckBox) contentView.findViewById(R.id.fragment_places_checkbox_callabikes));
		vehiclesCheckBox = ((CheckBox) contentView.findViewById(R.id.fragment_places_checkbox_carsharing));

		// If a marker type and additional data are provided in the intent, set the markers here
		Intent intent = getActivity().getIntent();
		// When launched with a marker extra, the other kind's checkbox is cleared and the passed
		// markers are added. The device preferences are not read on this path.
		if (intent.hasExtra(INTENT_EXTRA_SHOW_MARKER)) {
			String markerExtra = intent.getStringExtra(INTENT_EXTRA_SHOW_MARKER);
			if(ONLY_VEHICLES.equals(markerExtra)){
				bikesCheckBox.setChecked(false);
				if(intent.hasExtra(INTENT_EXTRA_VEHICLES) ) {

					SPCarsharingLookupResponseType response = (SPCarsharingLookupResponseType) intent.getSerializableExtra(INTENT_EXTRA_VEHICLES);
					assert response != null;
					addVehicleMarkers(response.getVehicles());

					// Removing the data extra keeps a recreated view from adding the same markers
					// again.
					intent.removeExtra(INTENT_EXTRA_VEHICLES);
				}
			} else if(ONLY_BIKES.equals(markerExtra)){
				vehiclesCheckBox.setChecked(false);
				if(intent.hasExtra(INTENT_EXTRA_BIKES) ) {

					SPCallabikeLookupResponseType response = (SPCallabikeLookupResponseType) intent.getSerializableExtra(INTENT_EXTRA_BIKES);
					assert response != null;
					addBikeMarkers(response.getBikeStations());

					intent.removeExtra(INTENT_EXTRA_BIKES);
				}
			}
			// With the extra removed, the next onCreateView takes the preference path below.
			intent.removeExtra(INTENT_EXTRA_SHOW_MARKER);
		} else {
			// The bikes and vehicles checkboxes come from device preferences; the stations
			// checkbox keeps its layout state.
			bikesCheckBox.setChecked(MainApplication.getDevicePrefs().isPlacesBikesEnabled());
			vehiclesCheckBox.setChecked(MainApplication.getDevicePrefs().isPlacesVehiclesEnabled());
		}

		// The listeners are attached only after the setChecked calls above, so those programmatic
		// changes do not trigger them.
		stationsCheckBox.setOnCheckedChangeListener(new PlacesStationsToggleListener(this));
		bikesCheckBox.setOnCheckedChangeListener(new PlacesBikesToggleListener(this));
		vehiclesCheckBox.setOnCheckedChangeListener(new PlacesVehiclesToggleListener(this));

		panel = contentView.findViewById(R.id.fragment_places_panel);

		titleText = ((TextView) contentView.findViewById(R.id.fragment_places_panel_title));
		subtitleText = ((TextView) contentView.findViewById(R.id.fragment_places_panel_subtitle));
		headerView = contentView.findViewById(R.id.fragment_places_panel_header);
		toggleImage = (ImageView) contentView.findViewById(R.id.fragment_places_panel_toggle);
		detailsView = contentView.findViewById(R.id.fragment_places_details);
		vehicleDetails = contentView.findViewById(R.id.fragment_places_vehicles);
		bikeDetails = contentView.findViewById(R.id.fragment_places_bikes);
		// Details stay hidden until a marker is selected.
		detailsView.setVisibility(View.GONE);
		subtitleText.setVisibility(View.VISIBLE);

		View navigateButton = contentView.findViewById(R.id.fragment_places_button_navigate);

		headerView.setOnClickListener(new PlacesClickListener(this));
		toggleImage.setOnClickListener(new PlacesPanelToggleListener(this));
		navigateButton.setOnClickListener(new PlacesNavigateClickListener(this));
		googleMap.setOnMapClickListener(new PlacesMapClickListener(this));

		// The flag is set right after the toasts, so the disclaimer appears only while the stored
		// flag is still false.
		if(!MainApplication.getDevicePrefs().hasPlacesDisclaimerBeenShown()){
			Toast.makeText(getActivity(), R.string.toast_disclaimer_places, Toast.LENGTH_LONG).show();
			Toast.makeText(getActivity(), R.string.toast_disclaimer_places, Toast.LENGTH_LONG).show();
			Toast.makeText(getActivity(), R.string.toast_disclaimer_places, Toast.LENGTH_LONG).show();
			MainApplication.getDevicePrefs().setPlacesDisclaimerBeenShown(true);
		}

		return contentView;
	}

	/**
	 * On API level 10 the panel is hidden at once; every other level uses the slide-down
	 * animation.
	 */
	private void hidePanel() {
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			panel.setVisibility(View.GONE);
		} else {
			panel.startAnimation(AnimationUtil.slideDownAnimation(getActivity(), panel, false));
		}
	}

	/**
	 * Joins all vehicle names for given vehicles.<br/>
	 * If all vehicles have the same name, only the first one is returned.
	 * 
	 * @param vehicles
	 *            vehicles to extract names of
	 * @return csv vehicle names
	 */
	private static StringBuilder joinVehicleNames(final Set<SPVehicle> vehicles) {
		// For the names "Golf", "Golf" and "Polo" the result is "Golf, Polo"; the order follows
		// HashSet iteration and is not fixed.
		final StringBuilder allVehicleNames = new StringBuilder();
		boolean first = true;
		for (final SPVehicle vehicle : vehicles) {
			// A name is skipped when it already occurs anywhere in the text built so far,
			// including as part of a longer name.
			if (allVehicleNames.indexOf(vehicle.getName()) == -1) {
				if (first) {
					first = false;
				} else {
					allVehicleNames.append(", ");
				}
				allVehicleNames.append(vehicle.getName());
			}
		}
		return allVehicleNames;
	}

	/**
	 * Scans every marked vehicle and keeps those whose pool id equals the given one; the argument
	 * must not be null.
	 */
	private Set<SPVehicle> getVehiclesInPool(final Long vehiclePoolId) {
		final Set<SPVehicle> vehicles = new HashSet<SPVehicle>();
		for (final SPVehicle vehicle : vehicleMarkers.values()) {
			if (vehiclePoolId.equals(vehicle.getJointVehicleId().getVehiclePoolId())) {
				vehicles.add(vehicle);
			}
		}
		return vehicles;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Update screen title
		((TouchActivityNew) getActivity()).onSectionAttached(getString(R.string.places_title));

		// Registered on every resume, at the same time the location provider connects, and
		// unregistered in onPause.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(locationReceiver, locationFilter);

		mapView.onResume();

		ActionBar actionBar = ((TouchActivityNew) getActivity()).getSupportActionBar();

		// The custom view is set again on each resume; onPause only turns its display off.
		actionBar.setCustomView(R.layout.view_actionbar_search);
		actionBar.setDisplayShowCustomEnabled(true);


		// The search views are looked up after the custom view is set, because they live in that
		// layout and not in the fragment's own view.
		searchIndicator = getActivity().findViewById(R.id.actionbar_places_searchindicator);
		searchField = (EditText) getActivity().findViewById(R.id.actionbar_places_search);
		clearSearchButton = getActivity().findViewById(R.id.actionbar_places_searchclear);
		clearSearchButton.setOnClickListener(new PlacesClearSearchClickListener(this));
		searchField.addTextChangedListener(new PlacesSearchTextWatcher(this));
		searchField.setOnEditorActionListener(new PlacesSearchEditorActionListener(this));
		searchField.setOnKeyListener(new PlacesSearchKeyListener(this));

		// Location updates arrive as broadcasts to the receiver registered above.
		locationProvider.requestConnection();

		// The DAOs below are created from the database opened on this line, so they need this
		// order.
		database.open();
		placeReminderDao = new PlaceReminderDao(database.getDatabase());
		customerDao = new CustomerDao(database.getDatabase());
	}



	@Override
	public void onPause() {
		super.onPause();

		mapView.onPause();

		// Unregistered here to match the registration in onResume.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);

		// Running lookups are cancelled so their results do not arrive while the fragment is
		// paused.
		cancelAllTasks();

		ActionBar actionBar = ((TouchActivityNew) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(false);

		// Closed after the tasks are cancelled; the DAOs are not used again until onResume opens
		// the database.
		database.close();
	}



	@Override
	public void onStop() {
		// Disconnects the connection requested in onResume.
		locationProvider.requestDisconnection();
		super.onStop();
	}



	@Override
	public void onDestroyView() {
		// The map belongs to the view's MapView; the next view brings its own.
		googleMap = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The last forwarded MapView lifecycle call.
		mapView.onDestroy();
		super.onDestroy();
	}



	/**
	 * Requests stations for given query if stations are enabled.
	 * 
	 * @param query
	 *            search query
	 */
	@SuppressLint("NewApi")
	public void requestStations(final String query) {
		// At most one lookup per kind runs at a time; calls made while a task is set are dropped,
		// not queued.
		if (stationsTask == null) {

			if (stationsCheckBox.isChecked()) {
				stationsQuery = query;
				stationsTask = new RequestStationsTask(stationsListener);
				// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread
				// pool lets lookups of different kinds run side by side.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					stationsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, SPSearchRadius.FAR);
				} else {
					stationsTask.execute(query, SPSearchRadius.FAR);
				}
			}
		}
	}



	/**
	 * Requests vehicles for given query if vehicles are enabled.
	 * 
	 * @param query
	 *            search query
	 */
	@SuppressLint("NewApi")
	public void requestVehicles(final String query) {
		// Same guard and executor choice as requestStations, for the vehicles checkbox and task.
		if (vehiclesTask == null) {

			if (vehiclesCheckBox.isChecked()) {
				vehiclesQuery = query;
				vehiclesTask = new RequestVehiclesPoisTask(vehiclesListener);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					vehiclesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, SPSearchRadius.FAR);
				} else {
					vehiclesTask.execute(query, SPSearchRadius.FAR);
				}
			}
		}
	}



	/**
	 * Requests bikes for given query if bikes are enabled.
	 * 
	 * @param query
	 *            search query
	 */
	@SuppressLint("NewApi")
	public void requestBikes(final String query) {
		// Same guard and executor choice as requestStations, for the bikes checkbox and task.
		if (bikesTask == null) {

			if (bikesCheckBox.isChecked()) {
				bikesQuery = query;
				bikesTask = new RequestBikesTask(bikesListener);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					bikesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, SPSearchRadius.FAR);
				} else {
					bikesTask.execute(query, SPSearchRadius.FAR);
				}
			}
		}
	}

	/**
	 * Each cancel method also nulls its field, so all request methods can start again afterwards.
	 */
	protected void cancelAllTasks() {
		cancelStationsTask();
		cancelBikesTask();
		cancelVehiclesTask();
	}

	protected void cancelStationsTask() {
		if (stationsTask != null) {
			// Passing true interrupts the task if it is running.
			stationsTask.cancel(true);
			stationsTask = null;
		}
	}

	protected void cancelVehiclesTask() {
		if (vehiclesTask != null) {
			vehiclesTask.cancel(true);
			vehiclesTask = null;
		}
	}
	protected void cancelBikesTask() {
		if (bikesTask != null) {
			bikesTask.cancel(true);
			bikesTask = null;
		}
	}

	/**
	 * Duplicates are skipped by comparing against every existing value, so how SPVehicle defines
	 * equality decides what counts as already added.
	 */
	private void addVehicleMarkers(final List<SPVehicle> vehicles) {
		for (final SPVehicle vehicle : vehicles) {
			// Determine if vehicle has already been added and skip it
			if (vehicleMarkers.containsValue(vehicle)) {
				continue;
			}

			// A vehicle without its own coordinate falls back to its station's coordinate; a
			// vehicle with neither gets no marker.
			SPCoordinate coordinate = vehicle.getCoordinate();
			if (coordinate == null) {
				coordinate = vehicle.getStation().getCoordinate();
			}

			if (coordinate != null) {
				MarkerOptions markerOptions = new MarkerOptions()
				.position(GeoCalculation.convertCoordinateToLatLng(coordinate))
				.title(vehicle.getName())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car))
				.visible(vehiclesCheckBox.isChecked());
				Marker marker = googleMap.addMarker(markerOptions);
				vehicleMarkers.put(marker, vehicle);
			}
		}
	}

	private void addBikeMarkers(final List<SPBikeStation> bikeStations) {
		for (final SPBikeStation bikeStation : bikeStations) {
			// Determine if bikeStation has already been added and skip it
			if (bikeMarkers.containsValue(bikeStation)) {
				continue;
			}

			// Bike stations have no fallback, so one without a coordinate gets no marker.
			SPCoordinate coordinate = bikeStation.getCoordinate();

			if (coordinate != null) {
				MarkerOptions options = new MarkerOptions()
				.position(GeoCalculation.convertCoordinateToLatLng(coordinate))
				.title(bikeStation.getName())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bike))
				.visible(bikesCheckBox.isChecked());
				Marker marker = googleMap.addMarker(options);
				bikeMarkers.put(marker, bikeStation);
			}
		}
	}

	/**
	 * Static nested class that holds the fragment itself; it is registered and unregistered in
	 * onResume and onPause.
	 */
	public static class FusedLocationProviderReceiver extends BroadcastReceiver {

		final PlacesFragment fragment;

		public FusedLocationProviderReceiver(PlacesFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Any other action is logged and reported with a toast.
			if (TextUtils.equals(action, "de.db.tnt.app.ACTION_LOCATION_READY")) {

				Location location = intent.getParcelableExtra("de.db.tnt.app.EXTRA_LOCATION");

				// A broadcast without a location extra changes nothing. Otherwise the location is
				// stored on the fragment, then the map is centred on it.
				if (location != null) {
					fragment.location = location;
					// Center the map on the received location
					fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fragment.location.getLatitude(), fragment.location.getLongitude()), 14));
				}

			} else {

				// The log text uses the action string that was received.
				Log.e(PlacesFragment.getLogTag(), fragment.getString(R.string.location_error, action));
				Toast errorMessage = Toast.makeText(context, R.string.location_error_status_not_available, Toast.LENGTH_LONG);
				errorMessage.show();
			}
		}
	}
}
