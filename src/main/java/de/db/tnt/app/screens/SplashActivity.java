/*
 * Decides at app start whether the user can go on to the NFC touch screen. On first run the
 * disclaimer must be accepted before startup runs. Startup checks Google Play services and the
 * SIM, then either waits a configured time on the path without stored credentials or fetches and
 * applies the user status while the same wait runs. TouchActivityNew is launched by whichever
 * comes second, the applied state or the end of the wait: applyUserState launches only when no
 * timer is pending, and the timer's call launches only when the state was already applied. Any
 * pause finishes this screen.
 */
package de.db.tnt.app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.GetConfigurationTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;
import de.db.tnt.app.util.TnTProperty;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpStatus;

public class SplashActivity extends Activity implements TnTAsyncTaskListener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Kept so onPause can dismiss it before finishing.
     */
    private AlertDialog disclaimerDialog;

    /**
     * Non-null from scheduling until launchTouchActivity runs; applyUserState reads it to tell
     * whether the splash wait is still pending.
     */
    private Timer timer = null;

    /**
     * Set only by applyUserState, and required by launchTouchActivity before it launches anything.
     */
    private boolean stateComparisonSuccess = false;
    /**
     * Set when the status leaves CHECKIN, and passed on as the manual_touchout extra.
     */
    private boolean manualTouchout = false;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request so that handleAsyncTaskResult and dialogs reached through
        // MainApplication.getMainActivity use this screen.
        MainApplication.setMainActivity(this);

        this.setContentView(R.layout.splash_activity);

        // Until the disclaimer has been shown, startup does not run here; runStartup exposes it to
        // the listener classes.
        if (!MainApplication.getDevicePrefs().hasDisclaimerBeenShown()) {

            this.disclaimerDialog = AlertDialogBuilder.createDialog(0, R.string.disclaimer_header, R.string.disclaimer_continue_button,
                    new SplashDisclaimerAcceptListener(this), this);
            this.disclaimerDialog.show();
        } else {
            this.checkServicesAndStart();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.activityPaused();
        // The dialog is dismissed before finishing so its window does not outlive the activity.
        if (this.disclaimerDialog != null && this.disclaimerDialog.isShowing()) {
            this.disclaimerDialog.dismiss();
        }
        // Any pause ends the splash, even while a dialog or the timer is still pending.
        this.finish();
    }

    /**
     * Start the runnable only if the correct google play services version is available
     */
    private void checkServicesAndStart() {
        // Check the version of google play services
        final int availabilityResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        boolean servicesAvailable = false;

        // Any result other than SUCCESS shows the resolution dialog if one exists.
        // servicesAvailable stays false, so only the progress bar is hidden and nothing else
        // starts.
        if (availabilityResult == ConnectionResult.SUCCESS) {
            servicesAvailable = true;
        } else {
            final Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(availabilityResult, this, 0);
            if (errorDialog != null) {
                errorDialog.setOnDismissListener(new SplashDialogDismissListener(this));
                errorDialog.show();
            }
        }

        //Wenn Version zu alt oder nach schließen Dialog
        //Hide Progress Bar und lade App nicht
        if (servicesAvailable) {

            //Telefon Vertrag gelöscht
            final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Without a SIM, a dialog whose button closes the app is shown and startup stops; if
            // no dialog can be built, startup goes on.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {

                final AlertDialog alertDialog = AlertDialogBuilder.createDialog(
                        R.string.check_in_no_sim_title,
                        R.string.check_in_no_sim_msg,
                        R.string.check_in_no_sim_button,
                        this.finishAppCallback(),
                        this);

                if (alertDialog != null) {
                    alertDialog.show();
                    return;
                }
            }

            //Daten nicht Hinterlegt
            if (!MainApplication.userCredentialsSet()) {

                // Without stored credentials only the timer runs, with SplashCredentialsTask. The
                // property is in seconds, so "3" schedules the task after 3000 ms, and a
                // non-numeric value makes Integer.valueOf throw.
                final TimerTask task = new SplashCredentialsTask(this);
                this.timer = new Timer();
                final Integer screenDuration = Integer.valueOf(MainApplication.getProperty(TnTProperty.SPLACH_SCREEN_DURATION));
                this.timer.schedule(task, screenDuration.intValue() * 1000);
            } else {
                // When started with state_comparision_success, which launchTouchActivity itself
                // sets, the cached status is reused: the configuration is fetched and the state
                // applied right away. Otherwise a fresh status request is started with this screen
                // passed in.
                if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getBoolean("state_comparision_success")) {
                    this.fetchConfiguration();
                    // This runs before the timer below is created, so on a first start the timer
                    // is still null and applyUserState can launch at once. The timer's later call
                    // then finds the activity finishing.
                    this.applyUserState(MainApplication.getUserStatus().getStateObject());
                } else
                    MainApplication.requestUserStatus(this, false);

                // The timer starts on both status paths, so the splash shows for the configured
                // time unless the state was already applied with no timer pending.
                final TimerTask task = new SplashTimerTask(this);
                this.timer = new Timer();
                final Integer screenDuration = Integer.valueOf(MainApplication.getProperty(TnTProperty.SPLACH_SCREEN_DURATION));
                this.timer.schedule(task, screenDuration.intValue() * 1000);
            }
        } else {
            this.hideProgressBar();
        }
    }

    /**
     * Returns callback to close application.
     */
    public DialogInterface.OnClickListener finishAppCallback() {
        return new SplashDismissDialogListener(this);
    }

    /**
     * Starts the NFC touch activity once the state comparison succeeded
     */
    private void launchTouchActivity() {
        // Clearing the timer marks the wait as over, so a later applyUserState launches directly.
        if (this.timer != null) {
            this.timer = null;
        }

        // Without a successful state nothing is launched and this screen stays; once it has
        // launched (finishing), the timer's later call launches nothing a second time.
        if (this.stateComparisonSuccess && !this.isFinishing()) {

            final Bundle extras = new Bundle();
            extras.putBoolean("state_comparision_success", true);
            extras.putBoolean("app_start", true);
            if (this.manualTouchout)
                extras.putBoolean("manual_touchout", true);
            final Intent touchActivityNewIntent = new Intent().setClass(this, TouchActivityNew.class);
            // An NFC tag that started the app is forwarded to the touch screen.
            if (this.getIntent().hasExtra(NfcAdapter.EXTRA_TAG)) {
                touchActivityNewIntent.putExtra(NfcAdapter.EXTRA_TAG,
                        (Parcelable) this.getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG));
            }
            touchActivityNewIntent.putExtras(extras);
            this.finish();
            this.startActivity(touchActivityNewIntent);
        }
    }

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.tasks.TnTAsyncTaskListener#handleAsyncTaskResultError(de.db.tnt.app.rest.RESTResponse)
     */
    @Override
    public void handleAsyncTaskResultError(final RESTResponse response) {
        // hide progressbar when an error occurred
        final String statusCode = response.getStatusCode().toString();

        this.hideProgressBar();

        // The failure dialog is shown when the status code matches the invalid-params resource or
        // when the default handler returns false; the progress bar is hidden in every case.
        if (this.getString(R.string.rest_status_res_invalid_params).equals(statusCode)
                || !ErrorHandler.defaultErrorHandler(response)) {

            final SplashTouchStartListener splashTouchStartListener = new SplashTouchStartListener(this);

            try {
                final AlertDialog alertDialog =
                        AlertDialogBuilder.createDialog(
                                R.string.check_on_status_fail_title,
                                R.string.check_on_status_fail_msg,
                                R.string.check_on_status_fail_button,
                                splashTouchStartListener,
                                this);

                alertDialog.show();
            } catch (final WindowManager.BadTokenException e) {
                // fail silently
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.tasks.TnTAsyncTaskListener#handleAsyncTaskResult(de.db.tnt.app.rest.RESTResponse)
     */
    @Override
    public void handleAsyncTaskResult(final RESTResponse response) {
        SPState newState;

        // Only 200 is parsed as a state; any other code is logged and passed to the error handler,
        // and the configuration is fetched in both cases.
        if (response.getStatusCode() == HttpStatus.SC_OK) {
            // New responses implicates that the account is not locked anymore
            MainApplication.getUserStatus().setAccountLocked(false);

            // delegate new state to state changer
            newState = JsonMapper.mapJSONStringToPojo(response.getResult(), SPState.class);

            SPState oldState = null;

            if (MainApplication.getUserStatus() != null) {
                oldState = MainApplication.getUserStatus().getStateObject();
            }
            // A real change with a previous state refreshes the widget, and moving from CHECKIN to
            // any other flag marks a manual touch-out.
            if (newState.getStateFlag() != SPStateFlag.NO_CHANGE && oldState != null) {
                MainApplication.informWidget(MainApplication.getMainActivity().getApplicationContext());
                if (oldState.getStateFlag() == SPStateFlag.CHECKIN && newState.getStateFlag() != SPStateFlag.CHECKIN) {
                    this.manualTouchout = true;
                }
            }

            // Update data in MainApplication
            newState = MainApplication.updateStatus(newState);
            // The state returned by updateStatus is applied, not the freshly parsed one.
            this.applyUserState(newState);

        } else {
            Log.w(TAG, "Status Code = " + response.getStatusCode() + "; Result = " + response.getResult());
            this.handleAsyncTaskResultError(response);

        }

        // also fetch the current configuration
        this.fetchConfiguration();
    }

    /**
     * if user is in checkout without price > forward to Update Activity
     * else start TouchActivityNew
     *
     * @param newState the current user state
     */
    private void applyUserState(final SPState newState) {
        // A checkout without price that can still be updated goes to UpdateCheckOutActivity and
        // finishes. stateComparisonSuccess stays false, so the timer's call launches nothing.
        if (SPStateFlag.CHECKOUT_WITHOUT_PRICE == newState.getStateFlag()
                && newState.getTravelData().getCheckOut().isUpdatable()) {

            final Intent nfcTouchAgainIntent = new Intent(this, UpdateCheckOutActivity.class);

            this.startActivity(nfcTouchAgainIntent);
            this.finish();
            return;
        } else {
            final String currentEmail = MainApplication.getUserPrefs().getUserEmailAddress();

            // A stored address without "@" is replaced by the one in the state. The customer row
            // is found by the old address and updated first, then the preference is overwritten,
            // because the lookup needs the old value.
            if (!currentEmail.contains("@") && newState.getCustomerData() != null && newState.getCustomerData().getEmailAddress() != null) {
                final TnTDatabase database = new TnTDatabase(this.getApplicationContext());
                database.open();

                final CustomerDao customerDao = new CustomerDao(database.getDatabase());
                final Customer currentCustomer = customerDao.getCustomerByEmail(MainApplication.getUserPrefs().getUserEmailAddress());

                customerDao.updateEmail(currentCustomer.getId(), newState.getCustomerData().getEmailAddress());
                database.close();

                MainApplication.getUserPrefs().setUserEmailAddress(newState.getCustomerData().getEmailAddress());
            }

            // The launch happens here only if no splash timer is pending; otherwise the timer's
            // call does it.
            this.stateComparisonSuccess = true;
            if (this.timer == null)
                this.launchTouchActivity();

        }
    }

    /**
     * Initiates the retrieval of the configuration values. If there are new values, the shared preferences will be updated.
     */
    private void fetchConfiguration() {
        // The configuration result goes to its own listener, apart from the status result handled
        // by this screen.
        final SplashConfigResultListener taskResultListener = new SplashConfigResultListener(this);

        final GetConfigurationTask asyncTask = new GetConfigurationTask(taskResultListener);
        asyncTask.execute();
    }

    /*
     * Hides Progressbar on Screen as soon as Status returned Response
     */
    public void hideProgressBar() {
        ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.INVISIBLE);
    }

    // Accessors used by the listener and timer classes of this screen.

    public static void runStartup(final SplashActivity activity) {
        activity.checkServicesAndStart();
    }

    /*
     * Called on the timer's thread; the launch runs on the UI thread.
     */
    public static void runTouchTransition(final SplashActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.launchTouchActivity();
            }
        });
    }
}
