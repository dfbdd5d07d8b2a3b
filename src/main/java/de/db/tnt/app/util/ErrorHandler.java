package de.db.tnt.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.rest.RESTResponse;

import java.util.Locale;

/**
 * Turns a failed REST response into an error dialog. Some codes also stop tracking, lock the
 * account and drop stored credentials before the dialog is shown.
 */
public class ErrorHandler {
	private static final String TAG = ErrorHandler.class.getSimpleName();
	/**
	 * Creates an AlertDialog containing an error text.
	 * Call this one in order to handle additional error codes correctly.
	 * 
	 * @param errorResponse The REST response from a formerly performed REST call.
	 * @param apiCallWithAuthentication true if the API call was performed with authentication (credentials), else false.
	 * @return True if the error code could be handled, else false.
	 */
	public static boolean defaultErrorHandler(RESTResponse errorResponse, boolean apiCallWithAuthentication) {
		boolean handled = false;
		// The status code is matched against the api_status_* strings, and the result body against
		// the api_ERR_* strings.
		String responseCode = errorResponse.getStatusCode().toString();
		String errorCode = errorResponse.getResult();
		
		// showing a dialog without a valid window token throws an android.view.WindowManager$BadTokenException
		try {
			// Branches are tried in order and only the first match runs. A 404, 429 or 401 status
			// wins over any error code in the body, and 60501 to 60503 win over a 403.
			if (MainApplication.getMainActivity().getString(R.string.api_status_404).equals(responseCode)) {
				AlertDialog adServerNotFound = AlertDialogBuilder.createDialog(R.string.Error_NetworkConnection_dialog_title_network_connection, R.string.ServerNotFoundError, R.string.Error_NetworkConnection_dialog_server_not_found_btn_ok, null);
				showDialog(adServerNotFound);
				handled = true;
			} else if (MainApplication.getMainActivity().getString(R.string.api_status_429).equals(responseCode)){
				AlertDialog adTooManyRequests = AlertDialogBuilder.createDialog(R.string.Error_TooManyRequests_dialog_title_too_many_requests,
						R.string.Error_TooManyRequests_dialog_text_too_many_requests, R.string.Error_dialog_btn_cancel,
						R.string.Error_btn_contact_customer_care, null, MainApplication.getCustomerCareCallCallback() );
					showDialog(adTooManyRequests);
					handled = true;
			} else if (MainApplication.getMainActivity().getString(R.string.api_status_401).equals(responseCode)){
				// Credentials are deleted only for authenticated calls; the dialog is shown either
				// way.
				if(apiCallWithAuthentication){
					MainApplication.deleteCustomerCredentials();
				}
				AlertDialog adAuthenticationRequired = AlertDialogBuilder.createDialog(R.string.Error_NetworkConnection_dialog_title_authentication_required, R.string.Error_NetworkConnection_dialog_text_authentication_required, R.string.Error_NetworkConnection_dialog_dismiss,
						MainApplication.getCredentialsCallback(apiCallWithAuthentication));
					showDialog(adAuthenticationRequired);
					handled = true;
			} else if (MainApplication.getMainActivity().getString(R.string.api_ERR_60501).equals(errorCode)) {
				// The account is locked only for authenticated calls. The locked status is
				// persisted before the widget is informed, and credentials are deleted last.
				if(apiCallWithAuthentication) {
					//lock the account
					MainApplication.submitLocationsAndStopTrackingService();
					MainApplication.getUserStatus().setAccountLocked(true);
					MainApplication.persistUserStatus();
					MainApplication.informWidget(MainApplication.getMainActivity().getBaseContext());
					MainApplication.deleteCustomerCredentials();
				}
				AlertDialog ad = AlertDialogBuilder.createDialog(R.string.Error_token_revoked_dialog_title_token_revoked, R.string.Error_token_revoked_dialog_text_token_revoked,
						R.string.Error_token_revoked_dialog_btn_retry, R.string.Error_token_revoked_dialog_btn_later,
						MainApplication.getCredentialsCallback(apiCallWithAuthentication), MainApplication.getCustomerCareCallCallback());
				// Styling must come after show(), since AlertDialog.getButton returns null until
				// the dialog has been created.
				showDialog(ad);
				// style ad on Samsung devices
				styleDialogButtons(ad);
				handled = true;
			} else if (MainApplication.getMainActivity().getString(R.string.api_ERR_60502).equals(errorCode)) {
				if(apiCallWithAuthentication) {
					MainApplication.deleteCustomerCredentials();
				}
				AlertDialog ad = AlertDialogBuilder.createDialog(
						R.string.Error_token_revocation_dialog_title_token_revocation,
						R.string.Error_token_revocation_dialog_text_token_revocation,
						R.string.Error_token_revocation_dialog_btn_later,
						R.string.Error_token_revocation_dialog_btn_now,
						MainApplication.getCredentialsCallback(apiCallWithAuthentication),
						MainApplication.getCustomerCareCallCallback());
				showDialog(ad);
				// style ad on Samsung devices
				styleDialogButtons(ad);
				handled = true;
			} else if (MainApplication.getMainActivity().getString(R.string.api_ERR_60503).equals(errorCode)) {
				AlertDialog ad = AlertDialogBuilder.createDialog(
						R.string.Error_app_update_dialog_title_app_update,
						R.string.Error_app_update_dialog_text_app_update,
						R.string.Error_app_update_dialog_btn_now,
						new PlayStoreClickListener());
				showDialog(ad);
				// style ad on Samsung devices
				styleDialogButtons(ad);
				handled = true;
			} else if (MainApplication.getMainActivity().getString(R.string.api_status_403).equals(responseCode)) {
				AlertDialog ad = AlertDialogBuilder.createDialog(
						R.string.Error_403_title, R.string.Error_403_text,
						R.string.ok, null);
				showDialog(ad);
				// style ad on Samsung devices
				styleDialogButtons(ad);
				handled = true;
			} else if(MainApplication.getMainActivity().getString(R.string.api_ERR_60504).equals(errorCode)){

				if(apiCallWithAuthentication) {
					//lock the account
					MainApplication.submitLocationsAndStopTrackingService();
					MainApplication.getUserStatus().setAccountLocked(true);
					MainApplication.persistUserStatus();
					MainApplication.informWidget(MainApplication.getMainActivity().getBaseContext());
					MainApplication.deleteCustomerCredentials();
				}

				AlertDialog ad = AlertDialogBuilder.createDialog(
						R.string.Error_account_needs_refresh_dialog_title_account_needs_refresh,
						R.string.Error_account_needs_refresh_dialog_text_account_needs_refresh,
						R.string.Error_account_needs_refresh_dialog_btn_retry,
						R.string.Error_account_needs_refresh_dialog_btn_later,
						MainApplication.getCredentialsCallback(apiCallWithAuthentication),
						MainApplication.getCustomerCareCallCallback());
				showDialog(ad);
				// style ad on Samsung devices
				styleDialogButtons(ad);
				handled = true;
			} else if(MainApplication.getMainActivity().getString(R.string.api_ERR_60505).equals(errorCode)){
				if(apiCallWithAuthentication) {
					//lock the account
					MainApplication.submitLocationsAndStopTrackingService();
					MainApplication.getUserStatus().setAccountLocked(true);
					MainApplication.persistUserStatus();
					MainApplication.informWidget(MainApplication.getMainActivity().getBaseContext());
					MainApplication.deleteCustomerCredentials();
				}
				AlertDialog ad = AlertDialogBuilder.createDialog(
						R.string.Error_account_needs_refresh_dialog_title_account_needs_refresh_online,
						R.string.Error_account_needs_refresh_dialog_text_account_needs_refresh_online,
						R.string.Error_account_needs_refresh_dialog_btn_relogin,
						R.string.Error_account_needs_refresh_dialog_btn_login_later,
						MainApplication.getCredentialsCallback(apiCallWithAuthentication),
						MainApplication.getCustomerCareCallCallback());
				showDialog(ad);
				// style ad on Samsung devices
				styleDialogButtons(ad);
				handled = true;
			}
		} catch(WindowManager.BadTokenException bte) {
			bte.printStackTrace();
			// Side effects that already ran, such as deleted credentials or a locked account, are
			// not undone. The response is still reported as unhandled.
			return false;
		}
		// False when no branch matched, leaving the error to the caller.
		return handled;
	}
	
	/**
	 * Creates an AlertDialog containing an error text.
	 * Call this one in order to handle additional error codes correctly. 
	 * 
	 * @param errorResponse The REST response from a formerly performed REST call.
	 * @return True if the error code could be handled, else false.
	 */
	public static boolean defaultErrorHandler(RESTResponse errorResponse) {
		// Assumes an authenticated call, so every branch that checks the flag clears credentials.
		return defaultErrorHandler(errorResponse, true);
	}

	/**
	 * Shows an AlertDialog on the screen.
	 * 
	 * @param dialog
	 *            Dialog to show
	 */
	private static void showDialog(Dialog dialog) {
		// A null dialog is skipped without notice, and the caller still reports the code as
		// handled.
		if(dialog != null){
			dialog.show();
		}
	}
	
	/**
	 * Style the button text sizes if device's manufacturer is Samsung
	 * 
	 * @param alert
	 *            AlertDialog whose buttons are sized
	 */
	private static void styleDialogButtons(AlertDialog alert) {
		// A fixed locale keeps the lowercase result independent of the device language.
		if ("samsung".equals(android.os.Build.MANUFACTURER.toLowerCase(Locale.GERMAN))) {
			// BUTTON2 and BUTTON1 are the older names for the negative and positive buttons, and
			// the neutral button keeps its size. A button the dialog lacks is null.
			Button btn = alert.getButton(DialogInterface.BUTTON2);

			if (btn != null) {
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}

			btn = alert.getButton(DialogInterface.BUTTON1);

			if (btn != null) {
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
		}
	}
}
