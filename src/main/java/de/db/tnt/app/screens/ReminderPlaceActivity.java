/*
 * Lets the user create or edit a place reminder tied to a station, then saves it and registers a
 * geofence for it. onCreate chooses between a new reminder and a stored one loaded by its id. A
 * new reminder can be pre-filled with a station from the launching intent. onResume reopens the
 * database, rebuilds the DAOs and fills the views from the reminder, and onPause closes the
 * database again. A station is picked through showStationSearch and comes back in
 * onActivityResult. Saving checks the station, inserts or updates the row, requests the geofence
 * and finishes.
 */
package de.db.tnt.app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.db.types.Station;
import de.db.tnt.app.locationtracking.geofence.GeofenceUtils;

public class ReminderPlaceActivity extends AbstractActionBarActivity {

    private static final String TAG = ReminderPlaceActivity.class.getSimpleName();

    /**
     * Rebuilt by initDaos on create and on every resume, because onPause closes the database this
     * DAO works on.
     */
    private PlaceReminderDao placeReminderDao;

    private CustomerDao customerDao;

    public static final String EXTRA_REMINDER_ID = "REMINDER_ID";

    /**
     * Set in onCreate; an id of 0 marks a reminder not yet stored, which decides between insert
     * and update on save and picks the action bar title.
     */
    private PlaceReminder reminder = null;

    private TnTDatabase database;

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.screens.AbstractActionBarActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.reminder_place_activity);

        // Each activity instance owns one database helper; it is opened through initDaos here and
        // again on each resume.
        this.database = new TnTDatabase(this);
        initDaos();

        //Reminder holen oder neue erstellen
        final long reminderID = this.getIntent().getLongExtra(EXTRA_REMINDER_ID, 0L);
        // A missing extra yields the default 0, so 0 means a new reminder; any other value is
        // loaded from the database by id.
        if (reminderID == 0L) {
            this.reminder = new PlaceReminder();
            // Station Übernehmen falls Station gesetzt
            final String stationEvaNumber = this.getIntent().getStringExtra("STATION_EVA_NUMBER");
            // Only the EVA number's presence is checked; createStationFromIntent reads the name
            // and coordinates from the same intent.
            if (stationEvaNumber != null) {
                this.reminder.setStation(createStationFromIntent(this.getIntent()));
            }
        } else {
            this.reminder = this.placeReminderDao.getReminderById(reminderID);
        }
    }

    /*
     * Initialize Daos
     */
    private void initDaos() {
        // Opened only when closed, so the back-to-back calls from onCreate and the first onResume
        // do not open it twice.
        if (!this.database.isOpen()) {
            this.database.open();
        }
        this.placeReminderDao = new PlaceReminderDao(this.database.getDatabase());
        this.customerDao = new CustomerDao(this.database.getDatabase());
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        initDaos();
        // Views are refilled from the in-memory reminder on every resume, which also runs after
        // returning from the station search.
        init();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with initDaos in onResume; the DAOs are usable again only after the next resume
        // reopens the database.
        this.database.close();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_toolbar_save, menu);
        // The title reads the reminder id, so onCreate must have set the reminder before the menu
        // is built.
        restoreActionBar();
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_save) {

            final EditText reminderName = (EditText) findViewById(R.id.place_reminder_name);
            // The station is taken from the reminder, not from the text field, so typed text alone
            // does not count as a chosen station.
            final Station station = this.reminder.getStation();
            //Fehler Station ungültig
            if (station == null) {
                Toast.makeText(this, R.string.reminder_station_required_error, Toast.LENGTH_SHORT).show();
                //Station bereits hinterlegt
            } else if (this.placeReminderDao.hasReminderWithStation(station.getEvaNumber(), this.reminder.getId())) {
                Toast.makeText(this, this.getString(R.string.reminder_station_already_exists_error, station.getStationName()), Toast.LENGTH_LONG).show();
            } else {
                //Name setzen
                final String newName = (reminderName.getText() == null || reminderName.getText().toString().trim().isEmpty()) ? null
                        : reminderName.getText().toString();
                // Blank or whitespace-only input is stored as null; other input is kept untrimmed,
                // so "  Home " stays exactly as typed.
                this.reminder.setReminderName(newName);

                // A new reminder gets the customer looked up by the user's stored email address
                // and is marked active. The generated row id is written back, so a later save
                // updates instead of inserting.
                if (this.reminder.getId() == 0L) {
                    final Customer customer = this.customerDao.getCustomerByEmail(MainApplication.getUserPrefs().getUserEmailAddress());
                    this.reminder.setCustomer(customer);
                    this.reminder.setActive(Boolean.TRUE);
                    final long reminderID = this.placeReminderDao.addEntry(this.reminder);
                    this.reminder.setId(reminderID);
                } else {
                    this.placeReminderDao.updateEntry(this.reminder);
                }

                // Reached after both insert and update, with the id already set; on either
                // validation error the screen stays open and no geofence is requested.
                GeofenceUtils.requestGeofence(this.reminder, this.getApplicationContext());
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 125 is the request code sent by showStationSearch; a cancelled search or another code
        // leaves the reminder unchanged.
        if (requestCode == 125 && resultCode == Activity.RESULT_OK) {
            final Station station = createStationFromIntent(data);

            final EditText reminderPlaceName = (EditText) findViewById(R.id.place_station_name);
            reminderPlaceName.setText(station.getStationName());

            // Only the in-memory reminder changes; nothing is written until the user saves.
            this.reminder.setStation(station);
        }
    }

    /*
     * Initialize ViewElements
     */
    public void init() {
        //Name setzen
        final EditText reminderName = (EditText) findViewById(R.id.place_reminder_name);
        // Filled from the reminder on each resume; a new reminder has no name yet.
        reminderName.setText(this.reminder.getReminderName());

        // Station
        final EditText stationName = (EditText) findViewById(R.id.place_station_name);
        // Both focus and click on the station field go to listeners that also receive the name
        // field.
        stationName.setOnFocusChangeListener(new ReminderPlaceNameFocusListener(this, reminderName));
        stationName.setOnClickListener(new ReminderPlaceNameClickListener(this, reminderName));
        //Station Name setzen wenn gesetzt
        if (this.reminder.getStation() != null) {
            stationName.setText(this.reminder.getStation().getStationName());
        }

        final TextView stationSearchRadius = (TextView) findViewById(R.id.place_search_around_button);
        // The string resource is rendered as HTML before display.
        stationSearchRadius.setText(Html.fromHtml(this.getString(R.string.reminder_place_search_around_stations)));
        stationSearchRadius.setOnClickListener(new ReminderPlacesOpenListener(this));

    }

    /*
     * set ActionBar Options
     */
    public void restoreActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);

        if (this.reminder.getId() == 0L) {
            actionBar.setTitle(R.string.title_activity_reminder_add);
        } else {
            actionBar.setTitle(R.string.title_activity_reminder_update);
        }
    }

    /*
     * open Station Search
     */
    public void showStationSearch() {
        final Intent intent = new Intent(getBaseContext(), BasicStationSearchActivity.class);

        // The current station is passed on so the search can start from it; a reminder without a
        // station opens an empty search.
        if (this.reminder.getStation() != null) {
            intent.putExtra("STATION_NAME", this.reminder.getStation().getStationName());
            intent.putExtra("STATION_EVA_NUMBER", this.reminder.getStation().getEvaNumber());
            intent.putExtra("STATION_LATITUDE", this.reminder.getStation().getLatitude());
            intent.putExtra("STATION_LONGITUDE", this.reminder.getStation().getLongitude());
        }
        // The result comes back in onActivityResult under the same request code 125.
        startActivityForResult(intent, 125);
    }

    /*
     * Create Station from intent data
     */
    private static Station createStationFromIntent(final Intent data) {
        // Missing string extras stay null and missing coordinates become 0.
        final Station station = new Station();
        station.setEvaNumber(data.getStringExtra("STATION_EVA_NUMBER"));
        station.setStationName(data.getStringExtra("STATION_NAME"));
        station.setLatitude(data.getLongExtra("STATION_LATITUDE", 0L));
        station.setLongitude(data.getLongExtra("STATION_LONGITUDE", 0L));

        return station;
    }

    /**
     * Static accessor that hands the edited reminder to other classes.
     */
    public static PlaceReminder getReminder(final ReminderPlaceActivity activity) {
        return activity.reminder;
    }
}
