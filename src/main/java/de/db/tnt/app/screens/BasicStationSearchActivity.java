/*
 * Station search screen that turns typed text into backend lookups and returns the chosen station
 * to the caller as result extras. Input from the listeners attached in onCreate reaches
 * handleTextInput, which shows cached stations for a search string already answered or calls
 * requestStations. All-digit strings become a touchpoint-number lookup through StationLookupTask,
 * and any other text becomes a name search through SearchStationsTask. Only one task runs at a
 * time: stationLookupTask is non-null while it runs. handleAsyncTaskResult clears it, caches and
 * shows the stations, and, for name searches, starts a new search if the field text changed
 * meanwhile. Errors become dialogs chosen by response body or status code, and onPause cancels the
 * task and closes the dialogs.
 */
package de.db.tnt.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import de.db.tnt.app.R;
import de.db.tnt.app.adapter.StationListAdapter;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.AbstractTnTAsyncTask;
import de.db.tnt.app.tasks.SearchStationsTask;
import de.db.tnt.app.tasks.StationLookupTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.response.SPStationLookupResponseType;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicStationSearchActivity extends AbstractActionBarActivity implements TnTAsyncTaskListener {

    /**
     * Result extra keys, filled by handleOnStationClick for the activity that started this search.
     */
    public static final String EXTRA_STATION_EVA_NUMBER = "STATION_EVA_NUMBER";
    public static final String EXTRA_STATION_NAME = "STATION_NAME";
    public static final String EXTRA_STATION_LATITUDE = "STATION_LATITUDE";
    public static final String EXTRA_STATION_LONGITUDE = "STATION_LONGITUDE";
    /**
     * Only status 200 counts as success in handleAsyncTaskResult. Every other code goes to
     * handleAsyncTaskResultError.
     */
    protected static final int POSITIVE_STATUS_CODE = 200;
    private static final String TAG = BasicStationSearchActivity.class.getSimpleName();
    private Dialog progressDialog = null;
    private View loadingIndicator = null;
    private ListView stationListView;
    private EditText searchField;
    private SPStationLookup lookupType;
    private String lastLookupValue;
    /**
     * Keyed by the exact string sent in a request. Entries live as long as the activity and are
     * never removed here.
     */
    private Map<String, List<SPStation>> stationCache;
    private AbstractTnTAsyncTask stationLookupTask = null;
    public StationListAdapter stationAdapter;
    protected Dialog infoDialog;
    /**
     * True only between triggerManualSearch and the next result. It enables the input-missing and
     * wrong-touchpoint dialogs, which automatic searches skip.
     */
    private boolean manualSearch = false;
    public static EditText getSearchField(BasicStationSearchActivity activity) {
        return activity.searchField;
    }

    public static String getTag() {
        return TAG;
    }

    public static void triggerManualSearch(BasicStationSearchActivity activity) {
        // Forces a request with refreshSuggestions true, so the cache and the four-character
        // minimum are bypassed. Progress is shown in a dialog instead of the inline indicator.
        activity.manualSearch = true;
        activity.showProgressDialog();
        activity.handleTextInput(activity.searchField.getText().toString().trim().toLowerCase(), true);
    }

    public static SPStationLookup getLookupType(BasicStationSearchActivity activity) {
        return activity.lookupType;
    }

    public static String getLastLookupValue(BasicStationSearchActivity activity) {
        return activity.lastLookupValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize view
        setContentView(R.layout.activity_basic_station_search);

        // initialize cache
        stationCache = new HashMap<String, List<SPStation>>();

        // get references to views
        loadingIndicator = findViewById(R.id.activity_basic_station_search_loading_indicator);
        searchField = ((EditText) findViewById(R.id.activity_basic_station_search_search_field));
        searchField.setOnEditorActionListener(new StationSearchEditorActionListener(this));

        searchField.setOnKeyListener(new StationSearchKeyListener(this));

        searchField.addTextChangedListener(new StationSearchTextWatcher(this));

        stationListView = (ListView) findViewById(R.id.activity_basic_station_search_list_view);
    }

    @Override
    protected void onPause() {
        super.onPause();

        cancelStationLookupTask();
        dismissProgressDialog();

        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        infoDialog = null;

    }

    /**
     * send another station request to backend
     */
    public void requestStations(SPStationLookup lookupType, String input) {
        // While a task runs, the request is dropped without saving its parameters.
        // handleAsyncTaskResult later compares the field text with lastLookupValue, so a newer
        // name input is still searched.
        if (null == this.stationLookupTask) {
            // Saved before the task starts so that the result can be cached under this input and
            // the text check can compare against it.
            saveLastRequestParameters(lookupType, input);

            if (lookupType.equals(SPStationLookup.STATIONNAME)) {


                stationLookupTask = new SearchStationsTask(this);
                // SearchStationsTask receives the text and a null second argument, while
                // StationLookupTask receives the lookup type and the text.
                stationLookupTask.execute(input, null);
            } else {
                stationLookupTask = new StationLookupTask(this);
                stationLookupTask.execute(lookupType, input);
            }
        }
    }

    protected void saveLastRequestParameters(SPStationLookup lookupType, String input) {
        this.lookupType = lookupType;
        this.lastLookupValue = input;
    }

    /**
     * determines parameter for backend request and sends it
     */
    public void handleTextInput(String searchString, boolean refreshSuggestions) {
        boolean isLoading = false;
        // Example: "ber" (length 3) without refresh does nothing except hide the indicator. "berl"
        // (length 4) goes on, and with refresh any non-empty string goes on.
        if (searchString != null && !searchString.isEmpty() && (searchString.length() > 3 || refreshSuggestions)) {

            // A refresh always ignores the cache and asks the backend again.
            if (stationCache.containsKey(searchString) && !refreshSuggestions) {
                showStationList(stationCache.get(searchString));
            } else {
                isLoading = true;
                // Example: "8000105" is all digits and becomes a TOUCHPOINTNUMBER lookup. "8000 b"
                // contains other characters and becomes a station name search.
                if (searchString.matches("[0-9]+")) {
                    // Touchpoint/Stationnumber only
                    requestStations(SPStationLookup.TOUCHPOINTNUMBER, searchString);
                } else {
                    // Stationname lookup
                    if (!searchString.isEmpty()) {
                        requestStations(SPStationLookup.STATIONNAME, searchString);
                    }
                }
            }
        }

        // The inline indicator is shown only for automatic requests. A manual refresh relies on
        // the progress dialog, so the indicator is hidden.
        if (isLoading && !refreshSuggestions) {
            loadingIndicator.setVisibility(View.VISIBLE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * sets list of station suggestions with the specified adapter
     */
    public void showStationList(List<SPStation> stations) {
        // A new adapter is built for every list, and the click listener is attached again each
        // time.
        stationAdapter = new StationListAdapter(getApplicationContext(),
                R.layout.list_item_station_suggestion, stations);

        stationListView.setAdapter(stationAdapter);

        // listener for a click on a station of the list
        stationListView
                .setOnItemClickListener(new StationSearchItemClickListener(this));
    }

    /**
     * finishes activity and returns the selected station
     */
    public void handleOnStationClick(SPStation station,
                                     SPStationLookup lastLookupType) {
        // create result intent with the selected station
        Intent data = new Intent();
        // The station must carry a coordinate, since its latitude and longitude are read
        // unconditionally.
        data.putExtra(EXTRA_STATION_EVA_NUMBER, station.getEvaNumber());
        data.putExtra(EXTRA_STATION_NAME, station.getStationName());
        data.putExtra(EXTRA_STATION_LATITUDE, station.getCoordinate()
                .getLatitude());
        data.putExtra(EXTRA_STATION_LONGITUDE, station.getCoordinate()
                .getLongitude());

        // RESULT_OK with the extras hands the station back to the caller, and finish closes the
        // search.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void handleAsyncTaskResult(RESTResponse result) {
        // Cleared before anything else so that the follow-up search started below can create a new
        // task.
        stationLookupTask = null;

        dismissProgressDialog();

        // A 200 response with a null body neither updates the cache nor changes the list.
        if (result.getStatusCode() != POSITIVE_STATUS_CODE) {
            Log.w(TAG, "Negative stationLookup response : Status Code = "
                    + result.getStatusCode());

            handleAsyncTaskResultError(result);

        } else if (result.getResult() != null) {

            // extract stationLookupResponse
            SPStationLookupResponseType stationLookupResponse = handleStationLookupResponse(result);
            // set stations
            List<SPStation> stations = stationLookupResponse.getStations();

            // save results in cache
            this.stationCache.put(lastLookupValue, stations);

            showStationList(stations);
        }

        // check if searchfield text has already changed (in the form the watchers pass on)
        String text = searchField.getText().toString().trim().toLowerCase();
        // Example: "berl" is requested, then the user types "berlin" while it runs, and that
        // request is dropped. The result for "berl" then differs from the field text, so "berlin"
        // is searched now. Touchpoint lookups are never re-checked.
        if (SPStationLookup.STATIONNAME.equals(this.lookupType)
                && !this.lastLookupValue.equals(text)) {
            this.handleTextInput(text, false);
        } else {
            // Nothing new was started, so the inline indicator is hidden.
            loadingIndicator.setVisibility(View.GONE);
        }

        // Reset only after the error dialogs have been chosen, because two of them depend on this
        // flag.
        manualSearch = false;
    }

    @Override
    public void handleAsyncTaskResultError(RESTResponse result) {

        // Showing a dialog after the activity's window has gone throws BadTokenException, which is
        // swallowed here.
        try {

            // Errors are recognised by comparing the response body with string resources, and the
            // first match wins. An input-missing or wrong-touchpoint body from an automatic search
            // falls through to the later checks and, unless the status check matches, to the
            // default handler.
            if (getString(R.string.CUSTOMER_STATION_INPUT_TOO_SHORT).equals(result.getResult())) {
                AlertDialogBuilder.createDialog(R.string.dialog_station_input_too_short_title, R.string.dialog_station_input_too_short_content, R.string.dialog_station_input_too_short_button, null, this).show();

            } else if (getString(R.string.CUSTOMER_STATION_INPUT_MISSING).equals(result.getResult()) && manualSearch) {
                AlertDialogBuilder.createDialog(R.string.dialog_station_input_to_short_manually_title, R.string.dialog_station_input_to_short_manually_content, R.string.dialog_station_input_to_short_manually_button, null, this).show();

            } else if (getString(R.string.CUSTOMER_STATION_TP_NOT_FOUND).equals(result.getResult())) {
                AlertDialogBuilder.createDialog(R.string.dialog_station_id_not_found_title, R.string.dialog_station_id_not_found_content, R.string.dialog_station_id_not_found_button, null, BasicStationSearchActivity.this).show();

            } else if (getString(R.string.CUSTOMER_STATION_INPUT_NO_RESULT).equals(result.getResult())) {
                AlertDialogBuilder.createDialog(R.string.dialog_station_search_no_results_title, R.string.dialog_station_search_no_results_content, R.string.dialog_station_search_no_results_button, null, BasicStationSearchActivity.this).show();

            } else if (getString(R.string.CUSTOMER_STATION_INPUT_TP_WRONG).equals(result.getResult()) && manualSearch) {
                AlertDialogBuilder.createDialog(R.string.dialog_station_invalid_station_number_title, R.string.dialog_station_invalid_station_number_content, R.string.dialog_station_invalid_station_number_button, null, BasicStationSearchActivity.this).show();

            } else if (getString(R.string.CUSTOMER_NOT_FOUND).equals(result.getStatusCode().toString())) {

                AlertDialogBuilder.createDialog(R.string.dialog_customer_error_invalid_credentails_title,
                        R.string.dialog_customer_error_invalid_credentails_content,
                        R.string.dialog_button_ok, R.string.dialog_button_forgot_your_credentails, new StationSearchRetryListener(this), null).show();

            } else {
                ErrorHandler.defaultErrorHandler(result);
            }
        } catch (WindowManager.BadTokenException b) {
            // the activity window is gone, so no dialog is shown
        }

    }

    /**
     * The progress dialog's cancel action is handled by StationSearchCancelListener, and
     * subclasses can return their own listener.
     */
    protected DialogInterface.OnCancelListener getOnCanceledListener() {
        return new StationSearchCancelListener(this);
    }

    /**
     * cancel all running async tasks
     */
    public void cancelAllTasks() {
        cancelStationLookupTask();
    }

    public void showProgressDialog() {
        // show progress dialog, if it is not being displayed at the moment
        if (progressDialog == null) {
            // Created only when no dialog exists, so repeated calls never stack progress dialogs.
            progressDialog = ProgressDialog.show(this, "", getText(
                            R.string.dialog_station_lookup_in_progress), true, true,
                    getOnCanceledListener());
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Always reset, even if the dialog was already hidden, so the next showProgressDialog
        // creates a fresh one.
        progressDialog = null;
    }

    protected void cancelStationLookupTask() {
        if (stationLookupTask != null) {
            // The field is cleared after cancel so that a new request can start at once.
            stationLookupTask.cancel(true);
            stationLookupTask = null;
        }
    }

    /**
     * maps a RESTResponse to its object representation
     */
    protected SPStationLookupResponseType handleStationLookupResponse(
            RESTResponse result) {
        // Parses the JSON response body into the lookup response type that holds the station list.
        return JsonMapper.mapJSONStringToPojo(result.getResult(),
                SPStationLookupResponseType.class);
    }

    protected void setStationLookupTask(AbstractTnTAsyncTask stationLookupTask) {
        // Setting null allows a new request through requestStations.
        this.stationLookupTask = stationLookupTask;
    }

    public AbstractTnTAsyncTask getStationLookupTask() {
        return stationLookupTask;
    }

    public void setLastLookup(SPStationLookup lastLookup) {
        // Changes only the lookup type. lastLookupValue stays as saved by the last started
        // request.
        this.lookupType = lastLookup;
    }
}
