/*
 * Shows up to two stored user profiles, a private and a business one, as cards and lets the user
 * switch to or delete the inactive one. initView reads the active and inactive UserPreferences
 * from MainApplication and fills the matching card through showProfile and bindProfileCard, hiding
 * cards of types that were not shown. switchProfileCallback refuses while a check-in is active;
 * otherwise switchProfile swaps the profiles and requests the new user status with this fragment
 * as listener. The result handler either re-renders the cards with the new status or, on failure,
 * swaps the profiles back. The shown flags are set only in showProfile, so callers that re-render
 * reset them first.
 */
package de.db.tnt.app.screens.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.CustomerDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.preferences.UserPreferences;
import de.db.tnt.app.rest.RESTResponse;
import de.db.tnt.app.screens.AddProfileActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.screens.UpdateCheckOutActivity;
import de.db.tnt.app.tasks.TnTAsyncTaskListener;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.AlertDialogBuilder;
import de.db.tnt.app.util.CustomerType;
import de.db.tnt.app.util.ErrorHandler;
import de.db.tnt.app.util.JsonMapper;

import org.apache.http.HttpStatus;

public class ProfileFragment extends TnTFragment implements TnTAsyncTaskListener
{
	private static final String tag = ProfileFragment.class.getSimpleName();

	/**
	 * Set to true by showProfile and read by initView to decide which cards and the gap stay
	 * visible; initView itself never resets them.
	 */
	private boolean privateProfileShown = false;
	private boolean businessProfileShown = false;

	private View rootView = null;

	private View privateProfileView = null;
	private View businessProfileView = null;

	/**
	 * Shown while a profile switch request runs and dismissed in handleAsyncTaskResult.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((TouchActivityNew) getActivity()).onSectionAttached(getString(R.string.profile_title));
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_profile, container, false);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		final NavigationDrawerFragment navigationDrawerFragment = getNavigationDrawerFragment();
		// The add-profile menu is offered only while the drawer is closed and no inactive profile
		// is stored (empty email), so at most two profiles can exist.
		final boolean drawerOpen = navigationDrawerFragment.isDrawerOpen();

		final UserPreferences inactiveUserPreferences = MainApplication.getInactiveUserPrefs();
		final boolean inactiveUserPrefsEmpty = inactiveUserPreferences.getUserEmailAddress().equals("");

		if (!drawerOpen && inactiveUserPrefsEmpty) {
			inflater.inflate(R.menu.profile, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.action_add_profile) {
			navigateToAddProfile();
		}
		// The super call runs even after navigating, so the return value does not mark the add
		// action as handled.
		return super.onOptionsItemSelected(item);
	}

	public void initView() {
		privateProfileView = rootView.findViewById(R.id.private_profile_view);
		businessProfileView = rootView.findViewById(R.id.business_profile_view);

		UserPreferences userPreferences = MainApplication.getUserPrefs();
		// The inactive profile is considered only when an active one is stored; with no active
		// email both cards end up hidden.
		if (!userPreferences.getUserEmailAddress().equals("")) {
			showProfile(userPreferences, true);

			UserPreferences inactiveUserPreferences = MainApplication.getInactiveUserPrefs();
			if (!inactiveUserPreferences.getUserEmailAddress().equals("")) {
				showProfile(inactiveUserPreferences, false);
			}
		}

		View profileGap = rootView.findViewById(R.id.profile_gap);

		// The gap between cards appears only when both are shown; otherwise each unshown card is
		// hidden.
		if (privateProfileShown && businessProfileShown) {
			profileGap.setVisibility(View.VISIBLE);
		} else {
			if (!privateProfileShown) {
				privateProfileView.setVisibility(View.GONE);
			}
			if (!businessProfileShown) {
				businessProfileView.setVisibility(View.GONE);
			}
			profileGap.setVisibility(View.GONE);
		}

		// Rebuilding the options menu re-checks whether adding a profile is allowed, for example
		// after the inactive profile was deleted.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			getActivity().invalidateOptionsMenu();
		}

	}

	/**
	 * The card is picked by customer type, not by active or inactive; types other than PRIVATE and
	 * BUSINESS show nothing.
	 */
	private void showProfile(UserPreferences preferences, boolean isActiveProfile) {
		CustomerType customerType = preferences.getCustomerType();
		if (CustomerType.PRIVATE == customerType) {
			privateProfileShown = true;

			TextView profileTypeForView = (TextView) rootView.findViewById(R.id.private_profile_type);
			ImageView profileImageForView = (ImageView) rootView.findViewById(R.id.private_profile_icon);
			TextView profileSubTypeForView = (TextView) rootView.findViewById(R.id.private_profile_account_type);

			bindProfileCard(privateProfileView, profileImageForView, profileTypeForView, profileSubTypeForView,
					preferences, isActiveProfile, CustomerType.PRIVATE);
		} else if (CustomerType.BUSINESS == customerType) {
			businessProfileShown = true;

			TextView profileTypeForView = (TextView) rootView.findViewById(R.id.business_profile_type);
			ImageView profileImageForView = (ImageView) rootView.findViewById(R.id.business_profile_icon);
			TextView profileSubTypeForView = (TextView) rootView.findViewById(R.id.business_profile_account_type);

			bindProfileCard(businessProfileView, profileImageForView, profileTypeForView, profileSubTypeForView,
					preferences, isActiveProfile, CustomerType.BUSINESS);
		}
	}

	private void bindProfileCard(View profileCardView, ImageView profileIconView, TextView profileTypeView,
			TextView profileAccountTypeView, UserPreferences userPreferences, boolean isActiveProfile,
			CustomerType customerType) {

		// Cards hidden by an earlier initView become visible again here; the email address fills
		// the account-type text.
		profileCardView.setVisibility(View.VISIBLE);

		profileAccountTypeView.setText(userPreferences.getUserEmailAddress());
		if (isActiveProfile) {
			// 255 is fully opaque; 90 dims the inactive card's icon. Only the inactive card gets
			// the switch click listener; the active card drops the one it had before a switch.
			setImageOpacity(profileIconView, 255);
			profileTypeView.setTypeface(Typeface.DEFAULT_BOLD);
			profileCardView.setOnClickListener(null);
		} else {
			setImageOpacity(profileIconView, 90);
			profileTypeView.setTypeface(Typeface.DEFAULT);
			profileCardView.setOnClickListener(new ProfileSwitchClickListener(this));
		}
		// Both cards get the delete long-click, but deleteProfileCallback ignores the active
		// profile.
		profileCardView.setOnLongClickListener(new ProfileDeleteLongClickListener(this, customerType));
	}

	public void switchProfileCallback() {
		UserStatus userStatus = MainApplication.getUserStatus();
		SPState stateObject = userStatus.getStateObject();
		// Needs a non-null user status and state object; while checked in, only an error dialog is
		// shown and nothing is switched.
		final boolean checkin = SPStateFlag.CHECKIN == stateObject.getStateFlag();

		if (checkin) { // checkin active
			AlertDialogBuilder.createDialog(R.string.switch_profile_title, R.string.switch_profile_error_message,
					R.string.ok_button, null, getActivity()).show();
		} else {
			switchProfile();
		}
	}

	public void switchProfile() {
		progressDialog = ProgressDialog.show(getActivity(), "", getText(R.string.message_login));
		// The swap happens before the request, so the status is fetched for the newly active
		// profile; handleAsyncTaskResultError swaps back if it fails.
		MainApplication.switchProfiles();
		MainApplication.requestUserStatus(this, true);
	}

	public void deleteProfileCallback(CustomerType customerTypeToDelete) {
		// Only the inactive profile can be deleted, and only after the confirmation dialog.
		if (!isActiveProfile(customerTypeToDelete)) {
			AlertDialogBuilder
					.createDialog(R.string.delete_profile_title, R.string.delete_profile_confirmation_text,
							R.string.delete_button, R.string.cancel_button,
							new ProfileDeleteConfirmListener(this, customerTypeToDelete), null, getActivity())
					.show();
		}
	}

	private static boolean isActiveProfile(CustomerType profileToCheck) {
		// The active profile is identified by the customer type stored in the active user
		// preferences.
		return MainApplication.getUserPrefs().getCustomerType() == profileToCheck;
	}

	public static void resetInactiveProfile(ProfileFragment profileFragment, CustomerType customerTypeToDelete) {
		// Checked again, so the active profile's data is never cleared; both flags are reset so
		// initView recomputes them from the remaining profile.
		if (!isActiveProfile(customerTypeToDelete)) {
			UserPreferences inactiveUserPreferences = MainApplication.getInactiveUserPrefs();
			inactiveUserPreferences.clearPreferences();
			profileFragment.privateProfileShown = false;
			profileFragment.businessProfileShown = false;
			profileFragment.initView();
		}
	}

	public void navigateToAddProfile() {
		final Intent addProfileActivity = new Intent().setClass(getActivity(), AddProfileActivity.class);
		addProfileActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(addProfileActivity);
	}

	@Override
	public void handleAsyncTaskResult(RESTResponse response) {
		// The dialog is dismissed on success and on failure alike.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		// Only status 200 counts as a successful switch; any other status goes to the error path,
		// which reverts the swap.
		if (response.getStatusCode() == HttpStatus.SC_OK) {
			// unlock user session and set updated status object
			MainApplication.getUserStatus().setAccountLocked(false);
			String body = response.getResult();
			SPState spState = JsonMapper.mapJSONStringToPojo(body, SPState.class);
			// The mapped state is replaced by the object updateStatus returns, and that one is
			// used from here on.
			spState = MainApplication.updateStatus(spState);

			SPStateFlag stateFlag = spState.getStateFlag();
			if (SPStateFlag.CHECKOUT_WITHOUT_PRICE == stateFlag && spState.getTravelData().getCheckOut().isUpdatable()) {
				startActivity(new Intent(getActivity(), UpdateCheckOutActivity.class));
			} else {
				// update email address from customer response if the stored
				// address is not a valid email
				if (!MainApplication.getUserPrefs().getUserEmailAddress().contains("@")
						&& spState.getCustomerData() != null && spState.getCustomerData().getEmailAddress() != null) {
					TnTDatabase db = new TnTDatabase(getActivity());
					db.open();
					CustomerDao customerDao = new CustomerDao(db.getDatabase());
					String oldEmail = MainApplication.getUserPrefs().getUserEmailAddress();
					customerDao.updateEmail(customerDao.getCustomerByEmail(oldEmail).getId(),
							spState.getCustomerData().getEmailAddress());
					db.close();
					MainApplication.getUserPrefs().setUserEmailAddress(spState.getCustomerData().getEmailAddress());
				}

				// The flags are reset before initView so only profiles still stored are counted.
				privateProfileShown = false;

				businessProfileShown = false;

				initView();
			}
		} else {
			Log.w(tag, "Status Code = " + response.getStatusCode() + "; Result = " + response.getResult());
			handleAsyncTaskResultError(response);
		}
	}

	@Override
	public void handleAsyncTaskResultError(RESTResponse response) {
		// revert the profile switch
		MainApplication.switchProfiles();

		String error = response.getStatusCode().toString();

		// The scan-not-possible code gets a yes/no dialog whose listener is
		// ProfileSwitchConfirmListener; the user-not-active code, or any error the default handler
		// does not handle, gets the generic failure dialog.
		if (getString(R.string.scan_not_possible_error_code).equals(response.getStatusCode().toString())) {
			AlertDialogBuilder.createDialog(R.string.switch_profile_scan_not_possible_title,
					R.string.switch_profile_scan_not_possible_error_message, R.string.yes_button, R.string.no_button,
					new ProfileSwitchConfirmListener(this), null, getActivity()).show();
		} else if (getString(R.string.user_not_active_error_code).equals(error)
				|| !ErrorHandler.defaultErrorHandler(response)) {
			// BadTokenException is ignored so that showing the dialog after the activity's window
			// is gone does not crash.
			try {
				AlertDialogBuilder.createDialog(R.string.profile_switch_failed_title,
						R.string.profile_switch_failed_message, R.string.profile_switch_failed_button, null, getActivity())
						.show();
			} catch (WindowManager.BadTokenException e) {
			}
		}
	}

	@SuppressLint("NewApi")
	private static void setImageOpacity(ImageView profileIconView, int alpha) {
		// Below API 16 the older setAlpha(int) is used, from 16 on setImageAlpha; both take 0 to
		// 255.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			profileIconView.setAlpha(alpha);
		} else {
			profileIconView.setImageAlpha(alpha);
		}
	}
}
