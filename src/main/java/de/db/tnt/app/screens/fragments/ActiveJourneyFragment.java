/*
 * Shows the user's active journey: checked-in station, check-in time, travel class with discount
 * card, a reminder text, and buttons for check-in and class change. onResume reads the cached
 * UserStatus from MainApplication. If none is cached, it asks the hosting TouchActivityNew for a
 * status and leaves the texts unfilled. The StatusListener callbacks only toggle the progress
 * indicator and the class-change button. The static helpers let the click-listener classes open
 * the conductor screen, the station search and the reminder settings. Every path casts the host
 * activity to TouchActivityNew.
 */
package de.db.tnt.app.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.PlaceReminder;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.screens.ConductorActivity;
import de.db.tnt.app.screens.StationSearchActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.tasks.StatusListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.util.DateUtil;
import de.db.tnt.app.util.NavigationItem;
import de.db.tnt.app.util.ReminderTextUtil;

import java.util.List;

public class ActiveJourneyFragment extends TnTFragment implements StatusListener {

    private static final String logTag = ActiveJourneyFragment.class.getSimpleName();

    /**
     * Set in onCreateView. onResume and the status callbacks all read it, so they rely on the view
     * already existing.
     */
    private View rootView;

    public ActiveJourneyFragment() {
        this.rootView = null;
    }

    public static void openConductor(ActiveJourneyFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), ConductorActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * The travel class is passed as its getTravelClass value under EXTRA_TRAVEL_CLASS.
     */
    public static void openStationSearch(ActiveJourneyFragment fragment, TravelClass travelClass) {
        Intent intent = new Intent(fragment.getActivity(), StationSearchActivity.class);
        // Set extras
        intent.putExtra("EXTRA_TRAVEL_CLASS", travelClass.getTravelClass());
        fragment.startActivity(intent);
    }

    /**
     * Reaches the settings through the same entry point as a navigation drawer selection, by
     * handing over a NavigationItem that names the fragment class.
     */
    public static void openReminderSettings(ActiveJourneyFragment fragment) {
        NavigationItem item = new NavigationItem();
        item.setClassToCall(ReminderSettingsFragment.class);
        ((TouchActivityNew) fragment.getActivity()).onNavigationDrawerItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_active_journey, container,
                false);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TouchActivityNew) this.getActivity()).onSectionAttached(this.getString(R.string
                .title_section_active_journey));

        UserStatus userStatus = MainApplication.getUserStatus();

        // Without a status only a request is made. onStatusChanged below does not fill the texts,
        // so they stay at their layout defaults after this resume.
        if (userStatus == null) {
            ((TouchActivityNew) this.getActivity()).requestStatus();
        } else {
            SPState state = userStatus.getStateObject();

            // Set Station for According User
            TextView checkedInStation = (TextView) rootView.findViewById(R.id.home_active_journey_station_name_text_view);
            checkedInStation.setText(state.getTravelData().getCheckIn().getStationName());

            // Set checkin date for user
            TextView checkedInDateTime = (TextView) rootView.findViewById(R.id
                    .home_active_journey_check_in_date_text_view);
            String displayDate = DateUtil.convertToReadableFormat(state.getTravelData().getCheckIn().getDate()
                    , DateUtil.getReadableDateTimeFormat(this.getActivity()));
            // Display check-in date
            checkedInDateTime.setText(displayDate);

            // Display user status travel data
            this.showTravelInfo(state);

            TextView actionTextView = (TextView) rootView.findViewById(R.id.text_view_home_active_journey_action);

            // Display reminders
            long millis = MainApplication.getDevicePrefs().getPendingReminderMillis();
            int reminderVariant = MainApplication.getDevicePrefs().getReminderVariant();

            // Dao Access
            TnTDatabase db = new TnTDatabase(this.getActivity());
            db.open();
            PlaceReminderDao placeReminderDao = new PlaceReminderDao(db.getDatabase());
            List<PlaceReminder> placeReminderList = placeReminderDao.getAllActiveAndNotEnteredReminder();
            db.close();
            // Display time and location based reminders
            actionTextView.setText(ReminderTextUtil.getReminderString(this.getActivity(),
                    reminderVariant, millis, placeReminderList));

            // Handle click on details text view
            actionTextView.setOnClickListener(new ActiveJourneyActionClickListener(this));

            // Click on check-in button
            View checkInButton = this.rootView.findViewById(R.id
                    .home_active_journey_check_in_button);
            checkInButton.setOnClickListener(new ActiveJourneyCheckInClickListener(this));

            // Click on change class button
            TravelClass currentClass = state.getTravelData().getJourneyProfile().getTravelClass();
            View classChangeButton = this.rootView.findViewById(R.id
                    .change_class_button);
            classChangeButton.setOnClickListener(new ActiveJourneyClassClickListener(this, currentClass));

            Bundle intentExtras = this.getActivity().getIntent().getExtras();
            // getBoolean returns false for a missing key, so the class button is hidden when the
            // host intent has extras without a true state_comparision_success. An intent with no
            // extras at all keeps the button.
            if (intentExtras != null && !intentExtras.getBoolean("state_comparision_success")) {
                this.hideTravelClassButton();
            }
            this.showTravelInfo(state);
        }
    }

    /**
     * Shows the travel class and the discount card of the current journey.
     *
     * @param state the current user state
     */
    private void showTravelInfo(SPState state) {

        // Builds the class text, then the infix, then the card type or the no-card text. For
        // example, FIRST_CLASS with a null card type gives the first-class text, infix and no-card
        // text. Any class other than FIRST_CLASS, null included, shows the second-class text.
        StringBuffer travelInfo = new StringBuffer();

        TravelClass travelClass = state.getTravelData().getJourneyProfile().getTravelClass();
        String discountCardType = state.getTravelData().getJourneyProfile().getDiscountCardType();

        if (travelClass == TravelClass.FIRST_CLASS) {
            travelInfo.append(getString(R.string.journey_main_travel_class_first));
        } else {
            travelInfo.append(getString(R.string.journey_main_travel_class_second));
        }
        travelInfo.append(getString(R.string.journey_main_travel_data_infix));
        if (discountCardType != null) {
            travelInfo.append(discountCardType);
        } else {
            travelInfo.append(getString(R.string.journey_main_no_dicount_card));

        }

        TextView checkedInTravelData = (TextView) this.rootView
                .findViewById(R.id.home_active_journey_travel_data_text_view_);
        checkedInTravelData.setText(travelInfo);
    }

    private void hideTravelClassButton() {
        View classChangeButton = this.rootView.findViewById(R.id.change_class_button);
        // INVISIBLE keeps the button's layout space, unlike the GONE used for the progress view.
        classChangeButton.setVisibility(View.INVISIBLE);
    }

    private void hideStatusProgress() {
        this.rootView.findViewById(R.id.journey_status_progress).setVisibility(View.GONE);
    }

    @Override
    public void onStatusRequested() {
        // The class button stays hidden during a request. Only onStatusChanged shows it again; a
        // failed request just removes the progress view.
        this.hideTravelClassButton();
        this.rootView.findViewById(R.id.journey_status_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatusRequestFailed() {
        this.hideStatusProgress();
    }

    @Override
    public void onStatusChanged(SPState status) {
        this.hideStatusProgress();
        View classChangeButton =
                this.rootView.findViewById(R.id.change_class_button);
        classChangeButton.setVisibility(View.VISIBLE);
    }

}
