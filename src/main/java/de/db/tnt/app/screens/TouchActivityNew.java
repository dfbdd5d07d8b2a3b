package de.db.tnt.app.screens;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.screens.fragments.ActiveJourneyFragment;
import de.db.tnt.app.screens.fragments.NavigationDrawerFragment;
import de.db.tnt.app.screens.fragments.NavigationDrawerFragment.NavigationDrawerCallbacks;
import de.db.tnt.app.screens.fragments.PlacesFragment;
import de.db.tnt.app.screens.fragments.ReminderSettingsFragment;
import de.db.tnt.app.screens.fragments.StartJourneyFragment;
import de.db.tnt.app.screens.fragments.StatusFragment;
import de.db.tnt.app.screens.fragments.TnTFragment;
import de.db.tnt.app.tasks.StatusListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;
import de.db.tnt.app.util.NavigationItem;

import org.apache.http.HttpStatus;

/**
 * Main screen: hosts the navigation drawer and shows one fragment at a time in R.id.container. It
 * also coordinates the user status request and routes status results to the visible fragment.
 */
public class TouchActivityNew extends AbstractActionBarActivity implements NavigationDrawerCallbacks {

    private static final String TAG = TouchActivityNew.class.getSimpleName();

    private NavigationDrawerFragment navigationDrawerFragment;

    private CharSequence title;

    public static final String EXTRA_SWITCH_TO_FRAGMENT = "EXTRA_SWITCH_TO_FRAGMENT";

    public static final String FRAGMENT_START_JOURNEY = "FRAGMENT_START_JOURNEY";
    public static final String FRAGMENT_ACTIVE_JOURNEY = "FRAGMENT_ACTIVE_JOURNEY";
    public static final String FRAGMENT_STATUS = "FRAGMENT_STATUS";
    public static final String FRAGMENT_REMINDER = "FRAGMENT_REMINDER";
    public static final String FRAGMENT_PLACES = "FRAGMENT_PLACES";

    private boolean statusRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The drawer fragment is declared in activity_main, so it can only be found after
        // setContentView.
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        title = getTitle();

        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tag that arrives while this screen is on top (single top) is kept on the own intent,
        // so onResume hands it on like a tag that started this screen.
        if (intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            getIntent().putExtra(NfcAdapter.EXTRA_TAG, (Parcelable) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Code in handleGetStatusResponse reaches this screen through
        // MainApplication.getMainActivity(), so the registration is renewed on every resume.
        MainApplication.setMainActivity(this);

        // check if there is an intent waiting with a nfc tag
        if (getIntent().hasExtra(NfcAdapter.EXTRA_TAG) && !MainApplication.isLockedForTouchAndTravel()) {
            Intent stationIntent = new Intent(this, StationSearchActivity.class);
            stationIntent.putExtra(NfcAdapter.EXTRA_TAG, (Parcelable) getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG));
            startActivity(stationIntent);

            // The tag is removed so that the next resume of the same intent does not open the
            // station search again.
            getIntent().removeExtra(NfcAdapter.EXTRA_TAG);
        }

        // check if there is an intent waiting to switch to a special fragment
        String fragmentString = getIntent().getStringExtra(EXTRA_SWITCH_TO_FRAGMENT);
        if (fragmentString != null) {
            // An unknown fragment name leaves classToCall unset, so nothing is switched, but the
            // extra is still removed.
            NavigationItem item = new NavigationItem();
            
            if (fragmentString.equals(FRAGMENT_START_JOURNEY)) {
                item.setClassToCall(StartJourneyFragment.class);
            } else if (fragmentString.equals(FRAGMENT_ACTIVE_JOURNEY)) {
                item.setClassToCall(ActiveJourneyFragment.class);
            } else if (fragmentString.equals(FRAGMENT_STATUS)) {
                item.setClassToCall(StatusFragment.class);
            } else if (fragmentString.equals(FRAGMENT_REMINDER)) {
                item.setClassToCall(ReminderSettingsFragment.class);
            } else if (fragmentString.equals(FRAGMENT_PLACES)) {
                item.setClassToCall(PlacesFragment.class);
            }
            
            // The extra is removed so that returning to this screen does not force the same
            // fragment again.
            getIntent().removeExtra(EXTRA_SWITCH_TO_FRAGMENT);
            
            if (item.getClassToCall() != null) {
                onNavigationDrawerItemSelected(item);
            }
        }

        // request the status unless the last state comparison succeeded
        Bundle extras = getIntent().getExtras();

        // A missing "state_comparision_success" key reads as false. Any intent that has extras but
        // no recorded success therefore also triggers a request.
        if (extras == null || extras.getBoolean("intent_set_restart") == true || !extras.getBoolean("state_comparision_success")) {
            // remove the restart flag
            if (extras != null) {
                getIntent().removeExtra("intent_set_restart");
            }
            // requestStatus ignores the call while an earlier request is still open.
            requestStatus();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(NavigationItem navigationItem) {

        if (navigationItem.getClassToCall() != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            try {
                // newInstance needs a public no-argument constructor. If instantiation fails, the
                // error is only printed and the container keeps its current fragment.
                Fragment fragment = (Fragment) navigationItem.getClassToCall().newInstance();
                if (fragment instanceof TnTFragment) {
                    ((TnTFragment) fragment).setNavigationDrawerFragment(navigationDrawerFragment);
                }

                // replace without addToBackStack keeps one fragment in the container, so back
                // navigation is handled in onBackPressed below.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (navigationItem.getUrlToCall() != null) {
            // The parameter is appended with "?", so the URL is expected to carry no query of its
            // own.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(navigationItem.getUrlToCall() + "?showMobileVersion=true")));
        }
    }

    @Override
    public void onBackPressed() {
        // Only the two journey screens leave through the default back handling. Every other screen
        // returns to the journey screen that matches the current state.
        Fragment visible = getSupportFragmentManager().findFragmentById(R.id.container);
        if (visible != null && (visible instanceof StartJourneyFragment || visible instanceof ActiveJourneyFragment)) {
            super.onBackPressed();
        } else {
            NavigationItem item = new NavigationItem();
            // A null state object (no status known yet) leads to the start journey screen.
            SPState status = MainApplication.getUserStatus().getStateObject();
            if (status != null && status.getStateFlag().equals(SPStateFlag.CHECKIN)) {
                item.setClassToCall(ActiveJourneyFragment.class);
            } else {
                item.setClassToCall(StartJourneyFragment.class);
            }
            onNavigationDrawerItemSelected(item);
        }
    }

    /**
     * Fragments call this when attached, so the action bar shows their title.
     */
    public void onSectionAttached(String title) {
        this.title = title;
        restoreActionBar();
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    /**
     * Request the status from the server.
     */
    public void requestStatus() {
        // if no status has already been requested
        if (!statusRequested) {
            // set statusRequested to true
            statusRequested = true;

            // request the status from the server
            MainApplication.requestUserStatus(new TouchStatusResultListener(this), false);

            // The visible fragment is told about the pending request if it implements
            // StatusListener.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof StatusListener) {
                ((StatusListener) fragment).onStatusRequested();
            }
        }
    }

    /**
     * The flag is cleared before anything else, so every path, including the error path, allows a
     * new request.
     */
    public void handleGetStatusResponse(RESTResponse response) {
        // reset statusRequested
        statusRequested = false;

        // Only 200 counts as success. Any other code, including 204, goes to handleGetStatusError.
        if (response.getStatusCode() == HttpStatus.SC_OK) {
            // remember that the state comparison succeeded
            Bundle newBundle = new Bundle();
            newBundle.putBoolean("state_comparision_success", true);
            // putExtras merges into the intent, so the next onResume finds the success flag and
            // skips the request.
            getIntent().putExtras(newBundle);

            // remember the previous state
            SPState oldState = MainApplication.getUserStatus().getStateObject();

            // store the newUserStatus
            SPState state = MainApplication.updateStatus(JsonMapper.mapJSONStringToPojo(response.getResult(), SPState.class));

            // if the state has an other value as NO_CHANGE
            if (state.getStateFlag() != SPStateFlag.NO_CHANGE) {
                // inform the widget about the new user status
                MainApplication.informWidget(MainApplication.getMainActivity().getApplicationContext());

                // if the old userStatus is not null and the status has changed
                if (oldState != null && oldState.getStateFlag() != state.getStateFlag()) {
                    // if the last state was CHECKIN and the new state has a check-out station
                    if (oldState.getStateFlag() == SPStateFlag.CHECKIN && state.getTravelData() != null && state.getTravelData().getCheckOut() != null
                            && state.getTravelData().getCheckOut().getStationName() != null) {
                        // stop tracking
                        MainApplication.getDatabase().deleteTracelog();
                        MainApplication.stopTrackingService();

                        // cancel autoreminder
                        AlarmManager alarmManager = (AlarmManager) MainApplication.getMainActivity().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(MainApplication.getPendingIntentForReminder());
                        // The stored reminder time is reset together with cancelling the alarm so
                        // the two stay consistent.
                        MainApplication.getDevicePrefs().setPendingReminderMillis(0L);
                        getIntent().removeExtra("manual_touchout");

                        // show message about manual checkout
                        AlertDialogBuilder.createDialog(R.string.dialog_title_information, R.string.dialog_content_reminder_cancellation,
                                R.string.ok, R.string.do_not_show_again, null, new TouchNavigateStatusListener(this)).show();
                    }
                }
            }

            // For CHECKOUT_WITHOUT_PRICE, an updatable check-out opens the correction screen
            // instead of notifying the fragment. Otherwise the fragment gets the new state as
            // usual.
            if (SPStateFlag.CHECKOUT_WITHOUT_PRICE == state.getStateFlag()) {
                if (state.getTravelData() != null && state.getTravelData().getCheckOut() != null && state.getTravelData().getCheckOut().isUpdatable()) {
                    Intent intent = new Intent(this, UpdateCheckOutActivity.class);
                    startActivity(intent);
                    
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment instanceof StatusListener) {
                        ((StatusListener) fragment).onStatusChanged(state);
                    }
                }
            } else {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof StatusListener) {
                    ((StatusListener) fragment).onStatusChanged(state);
                }
            }

        } else {
            handleGetStatusError(response);
        }
    }

    public void handleGetStatusError(RESTResponse response) {
        // get the status code
        String result = response.getStatusCode().toString();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof StatusListener) {
            ((StatusListener) fragment).onStatusRequestFailed();
        }

        // remember that the state comparison failed
        Bundle newBundle = new Bundle();
        newBundle.putBoolean("state_comparision_success", false);
        // Storing false makes the next onResume request the status again.
        getIntent().putExtras(newBundle);

        if (result.equals(getString(R.string.error_json_string_input_not_valid))) {
            try {
                // The dialog is first shown with the builder's default context, and on failure
                // with the parent activity. A BadTokenException means the window is gone and is
                // ignored.
                try {
                    AlertDialogBuilder.createDialog(R.string.dialog_error_title, R.string.dialog_error_content, R.string.dialog_error_button, null).show();
                } catch (Exception e) {
                    AlertDialogBuilder.createDialog(R.string.dialog_error_title, R.string.dialog_error_content, R.string.dialog_error_button, null, getParent()).show();
                }
            } catch (WindowManager.BadTokenException e) {
                // the window to show the dialog in is no longer valid
            }
        } else {
            ErrorHandler.defaultErrorHandler(response);
        }
    }

}
