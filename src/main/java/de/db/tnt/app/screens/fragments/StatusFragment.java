/*
 * Shows the current journey: the check-in station and time and, after checkout, the check-out
 * station, the trip price and the account total. For a station passed in the launching intent it
 * also starts car-sharing and bike lookups. When the intent carries EXTRA_STATION, the fragment
 * enters station mode and uses a Timer to run StatusRefreshTask, one request at a time. Polling
 * stops when a checkout with a positive price arrives or a configured maximum count is reached.
 * handleAsyncTaskResult parses each status reply, updates MainApplication, and either shows the
 * prices or arms the next request. onPause cancels the timer and any running task, and onResume
 * starts them again. Static accessors let the listener classes store lookup results, clear
 * finished task fields and reach the root view.
 */
package de.db.tnt.app.screens.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.tasks.GetStatusTask;
import de.db.tnt.app.tasks.RequestBikesTask;
import de.db.tnt.app.tasks.RequestVehiclesPoisTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPCheckIn;
import de.db.tnt.app.transferobjects.SPCheckOut;
import de.db.tnt.app.transferobjects.SPJourney;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.enums.SPSearchRadius;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.transferobjects.response.SPCallabikeLookupResponseType;
import de.db.tnt.app.transferobjects.response.SPCarsharingLookupResponseType;
import de.db.tnt.app.util.DateUtil;
import de.db.tnt.app.util.GeoCalculation;
import de.db.tnt.app.util.JsonMapper;
import de.db.tnt.app.util.TnTProperty;

import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that shows the status of the current journey and its prices.
 * 
 */
public class StatusFragment extends TnTFragment implements TnTAsyncTaskListener {
    private static final String TAG = StatusFragment.class.getSimpleName();
    public static final String EXTRA_STATION = "EXTRA_STATION";
    private View rootView = null;
    /**
     * Non-null while a status request is armed or running; schedulePriceRequest arms a new one
     * only when this is null.
     */
    private Timer priceTimer = null;
    /**
     * Counts armed requests over the fragment's life and is never reset here, so requests
     * cancelled by onPause still count toward the maximum.
     */
    private int priceRequestCount = 0;
    /**
     * True while polling for a price; it also makes showTravelPrice show the places price
     * container instead of the travel price text.
     */
    private boolean stationMode = false;
    private SPStation station = null;
    private GetStatusTask statusTask = null;
    /**
     * Non-null once a lookup was started; onResume starts one only when this is null, and the
     * listeners clear it through clearVehiclesTask.
     */
    private RequestVehiclesPoisTask vehiclesTask = null;
    private RequestBikesTask bikesTask = null;
    private TimerTask priceTimerTask = null;
    /**
     * Created once per fragment and reused by every lookup task this fragment starts.
     */
    private final TnTAsyncTaskListener vehiclesListener = new VehiclesLookupResultListener(this);
    private final TnTAsyncTaskListener bikesListener = new BikesLookupResultListener(this);
    private SPCallabikeLookupResponseType callabikeLookup;
    private SPCarsharingLookupResponseType carsharingLookup;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup containerGroup, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status, containerGroup, false);
        // Read here, before onResume removes the extra, so the station stays available after
        // station mode is entered.
        station = (SPStation) this.getActivity().getIntent().getSerializableExtra(EXTRA_STATION);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        final SPState state = MainApplication.getUserStatus().getStateObject();

        // The title depends only on whether the state flag is CHECKIN; a null state gets the
        // new-trip title.
        final String sectionTitle =
            (state != null && SPStateFlag.CHECKIN.equals(state.getStateFlag())) ? getString(R.string.general_menu_current_trip) : getString(R.string.general_menu_current_trip_new);

        ((TouchActivityNew) this.getActivity()).onSectionAttached(sectionTitle);

        // Removing the extra keeps later resumes from switching into station mode; a resume while
        // still in station mode takes up the polling that onPause stopped.
        if (this.getActivity().getIntent().hasExtra(EXTRA_STATION)) {
            this.getActivity().getIntent().removeExtra(EXTRA_STATION);
            stationMode = true;
            schedulePriceRequest();
        } else if (stationMode) {
            schedulePriceRequest();
        }

        final SPState stateObj = MainApplication.getUserStatus().getStateObject();

        // A null state or NO_JOURNEY goes to the else branch, which shows a zero total and no
        // check-in data.
        if (stateObj != null && !stateObj.getStateFlag().equals(SPStateFlag.NO_JOURNEY)) {

            final SPStateFlag stateFlag = stateObj.getStateFlag();
            final SPJourney journey = stateObj.getTravelData();

            final TextView eBonReady = (TextView) rootView.findViewById(R.id.status_travel_ebon_ready);

            // While checked in, the travel price is hidden and the checkout container is kept in
            // the layout but invisible.
            if (stateFlag == SPStateFlag.CHECKIN) {
                eBonReady.setText(this.getText(R.string.ready_travelticket));
                rootView.findViewById(R.id.status_travel_price).setVisibility(View.GONE);

                final SPCheckIn checkIn = journey.getCheckIn();
                showCheckIn(checkIn);

                rootView.findViewById(R.id.status_travel_checkout_container).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.status_travel_time_container).setVisibility(View.VISIBLE);
            }
            else if (stateFlag == SPStateFlag.CHECKOUT || stateFlag == SPStateFlag.CHECKOUT_WITHOUT_PRICE) {
                final SPCheckOut checkOut = journey.getCheckOut();
                eBonReady.setText(this.getText(R.string.nontravel_ebonready));
                showCheckIn(journey.getCheckIn());

                // A null or empty check-out station name hides the time container rather than
                // showing an empty row.
                if (checkOut.getStationName() != null && !checkOut.getStationName().equals("")) {
                    final TextView stationName = (TextView) rootView.findViewById(R.id.status_check_out_name);
                    stationName.setText(checkOut.getStationName());

                    final TextView checkOutTime = (TextView) rootView.findViewById(R.id.status_checkout_time);
                    checkOutTime.setText(DateUtil.convertToReadableFormat(checkOut.getDate(),
                        DateUtil.getReadableDateTimeFormat(getActivity())));
                }
                else {
                    rootView.findViewById(R.id.status_travel_time_container).setVisibility(View.INVISIBLE);
                }

                showTravelPrice(checkOut.getTravelPrice(), checkOut.isSummarized());

                // The car and bike section appears only for a checked-out journey when a station
                // came with the launching intent.
                if (station != null) {
                    rootView.findViewById(R.id.location_status_container).setVisibility(View.VISIBLE);
                    final TextView stationText = (TextView) rootView.findViewById(R.id.location_status_station);
                    stationText.setText(station.getStationName() + ":");

                    rootView.findViewById(R.id.location_status_cars).setOnClickListener(new VehiclesOnlyClickListener(this));
                    rootView.findViewById(R.id.location_status_bikes).setOnClickListener(new BikesOnlyClickListener(this));

                    if (station.getCoordinate() != null) {
                        final String coordinateString = GeoCalculation.generateLocationString(station.getCoordinate());

                        // The null check keeps repeated resumes from starting a second lookup
                        // while one is still recorded.
                        if (vehiclesTask == null) {
                            vehiclesTask = new RequestVehiclesPoisTask(vehiclesListener);

                            // From Honeycomb on, plain execute runs AsyncTasks one after another
                            // on a single thread; the thread pool lets the vehicle and bike
                            // lookups run at the same time.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                vehiclesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coordinateString, SPSearchRadius.NEAR);
                            }
                            else {
                                vehiclesTask.execute(coordinateString, SPSearchRadius.NEAR);
                            }
                        }

                        if (bikesTask == null) {
                            bikesTask = new RequestBikesTask(bikesListener);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                bikesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coordinateString, SPSearchRadius.NEAR);
                            }
                            else {
                                bikesTask.execute(coordinateString, SPSearchRadius.NEAR);
                            }
                        }
                    }
                }
            }

            // The total price is shown for every journey state, including CHECKIN.
            final Integer totalprice = stateObj.getCustomerData().getTotalPrice();
            showTotalPrice(totalprice);
        }
        else {
            final TextView eBonReady = (TextView) rootView.findViewById(R.id.status_travel_ebon_ready);
            eBonReady.setText(R.string.status_travel_ebon_ready);
            eBonReady.setTypeface(Typeface.DEFAULT);

            rootView.findViewById(R.id.status_travel_price).setVisibility(View.GONE);
            rootView.findViewById(R.id.status_travel_checkin_container).setVisibility(View.INVISIBLE);

            // A zero total is formatted as 0,00 followed by the price unit.
            showTotalPrice(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The fields are nulled after cancelling so that onResume and schedulePriceRequest can
        // start fresh ones.
        if (priceTimerTask != null) {
            priceTimerTask.cancel();
            priceTimerTask = null;
        }
        if (priceTimer != null) {
            priceTimer.cancel();
            priceTimer = null;
        }

        if (statusTask != null) {
            // cancel(true) also interrupts a task that is already running.
            statusTask.cancel(true);
            statusTask = null;
        }

        if (vehiclesTask != null) {
            vehiclesTask.cancel(true);
            vehiclesTask = null;
        }

        if (bikesTask != null) {
            bikesTask.cancel(true);
            bikesTask = null;
        }
    }

    /**
     * Expects a non-null check-in; both journey branches of onResume pass the journey's check-in.
     */
    private void showCheckIn(final SPCheckIn checkIn) {
        final TextView stationName = (TextView) rootView.findViewById(R.id.status_check_in_name);
        stationName.setText(checkIn.getStationName());

        final TextView checkInTime = (TextView) rootView.findViewById(R.id.status_checkin_time);
        checkInTime
            .setText(DateUtil.convertToReadableFormat(checkIn.getDate(), DateUtil.getReadableDateTimeFormat(getActivity())));
    }

    /**
     * A missing total is shown as zero.
     */
    private void showTotalPrice(Integer totalPrice) {
        if (totalPrice == null) {
            totalPrice = 0;
        }
        final TextView totalPriceTextView = (TextView) rootView.findViewById(R.id.status_total_price);
        totalPriceTextView.setText(formatPrice(totalPrice));
    }

    private void showTravelPrice(final int travelPrice, final boolean isSummarized) {
        final View placesPriceContainer = rootView.findViewById(R.id.places_travel_price_container);
        final View priceInfoView = rootView.findViewById(R.id.status_travel_price_info);
        final TextView totalPriceText = (TextView) rootView.findViewById(R.id.status_total_price);

        // In station mode only the layout is switched; travelPrice and isSummarized are not used.
        if (stationMode) {
            totalPriceText.setVisibility(View.GONE);
            placesPriceContainer.setVisibility(View.VISIBLE);
            priceInfoView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.status_total_price_label).setVisibility(View.VISIBLE);
        }
        else {
            placesPriceContainer.setVisibility(View.GONE);
            priceInfoView.setVisibility(View.GONE);
            totalPriceText.setVisibility(View.VISIBLE);

            final TextView travelPriceText = (TextView) rootView.findViewById(R.id.status_travel_price);

            // A price of 0 or less shows the pending text at 10 sp, the unit setTextSize uses by
            // default.
            if (travelPrice > 0) {
                travelPriceText.setText(formatPrice(travelPrice));
                travelPriceText.setTypeface(Typeface.DEFAULT_BOLD);

                // The asterisk is only ever made visible here, never hidden again.
                if (isSummarized) {
                    rootView.findViewById(R.id.travel_price_asterisk).setVisibility(View.VISIBLE);
                }
            }
            else {
                travelPriceText.setText(R.string.status_travel_price_pending);
                travelPriceText.setTextSize(10);
            }

            travelPriceText.setVisibility(View.VISIBLE);
        }
    }

    private void schedulePriceRequest() {
        // Both properties are parsed on every call; a non-numeric value throws
        // NumberFormatException. With a maximum of 3, calls arm requests 1, 2 and 3, and the
        // fourth call leaves station mode.
        final int priceRequestMax = Integer.valueOf(MainApplication.getProperty(TnTProperty.TRIP_FINISHED_MAX_PRICE_REQUEST));

        if (priceRequestCount < priceRequestMax) {
            // A call while a request is already armed does nothing and does not count.
            if (priceTimer == null) {
                priceTimerTask = new StatusRefreshTask(this, this);
                priceTimer = new Timer();
                // The task runs once, after the configured wait in milliseconds; the reply re-arms
                // the next one.
                priceTimer.schedule(priceTimerTask,
                    Integer.valueOf(MainApplication.getProperty(TnTProperty.TRIP_FINISHED_PRICE_REQUEST_WAITTIME)));
                priceRequestCount++;
            }
        }
        else {
            stationMode = false;
            // With stationMode now false, this shows the pending price text in the normal layout.
            showTravelPrice(0, false);
        }
    }

    @Override
    public void handleAsyncTaskResult(final RESTResponse result) {
        // Ending the timer's thread and clearing it lets schedulePriceRequest arm the next request.
        if (priceTimer != null) {
            priceTimer.cancel();
        }
        priceTimer = null;
        statusTask = null;

        int travelPrice = 0;
        // These defaults send any non-OK reply, unparsable body or non-checkout state down the
        // schedulePriceRequest path.
        Integer totalPrice = 0;
        boolean isSummarized = false;

        if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
            final SPState state = JsonMapper.mapJSONStringToPojo(result.getResult(), SPState.class);

            // Only CHECKOUT yields a price; CHECKOUT_WITHOUT_PRICE is treated like no result and
            // leads to another request.
            if (state != null && state.getStateFlag() == SPStateFlag.CHECKOUT) {
                travelPrice = state.getTravelData().getCheckOut().getTravelPrice();
                totalPrice = state.getCustomerData().getTotalPrice();
                isSummarized = state.getTravelData().getCheckOut().isSummarized();
                // The global status is updated even when the parsed travel price is 0.
                MainApplication.updateStatus(state);
            }
        }

        // Station mode is left before showTravelPrice, so the price appears in the normal layout
        // rather than the places container.
        if (travelPrice > 0) {
            stationMode = false;
            showTravelPrice(travelPrice, isSummarized);
            showTotalPrice(totalPrice);
        }
        else {
            schedulePriceRequest();
        }
    }

    @Override
    public void handleAsyncTaskResultError(final RESTResponse result) {
    }

    private String formatPrice(final Integer price) {
        // Prices are in cents, and Locale.GERMAN uses a decimal comma: 1234 becomes 12,34 followed
        // by the price unit.
        return String.format(Locale.GERMAN, "%.2f", price / 100f) + getString(R.string.price_unit);
    }

    /**
     * Static method for setting StatusTask.
     * @param frag
     * @param task
     * @return
     */
    public static GetStatusTask setStatusTask(final StatusFragment frag, final GetStatusTask task) {
        // Returns its argument so the caller can assign the task in the same expression.
        frag.statusTask = task;
        return task;
    }

    /**
     * Static method for setting CallabikeLookup.
     * @param frag
     * @param callabikeLookup
     * @return
     */
    public static SPCallabikeLookupResponseType setCallabikeLookup(final StatusFragment frag, final SPCallabikeLookupResponseType callabikeLookup) {
        frag.callabikeLookup = callabikeLookup;
        return callabikeLookup;
    }

    /**
     * Static method for getting CarsharingLookup.
     * @param frag
     */
    public static SPCarsharingLookupResponseType getCarsharingLookup(final StatusFragment frag) {
        return frag.carsharingLookup;
    }

    /**
     * Static method for setting CarsharingLookup.
     * @param frag
     */
    public static SPCarsharingLookupResponseType setCarsharingLookup(final StatusFragment frag, final SPCarsharingLookupResponseType carsharingLookup) {
        frag.carsharingLookup = carsharingLookup;
        return carsharingLookup;
    }

    /**
     * Static method for getting CallabikeLookup.
     * @param frag
     */
    public static SPCallabikeLookupResponseType getCallabikeLookup(final StatusFragment frag) {
        return frag.callabikeLookup;
    }

    /**
     * Static method for opening places screen.
     * @param bundle
     */
    public static void openPlacesScreen(final Bundle bundle) {
        // The caller's bundle is changed in place before it is copied into the intent.
        bundle.putString("EXTRA_SWITCH_TO_FRAGMENT", "FRAGMENT_PLACES");

        final Activity act = MainApplication.getMainActivity();
        final Intent touchActivity = new Intent(act, TouchActivityNew.class);
        // CLEAR_TOP brings an existing TouchActivityNew instance in the task back to the top and
        // finishes the activities above it.
        touchActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        touchActivity.putExtras(bundle);
        act.startActivity(touchActivity);
        // Zero for both animations turns off the transition between the activities.
        act.overridePendingTransition(0, 0);
    }

    /**
     * Static method for clearing vehiclesTask.
     * @param frag
     * @return
     */
    public static RequestVehiclesPoisTask clearVehiclesTask(final StatusFragment frag) {
        // Returns null so the listener can clear its own reference in the same expression.
        frag.vehiclesTask = null;
        return null;
    }

    /**
     * Static method for getting log tag.
     * @return
     */
    public static String getLogTag() {
        return TAG;
    }

    /**
     * Static method for getting root view.
     * @param frag
     * @return
     */
    public static View getRootView(final StatusFragment frag) {
        return frag.rootView;
    }

    /**
     * Static method for clearing bikesTask.
     * @param frag
     * @return
     */
    public static RequestBikesTask clearBikesTask(final StatusFragment frag) {
        // Lets the bikes listener mark the lookup as finished so a later resume can start a new
        // one.
        frag.bikesTask = null;
        return null;
    }
}
