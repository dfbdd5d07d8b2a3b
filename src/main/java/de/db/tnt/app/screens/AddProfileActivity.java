/*
 * Screen where the user enters the email and PIN of a second customer profile. On submit,
 * non-empty credentials start a GetStatusTask, and the answer comes back through
 * handleAsyncTaskResult. On HTTP 200, the returned state is parsed, and a profile of the same type
 * as the current one is rejected with a dialog. Otherwise the credentials and customer type go
 * into the inactive user preferences, the email is stored as a Customer row in the local database,
 * and the activity finishes. Other status codes go to handleAsyncTaskResultError. The
 * addProfileTask field allows only one request at a time and is cleared when a result arrives.
 */
package de.db.tnt.app.screens;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.GetStatusTask;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.ProfileType;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.CustomerType;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;
import de.db.tnt.app.util.TnTEnvProperty;

import org.apache.http.HttpStatus;

public class AddProfileActivity extends CustomerCredentialsActivity {

    /**
     * Built from the parent class, so getTag returns "CustomerCredentialsActivity" rather than
     * this class's name.
     */
    private static final String TAG = CustomerCredentialsActivity.class.getSimpleName();
    /**
     * Non-null while a status request is in flight. submit starts a new task only when it is null.
     */
    private GetStatusTask addProfileTask = null;

    public static String getTag() {
        return TAG;
    }

    /**
     * Opens the configured CUPO_URL in a viewing activity, with the query parameter
     * showDesktopVersion=true appended.
     */
    public static void openCupoWebsite(AddProfileActivity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.getProperty(TnTEnvProperty.CUPO_URL) + "?showDesktopVersion=true")));
    }

    public static GetStatusTask getStatusTask(AddProfileActivity activity) {
        return activity.addProfileTask;
    }

    /**
     * Returns the value of the assignment, which is always null.
     */
    public static GetStatusTask clearStatusTask(AddProfileActivity activity) {
        return activity.addProfileTask = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView description = (TextView) findViewById(R.id.activity_addProfile_description);
        TextView includes = (TextView) findViewById(R.id.activity_addProfile_includes);
        Button nextButton = (Button) findViewById(R.id.activity_addProfile_nextButton);

        // If the customer type is neither PRIVATE nor BUSINESS, both texts keep whatever the
        // layout defines.
        if (MainApplication.getUserPrefs().getCustomerType().equals(CustomerType.PRIVATE)) {
            description.setText(R.string.profile_description_private);
            includes.setText(R.string.add_profile_fragment_description_profile_includes);
        } else if (MainApplication.getUserPrefs().getCustomerType().equals(CustomerType.BUSINESS)) {
            description.setText(R.string.profile_description_business);
            includes.setText(R.string.add_profile_fragment_description_business_profile_includes);
        }

        // listener for the next button
        nextButton.setOnClickListener(new AddProfileClickListener(this));

        // set ActionBar back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_addprofile);
    }

    @Override
    public void submit(View v) {
        String PIN = getPIN();
        String emailAddress = getEmailAddress();

        // An empty PIN or email returns silently, without a dialog or request.
        if (PIN.equals("") || emailAddress.equals(""))
            return;

        // The dialog is indeterminate and cancellable, and cancelling it is handled by
        // AddProfileCancelListener.
        setProgressDialog(ProgressDialog.show(this, "", getResources()
                        .getString(R.string.dialog_request_infos), true,
                true, new AddProfileCancelListener(this)));
        // If a task is already running, no second request is sent, and the running task's result
        // ends this submit as well.
        if (addProfileTask == null) {
            addProfileTask = new GetStatusTask(AddProfileActivity.this);
            addProfileTask.execute(emailAddress, PIN);
        }

    }

    @Override
    public void handleAsyncTaskResult(RESTResponse result) {
        // Cleared first so that every return path, including the early one below, allows a new
        // submit.
        addProfileTask = null;
        dismissProgressDialog();

        if (result.getStatusCode() == HttpStatus.SC_OK) {
            // The JSON body is mapped to an SPState, whose customer data carries the profile type
            // of the added account.
            SPState state = JsonMapper.mapJSONStringToPojo(
                    result.getResult(), SPState.class);

            // the added profile must be of another type than the current one
            ProfileType newProfileType = state.getCustomerData().getProfileType();
            ProfileType oldProfileType = MainApplication.getUserStatus().getStateObject().getCustomerData().getProfileType();

            // Example: current PERSONAL and added PERSONAL shows the same-private dialog, and
            // CLIENT on CLIENT shows the same-business dialog. Any other equal type shows nothing,
            // but all of them return without storing.
            if (newProfileType == oldProfileType) {
                if (ProfileType.PERSONAL == oldProfileType) {
                    AlertDialogBuilder.createDialog(
                            R.string.dialog_addProfile_error_same_private_title,
                            R.string.dialog_addProfile_error_same_private_content,
                            R.string.dialog_addProfile_error_same_private_button, null, this).show();
                } else if (ProfileType.CLIENT == oldProfileType) {
                    AlertDialogBuilder.createDialog(
                            R.string.dialog_addProfile_error_same_business_title,
                            R.string.dialog_addProfile_error_same_business_content,
                            R.string.dialog_addProfile_error_same_business_button, null, this).show();
                }
                return;
            }


            // store the new profile as the inactive user profile
            if (ProfileType.PERSONAL == state.getCustomerData().getProfileType()) {
                // Maps PERSONAL to CustomerType.PRIVATE and CLIENT to CustomerType.BUSINESS. Any
                // other profile type leaves the inactive customer type unchanged.
                MainApplication.getInactiveUserPrefs().setCustomerType(CustomerType.PRIVATE);
            } else if (ProfileType.CLIENT == state.getCustomerData().getProfileType()) {
                MainApplication.getInactiveUserPrefs().setCustomerType(CustomerType.BUSINESS);
            }

            // Email and PIN are read from the input fields again at result time, not taken from
            // the values sent with the request.
            MainApplication.getInactiveUserPrefs().setUserEmailAddress(getEmailAddress());
            MainApplication.getInactiveUserPrefs().setUserPIN(getPIN());

            // save customerprofile to db
            TnTDatabase database = new TnTDatabase(getApplicationContext());
            // The database must be open before the DAO gets its handle, and it is closed right
            // after the single insert.
            database.open();
            CustomerDao customerDao = new CustomerDao(database.getDatabase());
            Customer customer = new Customer();
            customer.setEmail(getEmailAddress());
            // Only the email address is set on the stored customer.
            customerDao.addEntry(customer);
            database.close();

            // Ends the screen only on success. Errors and same-type rejections keep it open so the
            // user can retry.
            finish();
        } else {
            handleAsyncTaskResultError(result);
        }
    }

    @Override
    public void handleAsyncTaskResultError(RESTResponse result) {
        // Compares the resource string with the status code's string form, not with the response
        // body. The dialog's second button is handled by AddProfileSubmitListener.
        if (getString(R.string.CUSTOMER_NOT_FOUND).equals(result.getStatusCode().toString())) {

            AlertDialogBuilder
                    .createDialog(R.string.dialog_customer_error_invalid_credentails_title, R.string.dialog_customer_error_invalid_credentails_content, R.string.dialog_button_ok, R.string.dialog_button_forgot_your_credentails, new AddProfileSubmitListener(this), null, this).show();
        } else {
            // Every other failure goes to the shared error handling.
            ErrorHandler.defaultErrorHandler(result, false);
        }
    }
}
