package de.db.tnt.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.db.types.Customer;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.tasks.GetStatusTask;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.ProfileType;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.CustomerType;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;
import de.db.tnt.app.util.TnTEnvProperty;
import de.db.tnt.app.util.TnTProperty;

import org.apache.http.HttpStatus;

/**
 * Der Anmelde-Screen für Kunden, die sich in TNT authentifizieren müssen. Dieser Screen wird
 * immer dann angezeigt, wenn Customer Credentials nicht vorhanden sind. Das kann das erste Mal
 * Starten der App sein, im Zug wenn die Buchung kommt, am Bahnhof beim Einchecken, und wenn die
 * App auf STATE_INITIAL zurückgestellt wurde, weil CHECKIN nicht bestätigt wurde und keine Buchung
 * im Zug vorlag.
 */
public class CustomerCredentialsActivity extends ActionBarActivity implements TnTAsyncTaskListener {
	/**
	 * Der Status-Task
	 */
	private GetStatusTask statusTask;

	/**
	 * Logging/Debugging-Tag.
	 */
	private static final String TAG = CustomerCredentialsActivity.class.getSimpleName();
	/**
	 * Progress-Bar während des RestCalls
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Static accessors let the listener classes reach this private state.
	 */
	public static GetStatusTask getStatusTask(final CustomerCredentialsActivity customerCredentialsActivity) {
		return customerCredentialsActivity.statusTask;
	}

	/**
	 * setzt statusTask auf null
	 */
	public static GetStatusTask clearStatusTask(final CustomerCredentialsActivity customerCredentialsActivity) {
		// Clearing the task lets the next submit start a new request.
		customerCredentialsActivity.statusTask = null;
		return null;
	}

	public static String getLogTag() {
		return TAG;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();

		((EditText) findViewById(R.id.customer_credentials_pin_edit_text)).setOnKeyListener(new CredentialsKeyListener(this));
		((TextView) findViewById(R.id.customer_credentials_forget_pin)).setOnClickListener(new CredentialsRequestPinListener(this));
	}
	
		
	@Override
	protected void onResume() {
		super.onResume();

		MainApplication.activityResumed();

		MainApplication.setMainActivity(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MainApplication.activityPaused();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (statusTask != null) {
			// Cancelling on stop keeps the result from reaching a stopped screen. The null allows
			// a fresh request later.
			statusTask.cancel(true);
			statusTask = null;
		}
		
		dismissProgressDialog();
	}
	
	/**
	 * Initialisiere das Layout des Loginscreens
	 */
	protected void initLayout() {
		setContentView(R.layout.activity_customer_credentials);
	}

	
	/**
	 * Event-Handler für Login-Button
	 * 
	 * @param view
	 */
	public void submit(final View view) {
		// hiding keyboard
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before validation, so it closes even when input is rejected.
		imm.hideSoftInputFromWindow(findViewById(R.id.customer_credentials_pin_edit_text).getWindowToken(), 0);
		
		final String pin = getPIN();
		final String email = getEmailAddress();
		
		// An empty PIN or e-mail is ignored without any message, and no dialog is shown.
		if (pin.equals("") || email.equals("")) 
			return;
		
		// The dialog is cancelable and opens even if a request is already running.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.restcall_progress_dialog), true, true, new CredentialsCancelListener(this));

		// Starte Rest Call
		if (statusTask == null) {
			statusTask = new GetStatusTask(this);
			statusTask.execute(email, pin);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.db.tnt.app.tasks.TnTAsyncTaskListener#handleAsyncTaskResult(de.db.tnt.app.rest.RESTResponse)
	 */
	@Override
	public void handleAsyncTaskResult(final RESTResponse response) {
		// Cleared first so a new submit can start whatever the outcome.
		statusTask = null;
		dismissProgressDialog();
		
		// Credentials and the customer entry are stored only on HTTP 200.
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			// Save user data
			MainApplication.getUserPrefs().setUserEmailAddress(getEmailAddress());
			MainApplication.getUserPrefs().setUserPIN(getPIN());
			
			// Open db to store email
			final TnTDatabase db = new TnTDatabase(getApplicationContext());
			// The database is opened only around the single insert and closed right after it.
			db.open();
			
			// Create dao
			final CustomerDao customerDao = new CustomerDao(db.getDatabase());
			// Create customer
			final Customer newCustomer = new Customer();
			newCustomer.setEmail(getEmailAddress());
			
			// store customer data in db
			customerDao.addEntry(newCustomer);
			db.close();
			
			final SPState restResult = JsonMapper.mapJSONStringToPojo(response.getResult(), SPState.class);

			// Any other profile type leaves the stored customer type unchanged.
			if (ProfileType.PERSONAL == restResult.getCustomerData().getProfileType()) {
				MainApplication.getUserPrefs().setCustomerType(CustomerType.PRIVATE);
			} else if (ProfileType.CLIENT == restResult.getCustomerData().getProfileType()) {
				MainApplication.getUserPrefs().setCustomerType(CustomerType.BUSINESS);
			}
			
			// Update user status
			MainApplication.updateStatus(restResult);
			
			// finish only marks the screen to close. The following startActivity still uses this
			// context.
			finish();
			
			// leite direkt weiter zur Abrechnung
			if (SPStateFlag.CHECKOUT_WITHOUT_PRICE == restResult.getStateFlag()
					&& restResult.getTravelData().getCheckOut().isUpdatable()) {
				
				final Intent intent = new Intent(this, UpdateCheckOutActivity.class);
				startActivity(intent);
			} else {
				// Verweise auf erneutes Laden der Splash-Activity
				final Bundle bundle = new Bundle();
				// This key is matched by its exact spelling on the receiving side.
				bundle.putBoolean("state_comparision_success", true);
				final Intent intent = new Intent().setClass(this, SplashActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		} else {
			handleAsyncTaskResultError(response);
		}
	}
	
	/* (non-Javadoc)
	 * @see de.db.tnt.app.tasks.TnTAsyncTaskListener#handleAsyncTaskResultError(de.db.tnt.app.rest.RESTResponse)
	 */
	@Override
	public void handleAsyncTaskResultError(final RESTResponse response) {
		// Sonderfall: zu viele Reisende für diesen Kunden
		if (getString(R.string.status_code_max_travel_customer_reached).equals(response.getStatusCode().toString())) {
			final Dialog multipleTraveller = AlertDialogBuilder.createDialog(
					R.string.multiple_traveller_title,
					R.string.multiple_traveller_message,
					R.string.multiple_traveller_accept,
					R.string.multiple_traveller_reject,
					new CredentialsSubmitListener(this),
					null);
			multipleTraveller.show();
		} else {
			ErrorHandler.defaultErrorHandler(response, false);
		}
	}
	
	/**
	 * Event-Handler für den Registrierungs-Button
	 * 
	 * @param view
	 */
	public void openRegistration(final View view) {
		// Opens the registration address from the environment properties in an external viewer.
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainApplication.getProperty(TnTEnvProperty.REGISTER_URL)));
		startActivity(browserIntent);
	}

	/**
	 * Event-Handler für den Customer-Care-Button
	 * 
	 * @param view
	 */
	public void callCustomerCare(final View view) {
		final Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + MainApplication.getProperty(TnTProperty.CC_PHONE_NUMBER)));
		startActivity(intent);
	}
	
	/**
	 * @return die eingegebene E-Mail-Adresse des Kunden
	 */
	public String getEmailAddress() {
		final Editable emailText = ((EditText) findViewById(R.id.customer_credentials_email_edit_text)).getText();
		String result = "";
		// A null Editable yields "", which submit treats as missing input.
		if (emailText != null)
			result = emailText.toString();
		return result;
	}

	/**
	 * @return die eingegebene TNT-PIN des Kunden
	 */
	protected String getPIN() {
		final Editable pinText = ((EditText) findViewById(R.id.customer_credentials_pin_edit_text)).getText();
		String result = "";
		// Same rule as the e-mail field: a null Editable yields "".
		if (pinText != null)
			result = pinText.toString();
		return result;
	}
	
	/**
	 * Speichert den ProgressDialog, der während des RestCalls gezeigt wird
	 * 
	 * @param progressDialog
	 *            Dialogfenster, welches waehrend der Rest Call ausgefuehrt wird
	 */
	protected void setProgressDialog(final ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	/**
	 * Loescht ProgressDialog-Fenster wieder
	 */
	protected void dismissProgressDialog() {
		// Safe to call repeatedly; the field is always null afterwards.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		progressDialog = null;
	}
}
