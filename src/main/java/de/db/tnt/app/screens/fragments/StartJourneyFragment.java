/*
 * Shows the start-journey screen: the preferred travel class as two radio buttons, the profile
 * type and discount card from the current user status, and a start button. onResume fills the view
 * from MainApplication's status; when there is none, it asks the activity to request one. Through
 * the StatusListener callbacks the fragment shows progress, hides it again and reveals the start
 * button, re-running onResume once if the view was never filled. The click listeners receive this
 * fragment and share travelClass through the static setTravelClass and openStationSearch, and it
 * is passed on to the station search. onResume also decides, from preferences and status data,
 * whether to show a rating dialog.
 */
package de.db.tnt.app.screens.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.preferences.DevicePreferences;
import de.db.tnt.app.screens.StationSearchActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.tasks.StatusListener;
import de.db.tnt.app.transferobjects.SPCheckOut;
import de.db.tnt.app.transferobjects.SPJourney;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.ProfileType;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.util.AlertDialogBuilder;

import org.joda.time.DateTime;

/**
 * Fragment for showing start journey screen
 * 
 */
public class StartJourneyFragment extends TnTFragment implements StatusListener {
    private static final String TAG = StartJourneyFragment.class.getSimpleName();

    private View rootView = null;
    private TravelClass travelClass;

    /**
     * Days that must pass after the rating dialog was last shown before it may appear again.
     */
    public static final int RATING_DIALOG_WAIT_DAYS = 7;
    /**
     * Compared with the customer's total price, which StatusFragment formats by dividing by 100,
     * so 3000 stands for 30.00 in the price unit.
     */
    public static final int RATING_TOTAL_PRICE_LIMIT = 3000;

    /**
     * Empty constructor
     */
    public StartJourneyFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_start_journey, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TouchActivityNew) this.getActivity()).onSectionAttached(getString(R.string.general_menu_trip));

        final UserStatus status = MainApplication.getUserStatus();

        if (status != null && status.getStateObject() != null) {
            final SPState state = status.getStateObject();
            // A non-null travelClass marks that the view was filled from a status; onStatusChanged
            // relies on this.
            travelClass = state.getCustomerData().getPreferredTravelClass();
            final TravelClass travelClassBeforeDialog = travelClass;
            final RadioGroup radiogroup = (RadioGroup) rootView.findViewById(R.id.travel_class_group);
            final RadioButton firstClass = (RadioButton) rootView.findViewById(R.id.travel_class_1);
            final RadioButton secondClass = (RadioButton) rootView.findViewById(R.id.travel_class_2);

            if (firstClass != null && secondClass != null) {
                firstClass.setOnClickListener(new FirstClassClickListener(this, radiogroup, firstClass));
                secondClass.setOnClickListener(new SecondClassClickListener(this, radiogroup, secondClass));
                // Clearing first discards any earlier selection, so exactly the status value is
                // checked; any class other than FIRST_CLASS checks second class.
                radiogroup.clearCheck();
                if (travelClassBeforeDialog.equals(TravelClass.FIRST_CLASS)) {
                    firstClass.setChecked(true);
                }
                else {
                    secondClass.setChecked(true);
                }
            }

            final Bundle args = getActivity().getIntent().getExtras();
            // getBoolean returns false for a missing key, so extras that lack
            // state_comparision_success also hide the button; with no extras at all, only the lock
            // hides it.
            if (MainApplication.isLockedForTouchAndTravel()
                || (args != null && args.getBoolean("state_comparision_success") == false)) {
                hideStartButton();
            }

            // The listener is attached even when the button was just hidden, so it works once
            // onStatusChanged makes the button visible.
            rootView.findViewById(R.id.btn_start).setOnClickListener(new StartJourneyClickListener(this));

            final TextView travelTypeText = (TextView) rootView.findViewById(R.id.select_travel_type);
            // Profile types other than PERSONAL and CLIENT leave the text as the layout defines
            // it.
            if (state.getCustomerData().getProfileType() == ProfileType.PERSONAL) {
                travelTypeText.setText(R.string.my_data_personal_traveller);
            }
            else if (state.getCustomerData().getProfileType() == ProfileType.CLIENT) {
                travelTypeText.setText(R.string.my_data_customer);
            }

            final String preferredDiscountCardType = state.getCustomerData().getPreferredDiscountCardType();
            final TextView discountCardText = (TextView) rootView.findViewById(R.id.select_bahncard_type);

            if (preferredDiscountCardType != null) {
                discountCardText.setText(preferredDiscountCardType);
            }
            else {
                discountCardText.setText(getString(R.string.default_option));
            }
        }
        else {
            // Without a status nothing on the screen is filled in; the activity is asked to
            // request one instead.
            final FragmentActivity touchActivity = this.getActivity();
            ((TouchActivityNew) touchActivity).requestStatus();
        }

        final DevicePreferences prefs = MainApplication.getDevicePrefs();
        boolean showRatingDialog = false;

        // The dialog is considered only when the preference allows it and the stored rating app
        // version is not 27. A last-shown time of 0 allows it at once. Otherwise the wait must
        // have passed: shown on day 0, on day 5 day 0 plus 7 is still ahead, giving false, while
        // on day 8 it gives true.
        if (prefs.shouldShowRatingDialog()) {
            if (prefs.getRatingAppVersion() == 27) {
                showRatingDialog = false;
            }
            else {
                final long lastTimeShown = prefs.getRatingLastShowed();

                if (lastTimeShown == 0) {
                    showRatingDialog = true;
                }
                else {
                    final DateTime time = new DateTime(lastTimeShown);

                    if (time.plusDays(RATING_DIALOG_WAIT_DAYS).isAfterNow()) {
                        showRatingDialog = false;
                    }
                    else {
                        showRatingDialog = true;
                    }
                }
            }
        }

        // The status must also qualify: a total price above 3000, for example 3500, is enough,
        // while with 2500 a summarized checkout in the travel data is needed instead.
        if (showRatingDialog) {
            // check if status contains rating relevant data
            final UserStatus currentStatus = MainApplication.getUserStatus();
            boolean showDialogDueToStatus = false;

            if (currentStatus != null) {
                final SPState state = currentStatus.getStateObject();

                if (state != null) {
                    final Integer totalPrice = state.getCustomerData().getTotalPrice();

                    if (totalPrice != null && totalPrice > RATING_TOTAL_PRICE_LIMIT) {
                        showDialogDueToStatus = true;
                    }
                    else {
                        final SPJourney journey = state.getTravelData();

                        if (journey != null) {
                            final SPCheckOut checkout = journey.getCheckOut();

                            if (checkout != null && checkout.isSummarized()) {
                                showDialogDueToStatus = true;
                            }
                        }
                    }
                }
            }

            if (showDialogDueToStatus) {
                // The time is stored before the dialog is shown, so the seven-day wait restarts
                // whichever button the user picks.
                MainApplication.getDevicePrefs().setRatingLastShowed(System.currentTimeMillis());

                final FragmentActivity act = this.getActivity();

                // The three buttons map in order to rate now, remind me later and no thanks, each
                // handled by the listener given in the same order.
                AlertDialogBuilder.createDialog(R.string.give_feedback_title, R.string.give_feedback_message, R.string.rate_now,
                        R.string.remind_me_later, R.string.no_thanks, new RatingDialogOkListener(this, act), new DialogDismissListener(
                            this), new RatingDialogNeverListener(this), act).show();
            }
        }
    }

    private void hideStartButton() {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        rootView.findViewById(R.id.btn_start).setVisibility(View.INVISIBLE);
    }

    private void hideProgress() {
        rootView.findViewById(R.id.start_journey_progress).setVisibility(View.GONE);
    }

    @Override
    public void onStatusRequested() {
        // Only onStatusChanged shows the start button again; a failed request leaves it hidden.
        hideStartButton();
        rootView.findViewById(R.id.start_journey_progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatusRequestFailed() {
        hideProgress();
    }

    @Override
    public void onStatusChanged(final SPState state) {
        hideProgress();
        // onResume sets up the travel class and the buttons only when a status is known; a first
        // status that arrives later sets them up now.
        if (travelClass == null) {
            onResume();
        }
        // This runs after any onResume call above, so the button ends up visible whatever onResume
        // decided about hiding it.
        rootView.findViewById(R.id.btn_start).setVisibility(View.VISIBLE);
    }

    /**
     * Static method for setting travel class.
     * @param frag
     * @param travelClass
     * @return
     */
    public static TravelClass setTravelClass(final StartJourneyFragment frag, final TravelClass travelClass) {
        // Returns its argument so the caller can use the value in the same expression.
        frag.travelClass = travelClass;
        return travelClass;
    }

    /**
     * Static method for opening station search.
     * @param frag
     */
    public static void openStationSearch(final StartJourneyFragment frag) {
        final Intent showStationSearch = new Intent(frag.getActivity(), StationSearchActivity.class);
        // travelClass is set only in onResume when a status exists or by setTravelClass; the extra
        // carries the enum's getTravelClass value.
        showStationSearch.putExtra("EXTRA_TRAVEL_CLASS", frag.travelClass.getTravelClass());
        frag.startActivity(showStationSearch);
    }
}
