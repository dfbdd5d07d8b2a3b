/*
 * Asks the server to send a PIN to an email address entered by the user. submit hides the
 * keyboard, shows a cancelable progress dialog and starts a RequestPinTask, and the result comes
 * back through handleAsyncTaskResult. An HTTP 204 finishes the screen with a toast. Any other
 * response goes to handleAsyncTaskResultError, which picks a dialog by status code or result text
 * and otherwise falls back to the shared error handler. pinTask holds the running request so a
 * second submit does not start another, and onStop cancels it and removes the dialog.
 */
package de.db.tnt.app.screens;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.RequestPinTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.ErrorHandler;

import org.apache.http.HttpStatus;

public class RequestPinActivity extends ActionBarActivity implements TnTAsyncTaskListener {

    @SuppressWarnings("unused")
    private static final String TAG = RequestPinActivity.class.getSimpleName();

    /**
     * Optional extra that pre-fills the email field.
     */
    public static final String EXTRA_EMAIL = "EMAIL";

    /**
     * Non-null only while a request runs; it is cleared on any result, in onStop and through
     * clearPinTask.
     */
    private RequestPinTask pinTask;
    private ProgressDialog progressDialog = null;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.request_pin_activity);

        final EditText emailText = (EditText) this.findViewById(R.id.email);
        emailText.setOnKeyListener(new RequestPinKeyListener(this));

        if (this.getIntent().hasExtra(EXTRA_EMAIL)) {
            // retrieve the email address from the intent and fill it into the email address input field
            emailText.setText(this.getIntent().getStringExtra(EXTRA_EMAIL));
        }

        final Button pinButton = (Button) this.findViewById(R.id.pin_button);
        pinButton.setOnClickListener(new RequestPinButtonListener(this));

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        MainApplication.activityResumed();
        // Registered here so that MainApplication.getMainActivity, which the error branches below
        // use for strings, resolves to this screen.
        MainApplication.setMainActivity(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        MainApplication.activityPaused();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onStop()
     */
    @Override
    protected void onStop() {

        super.onStop();
        // A request still running when the screen stops is cancelled and forgotten, and the dialog
        // is removed so it does not outlive the window.
        if (this.pinTask != null) {
            this.pinTask.cancel(true);
            this.pinTask = null;
        }
        this.dismissProgressDialog();
    }

    /*
     * hides the keyboard and requests a new PIN for the entered email address
     */
    public void submit(final View v) {
        // hide the keyboard
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.findViewById(R.id.email).getWindowToken(), 0);

        final String email = this.getEmailAddress();
        // Empty input does nothing, with no dialog and no request; whitespace-only input is not
        // treated as empty.
        if (!email.equals("")) {
            // Indeterminate and cancelable; a cancel goes to RequestPinCancelListener, which
            // receives this screen.
            this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.pin_progressdialog_append), true, true, new RequestPinCancelListener(this));

            // Only one request runs at a time; a submit during a running request shows the dialog
            // but starts no new task.
            if (this.pinTask == null) {
                this.pinTask = new RequestPinTask(this);
                this.pinTask.execute(email);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.tasks.TnTAsyncTaskListener#handleAsyncTaskResult(de.db.tnt.app.rest.RESTResponse)
     */
    @Override
    public void handleAsyncTaskResult(final RESTResponse response) {
        // Cleared before anything else so a later submit can start a fresh request after any
        // result.
        this.pinTask = null;
        this.dismissProgressDialog();

        // Only 204 No Content counts as success.
        if (response.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
            Toast.makeText(this, R.string.pin_response_success, Toast.LENGTH_LONG).show();
            this.finish();
        } else {
            this.handleAsyncTaskResultError(response);
        }
    }

    /*
     * (non-Javadoc)
     * @see de.db.tnt.app.tasks.TnTAsyncTaskListener#handleAsyncTaskResultError(de.db.tnt.app.rest.RESTResponse)
     */
    @Override
    public void handleAsyncTaskResultError(final RESTResponse response) {
        // Shows a dialog matching the error, otherwise falls back to the default error handling
        if (this.getString(R.string.rest_create_account_email_exist).equals(response.getStatusCode().toString())) {

            // The first branch compares the status code as text with a resource, while the two
            // after it compare the response body.
            AlertDialogBuilder
                    .createDialog(R.string.create_account_activity_duplicate_issue_title, R.string.create_account_activity_duplicate_issue_message,
                            R.string.create_account_activity_duplicate_issue_form_button, R.string.create_account_activity_duplicate_issue_password_button,
                            new RequestPinDialogClickListener(this), null).show();

        } else if (MainApplication.getMainActivity().getString(R.string.rest_stp_credentials_invalid).equals(response.getResult())) {

            AlertDialogBuilder.createDialog(R.string.rest_stp_credentials_invalid_title, R.string.rest_stp_credentials_invalid_msg,
                    R.string.rest_stp_credentials_invalid_btn, null).show();

        } else if (MainApplication.getMainActivity().getString(R.string.rest_stp_account_locked).equals(response.getResult())) {

            AlertDialogBuilder.createDialog(R.string.rest_stp_account_locked_title, R.string.rest_stp_account_locked_msg, R.string.rest_stp_account_locked_call_btn,
                    R.string.rest_stp_account_locked_cancel_btn, MainApplication.getCustomerCareCallCallback(), null).show();

        } else {
            ErrorHandler.defaultErrorHandler(response, false);
        }
    }

    /**
     * @return mail address as entered by user
     */
    protected String getEmailAddress() {
        final Editable userIdInputField = ((EditText) this.findViewById(R.id.email)).getText();
        // Never returns null; a field without text yields an empty string.
        return userIdInputField != null ? userIdInputField.toString() : "";
    }

    /**
     * dismiss the progressdialog
     */
    protected void dismissProgressDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next submit always stores a new
        // one.
        this.progressDialog = null;
    }

    // Accessors used by the listener classes of this screen.

    public static String getLogTag() {
        return TAG;
    }

    public static RequestPinTask getPinTask(final RequestPinActivity activity) {
        return activity.pinTask;
    }

    /**
     * Always returns null so a caller can assign the result to its own task reference.
     */
    public static RequestPinTask clearPinTask(final RequestPinActivity activity) {
        activity.pinTask = null;
        return null;
    }
}
