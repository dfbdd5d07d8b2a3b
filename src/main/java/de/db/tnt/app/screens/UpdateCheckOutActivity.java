package de.db.tnt.app.screens;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.tasks.UpdateCheckOutTask;
import de.db.tnt.app.transferobjects.SPCheckIn;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.DateUtil;
import de.db.tnt.app.util.ErrorHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Lets the user set the check-out station and time of a check-out that can still be updated.
 * Tracking and the reminder are stopped as soon as this screen opens.
 */
public class UpdateCheckOutActivity extends AbstractActionBarActivity implements TnTAsyncTaskListener {

    private static final String TAG = UpdateCheckOutActivity.class.getSimpleName();

    private Dialog progressDialog = null;
    private View checkOutContainer;
    private TextView checkOutDateView;
    private TextView stationNameView;
    private SPCheckIn checkIn = null;
    private String stationEvaNumber = null;
    private String stationName = null;
    private Calendar checkOutCalendar = null;
    private boolean stationChanged = false;
    private boolean dateChanged = false;
    private UpdateCheckOutTask checkOutTask;

    /**
     * Requires stationEvaNumber and checkOutCalendar to be set, since getTime() is called on the
     * calendar. The confirm button that leads here is only enabled once both are chosen. The
     * progress dialog is cancelable and uses the cancel listener.
     */
    public static void startUpdateCheckOutTask(UpdateCheckOutActivity caller) {

        UpdateCheckOutCancelListener cancelListener = new UpdateCheckOutCancelListener(caller);
        caller.progressDialog = ProgressDialog.show(caller, "", caller.getText(R.string.progress_request), true, true, cancelListener);
        caller.checkOutTask = new UpdateCheckOutTask(caller);
        caller.checkOutTask.execute(caller.stationEvaNumber,caller.checkOutCalendar.getTime());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_check_out);

        // stop tracking
        MainApplication.getDatabase().deleteTracelog();
        MainApplication.stopTrackingService();

        // cancel autoreminder
        AlarmManager alarmManager = (AlarmManager) MainApplication.getMainActivity()
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(MainApplication
                .getPendingIntentForReminder());
        MainApplication.getDevicePrefs().setPendingReminderMillis(0L);

        refreshViews();
    }

    private void refreshViews() {
        // Assumes the stored status holds travel data with a check-in. TouchActivityNew opens this
        // screen only when a check-out is present.
        checkIn = MainApplication.getUserStatus().getStateObject().getTravelData().getCheckIn();

        TextView checkInDateView = (TextView) findViewById(R.id.updateCheckOutCheckInDate);
        TextView checkInStationView = (TextView) findViewById(R.id.updateCheckOutCheckInStation);
        
        checkInDateView.setText(DateUtil.convertToReadableFormat(checkIn.getDate(), DateUtil.getReadableDateTimeFormat(this)));
        checkInStationView.setText(checkIn.getStationName());
        
        checkOutContainer = findViewById(R.id.updateCheckOutCheckOutContainer);
        checkOutDateView = (TextView) findViewById(R.id.updateCheckOutCheckOutDate);
        stationNameView = (TextView) findViewById(R.id.updateCheckOutCheckOutStation);

        findViewById(R.id.dateContainer).setOnClickListener(new UpdateCheckOutStationClickListener(this));
        findViewById(R.id.stationContainer).setOnClickListener(new UpdateCheckOutStationClickListener(this));
        
        Animation lightFadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_light);
        // Each check-out field is shown only once chosen. The change flags are cleared after the
        // fade plays, so a later resume does not replay it.
        if (checkOutCalendar != null) {
            checkOutDateView.setText(DateUtil.convertToReadableFormat(checkOutCalendar.getTime(), DateUtil.getReadableDateTimeFormat(this)));
            if (dateChanged && lightFadeAnimation != null) {
                checkOutDateView.startAnimation(lightFadeAnimation);
                dateChanged = false;
            }
        }
        
        if (stationName != null) {
            stationNameView.setText(stationName);
            if (stationChanged && lightFadeAnimation != null) {
                stationNameView.startAnimation(lightFadeAnimation);
                stationChanged = false;
            }
        }
        
        // Confirm stays disabled until both date and station exist, which is the precondition of
        // startUpdateCheckOutTask.
        if (checkOutCalendar != null && stationName != null) {
            Button confirm = (Button) findViewById(R.id.updateCheckOutConfirm);
            confirm.setEnabled(true);
            confirm.setOnClickListener(new UpdateCheckOutClickListener(this));
            
        }
        
        checkOutContainer.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so the refresh here shows a selection that just
        // came back.
        refreshViews();
    }

    /**
     * Opens the station input, passing the current selection and the check-in date.
     */
    public void showStationInput() {
        Intent stationIntent = new Intent(getBaseContext(), UpdateCheckOutStationActivity.class);
        if (stationName != null) {
            stationIntent.putExtra("STATION_NAME", stationName);
            stationIntent.putExtra("STATION_EVA_NUMBER", stationEvaNumber);
        }
        // The check-in date always goes to the station screen. The check-out date goes only once
        // one is chosen.
        stationIntent.putExtra("CHECKIN_DATE", checkIn.getDate().getTime());
        if (checkOutCalendar != null) {
            stationIntent.putExtra("CHECKOUT_DATE", checkOutCalendar.getTimeInMillis());
        }
        // Request code 0 must match the check in onActivityResult.
        startActivityForResult(stationIntent, 0);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Station fields change only when the EVA number differs, so the fade marks real
                // changes only.
                if (stationEvaNumber == null || !stationEvaNumber.equals(data.getStringExtra("STATION_EVA_NUMBER"))) {
                    stationChanged = true;
                    stationEvaNumber = data.getStringExtra("STATION_EVA_NUMBER");
                    stationName = data.getStringExtra("STATION_NAME");
                }
                // A missing CHECKOUT_DATE reads as 0 and becomes the epoch, which then counts as a
                // change.
                if (checkOutCalendar == null || checkOutCalendar.getTime().getTime() != data.getLongExtra("CHECKOUT_DATE", 0)) {
                    dateChanged = true;
                    checkOutCalendar = new GregorianCalendar();
                    checkOutCalendar.setTime(new Date(data.getLongExtra("CHECKOUT_DATE", 0)));
                }
            }
        }
    }

    @Override
    public void handleAsyncTaskResult(RESTResponse response) {
        
        // The dialog is dismissed only if still showing. It is nulled either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // 204 is the only success code. After finishing, the main screen is brought back with
        // CLEAR_TOP, which removes the activities above it.
        if (response.getStatusCode() == 204) {
            finish();
            // reopen the TouchActivityNew
            Intent i = new Intent(this, TouchActivityNew.class);
            i.putExtra("prevent_reload", true);
            i.putExtra("aco_updated", true);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // remove the activities
                                                        // above it
            MainApplication.getMainActivity().startActivity(i);
        } else {
            handleAsyncTaskResultError(response);
        }
        
        
    }

    @Override
    public void handleAsyncTaskResultError(RESTResponse response) {
        // get the error_code from internationalization-ressources
        String error = getString(R.string.error_no_valid_update_checkout);

        // The server result is matched against a string resource to recognise a check-out that can
        // no longer be updated.
        if (error.equals(response.getResult())) {
            // no valid aco
            Log.w(TAG, "Customer already checked out");
            
            AlertDialogBuilder.createDialog(R.string.dialog_title_update_checkout_finished, R.string.dialog_content_update_checkout_finished, R.string.dialog_button_update_checkout_finished, new UpdateCheckOutFinishListener(this)).show();
            
       } else {
            String error_json_conversion_failure = getString(R.string.error_json_conversion_failure);
            // A JSON conversion failure, reported through the status code text, asks whether to
            // set the value anyway.
            if (error_json_conversion_failure.equals(response.getStatusCode().toString())) {
                AlertDialogBuilder
                        .createDialog(R.string.dialog_title_set_anyway, R.string.dialog_content_set_anyway,
                                R.string.dialog_action_yes, R.string.dialog_action_no, new UpdateCheckOutConfirmListener(this), null).show();
            } else {
                ErrorHandler.defaultErrorHandler(response);
            }

        }
    }
    
    /**
     * cancel(true) may interrupt the running task. Nulling the field makes repeated calls do
     * nothing.
     */
    public void cancelUpdateCheckOutTask() {
        if (checkOutTask != null) {
            checkOutTask.cancel(true);
            checkOutTask = null;
        }
    }
}
