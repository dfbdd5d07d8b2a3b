/*
 * Lets the user search for a check-out station by name, pick one from the result list, then choose
 * a check-out date, and returns station and date to the activity that started this one. Typing and
 * the enter or done key lead to startStationLookup, which runs a StationLookupTask with this
 * activity as its listener. handleAsyncTaskResult then maps the JSON reply and fills the ListView.
 * The date screen is opened with request code 1543, and onActivityResult copies the stored EVA
 * number, station name and returned date into the result intent before finishing. The static
 * helpers give the separate listener classes access to the private state; stationLookupTask and
 * progressDialog are null whenever no lookup or dialog is active.
 */
package de.db.tnt.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import de.db.tnt.app.R;
import de.db.tnt.app.adapter.StationListAdapter;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.StationLookupTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.response.SPStationLookupResponseType;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;

import java.util.ArrayList;
import java.util.List;

public class UpdateCheckOutStationActivity extends AbstractActionBarActivity implements TnTAsyncTaskListener {

    private static final String logTag = UpdateCheckOutStationActivity.class.getSimpleName();

    /**
     * Adapter class for Station Result list
     */
    private StationListAdapter stationListAdapter;

    /**
     * Task instance for ServiceStationLookUp
     */
    private StationLookupTask stationLookupTask;
    /**
     * Selected station values, written only through the static setters and read in
     * onActivityResult; if they were never set, the result extras are null.
     */
    private String stationEvaNumber;
    private String stationName;

    /**
     * Null whenever no dialog exists. showProgressDialog creates one only while this is null, and
     * hideProgressDialog always resets it.
     */
    private Dialog progressDialog;

    public UpdateCheckOutStationActivity() {
        this.stationEvaNumber = null;
        this.stationName = null;
        this.progressDialog = null;
        this.stationLookupTask = null;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the value it stored so a caller can use it in the same expression.
     */
    public static String setStationEvaNumber(UpdateCheckOutStationActivity activity, String evaNumber) {
        activity.stationEvaNumber = evaNumber;
        return evaNumber;
    }

    /**
     * Reads the search text. Null or empty input does nothing, and a second lookup is not started
     * while stationLookupTask is non-null. So repeated enter or done presses during a pending
     * lookup are ignored until handleAsyncTaskResult or cancelStationLookupTask clears the field.
     * Searches always use station-name mode.
     */
    public static void startStationLookup(UpdateCheckOutStationActivity activity) {
        // collect input from user
        final EditText stationInputView = (EditText) activity.findViewById(R.id.enter_checkout_station);
        Editable input = stationInputView.getText();

        if (input != null) {
            String parameter = input.toString();
            if (!parameter.isEmpty()) {
                SPStationLookup searchMode = SPStationLookup.STATIONNAME;
                if (activity.stationLookupTask == null) {
                    activity.stationLookupTask = new StationLookupTask(activity);
                    activity.stationLookupTask.execute(searchMode, parameter);
                }
            }
        }
    }

    public static String setStationName(UpdateCheckOutStationActivity activity, String name) {
        activity.stationName = name;
        return name;
    }

    /**
     * The two true arguments make the dialog indeterminate and cancelable, and the title is empty.
     * The cancel listener receives the activity so that cancelling can reach its state.
     */
    public static void showProgressDialog(UpdateCheckOutStationActivity activity) {
        if (activity.progressDialog == null) {
            activity.progressDialog = ProgressDialog.show(activity, "", activity.getText(R.string.progress_checkin_station_lookup), true, true, new CheckOutStationCancelListener(activity));
        }
    }

    public static StationListAdapter getStationListAdapter(UpdateCheckOutStationActivity activity) {
        return activity.stationListAdapter;
    }

    /**
     * Exposes the private hideProgressDialog to the listener classes.
     */
    public static void dismissProgressDialog(UpdateCheckOutStationActivity activity) {
        activity.hideProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_station_check_out);

        final EditText stationInputView = (EditText) this.findViewById(R.id.enter_checkout_station);

        // event handler for the done-Button in the keyboard
        stationInputView.setOnEditorActionListener(new UpdateCheckOutEditorActionListener(this));

        // event handler for the search start via enter key
        stationInputView.setOnKeyListener(new CheckOutStationKeyListener(this));

        // Restauriere die ListView über den Intent-Extra String
        if (this.getIntent().getStringExtra("STATION_EVA_NUMBER") != null) {
            SPStation station = new SPStation();
            station.setEvaNumber(this.getIntent().getStringExtra("STATION_EVA_NUMBER"));
            station.setStationName(this.getIntent().getStringExtra("STATION_NAME"));
            List<SPStation> spStations = new ArrayList<SPStation>();
            spStations.add(station);
            this.displayStations(spStations);
        }

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the task and dropping the dialog here keeps a lookup that ends after the
        // pause from updating a hidden screen. Clearing the task reference also lets a new lookup
        // start after resuming.
        this.cancelStationLookupTask();
        this.hideProgressDialog();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode){
            // u already chose a checkout Date
            case 1543:
                // Only RESULT_OK closes this screen; any other result keeps it open for another
                // choice.
                if (resultCode == RESULT_OK) {
                    // The extras are written into the intent that started this activity, so the
                    // caller gets back its own extras with station and date overwritten. A missing
                    // CHECKOUT_DATE becomes 0.
                    this.getIntent().putExtra("STATION_EVA_NUMBER", this.stationEvaNumber);
                    this.getIntent().putExtra("STATION_NAME", this.stationName);
                    // the Date of Long for the date that is sent to server
                    final long checkoutDate = data.getLongExtra("CHECKOUT_DATE", 0);
                    this.getIntent().putExtra("CHECKOUT_DATE", checkoutDate);
                    this.setResult(RESULT_OK, this.getIntent());
                    this.finish();//finishing activity
                }
        }
    }

    /**
     * Build the ListView that shows the result stations.
     *
     * @param stations the list of stations to display
     */
    private void displayStations(List<SPStation> stations) {
        // The old adapter is cleared before a new one replaces it, and the item click listener is
        // attached again to the same ListView on each call.
        this.removeStations();
        final ListView listView = (ListView) this.findViewById(R.id.station_list_view);

        this.stationListAdapter = new StationListAdapter(this.getApplicationContext(), R.layout.row_layout,
                stations);

        listView.setAdapter(this.stationListAdapter);

        listView.setOnItemClickListener(new CheckOutStationItemClickListener(this));
    }

    /**
     * Remove stations previously added to the view.
     */
    protected void removeStations() {
        // The adapter is null until the first displayStations call, so there is nothing to clear
        // before that.
        if (this.stationListAdapter != null) {
            this.stationListAdapter.clear();
        }
    }

    @Override
    public void handleAsyncTaskResult(final RESTResponse restResponse) {
        // The task reference is cleared first so that a later search can start. A status of 200
        // with a null result leaves the previous list unchanged.
        this.stationLookupTask = null;
        this.hideProgressDialog();
        if (restResponse.getStatusCode() != 200) {
            Log.w(logTag, "Negative getStationListByGeoPosition response : Status Code = " +
                    restResponse.getStatusCode());
            this.handleAsyncTaskResultError(restResponse);
        } else {
            if (restResponse.getResult() != null) {
                final SPStationLookupResponseType response = this.handleStationLookupResponse(restResponse);
                this.displayStations(response.getStations());
            }
        }
    }

    @Override
    public void handleAsyncTaskResultError(final RESTResponse restResponse) {
        // A result text equal to the no_connection string shows the info dialog. A status code
        // whose text equals the error_http_status_code_500 string shows the error dialog with its
        // own click listener. Anything else goes to the default handler. BadTokenException is what
        // Android throws when a dialog is shown for a window that is gone, and it is swallowed
        // here.
        try {
            if (this.getString(R.string.no_connection).equals(restResponse.getResult())) {
                AlertDialogBuilder.createDialog(R.string.dialog_info_title, R.string
                                .alert_message_no_conn, R.string.open_settings, null,
                        this).show();
            } else if (this.getString(R.string.error_http_status_code_500).equals(restResponse.getStatusCode()
                    .toString())) {
                AlertDialogBuilder.createDialog(R.string.alert_error_title,
                        R.string.alert_error_message, R.string.alert_error_go_to_checkin, R.string
                                .alert_error_home_screen, new CheckOutStationDialogClickListener(this), null).show();
            } else {
                ErrorHandler.defaultErrorHandler(restResponse);
            }
        } catch (WindowManager.BadTokenException e) {
            // ignore
        }
    }

    /**
     * Hide the progress dialog and destroy it.
     */
    private void hideProgressDialog() {
        // The dialog is dismissed only if it is still showing. The field is nulled in every case,
        // so the next showProgressDialog builds a fresh dialog.
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        this.progressDialog = null;
    }

    /**
     * Cancel and clean up the station look up task.
     */
    protected void cancelStationLookupTask() {
        // cancel(true) also allows the running task to be interrupted. Nulling the field reopens
        // the startStationLookup guard.
        if (this.stationLookupTask != null) {
            this.stationLookupTask.cancel(true);
            this.stationLookupTask = null;
        }
    }

    /**
     * Map the string result to the POJO
     *
     * @param response status dependent response
     */
    protected SPStationLookupResponseType handleStationLookupResponse(final RESTResponse response) {
        // The raw JSON text of the response is converted through JsonMapper into the response type
        // whose getStations feeds displayStations.
        String jsonData = response.getResult();

        SPStationLookupResponseType jsonObj;
        jsonObj = JsonMapper.mapJSONStringToPojo(jsonData, SPStationLookupResponseType.class);

        return jsonObj;
    }


    /**
     * Open via Intent UpdateCheckOutDate class to let User change for this station the checkoutDate
     */
    public void showDateTimePickerDialog() {
        // CHECKIN_DATE and CHECKOUT_DATE are forwarded from this activity's intent, each 0 when
        // absent. Request code 1543 is the one onActivityResult waits for.
        Intent intent = new Intent(getBaseContext(), UpdateCheckOutDateActivity.class);

        final long checkinDate = getIntent().getLongExtra("CHECKIN_DATE", 0);

        final long checkoutDate = getIntent().getLongExtra("CHECKOUT_DATE", 0);

        intent.putExtra("CHECKIN_DATE", checkinDate);
        intent.putExtra("CHECKOUT_DATE", checkoutDate);

        startActivityForResult(intent, 1543);

    }

}
