/*
 * Builds and runs the app's side navigation drawer: a fixed two-level menu is built in onCreate,
 * shown in an ExpandableListView, and each pick is passed to the host activity through
 * NavigationDrawerCallbacks. The host must call setUp after the views exist to connect the
 * DrawerLayout and the action-bar toggle; until then drawerLayout is null, so selecting only
 * notifies the callback and isDrawerOpen reports false. The last selected group and child live in
 * static fields, so they outlast a recreated fragment and are selected again in onActivityCreated
 * unless the launch intent carries the app_start extra. onResume refreshes the first and fifth
 * entries from the user's check-in state and the profile header from user preferences. The static
 * helpers give other classes, such as the click listeners and the toggle, access to private state.
 */
package de.db.tnt.app.screens.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.adapter.NavigationItemAdapter;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.preferences.UserPreferences;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.util.CustomerType;
import de.db.tnt.app.util.NavigationItem;
import de.db.tnt.app.util.TnTEnvProperty;
import de.db.tnt.app.util.TnTProperty;

import java.util.ArrayList;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment
{
	private static final String tag = NavigationDrawerFragment.class.getSimpleName();

	/**
	 * Parallel lists: childItems.get(i) holds the sub-entries of items.get(i), and an empty list
	 * marks group i as a leaf; onCreate adds exactly one childItems entry per group so both lists
	 * stay the same size, which selectItem relies on.
	 */
	private ArrayList<NavigationItem> items;
	private ArrayList<ArrayList<NavigationItem>> childItems;

	private ExpandableListView listView;
	private DrawerLayout drawerLayout;
	private LinearLayout rootView;

	private NavigationDrawerCallbacks callbacks;

	private ActionBarDrawerToggle drawerToggle;
	private View drawerView;

	/**
	 * Whether the user has already seen the drawer; read from the default shared preferences in
	 * onCreate, and while false setUp opens the drawer on its own.
	 */
	private boolean learned;
	/**
	 * True when onCreate received saved state, which keeps setUp from opening the drawer again
	 * after recreation.
	 */
	private boolean restored;

	/**
	 * Static, so every instance shares them and they outlast recreation; selectedChild -1 means
	 * the group itself is selected, and the defaults point at the start-journey group.
	 */
	private static int selectedGroup = 0;
	private static int selectedChild = -1;

	public static ArrayList<ArrayList<NavigationItem>> getChildItems(NavigationDrawerFragment fragment) {
		return fragment.childItems;
	}

	/**
	 * The checked state is set only once the list exists; selectItem with child -1 then notifies
	 * the host but leaves the saved selection unchanged for groups that have children.
	 */
	public static void selectGroup(NavigationDrawerFragment fragment, int groupPosition) {
		if (fragment.listView != null) {
			fragment.listView.setItemChecked(groupPosition, true);
		}
		fragment.selectItem(groupPosition, -1);
	}

	public static void selectChild(NavigationDrawerFragment fragment, int groupPosition, int childPosition) {
		fragment.selectItem(groupPosition, childPosition);
	}

	/**
	 * Needs onCreateView to have run, since listView is used without a null check.
	 */
	public static void collapseAllGroups(NavigationDrawerFragment fragment) {
		for (int i = 0; i < fragment.items.size(); i++) {
			if (fragment.listView.isGroupExpanded(i)) {
				fragment.listView.collapseGroup(i);
			}
		}
	}

	public static String getLogTag() {
		return tag;
	}

	public static void refreshJourneyItem(NavigationDrawerFragment fragment) {
		fragment.updateJourneyItem();
	}

	public static boolean isLearned(NavigationDrawerFragment fragment) {
		return fragment.learned;
	}

	/**
	 * Sets only the in-memory flag; nothing here writes the preference that onCreate reads.
	 */
	public static boolean markLearned(NavigationDrawerFragment fragment) {
		fragment.learned = true;
		return true;
	}

	public static ActionBarDrawerToggle getDrawerToggle(NavigationDrawerFragment fragment) {
		return fragment.drawerToggle;
	}

	/**
	 * The host activity must implement NavigationDrawerCallbacks; a failed cast is rethrown with a
	 * message saying so.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try {
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		items = new ArrayList<NavigationItem>();
		childItems = new ArrayList<ArrayList<NavigationItem>>();

		// Group 0; updateJourneyItem swaps it between start journey and active journey by index,
		// so this entry must stay first.
		NavigationItem item = new NavigationItem();
		item.setStringId(R.string.start_journey_title);
		item.setImageId(R.drawable.ic_train);
		item.setClassToCall(StartJourneyFragment.class);
		items.add(item);
		childItems.add(new ArrayList<NavigationItem>());

		item = new NavigationItem();
		item.setStringId(R.string.network_info_title);
		item.setImageId(R.drawable.ic_weather);
		item.setUrlToCall(MainApplication.getProperty(TnTEnvProperty.INFO_URL));
		items.add(item);
		childItems.add(new ArrayList<NavigationItem>());

		item = new NavigationItem();
		item.setStringId(R.string.info_title);
		item.setImageId(R.drawable.ic_info);
		item.setClassToCall(InfoFragment.class);
		items.add(item);
		childItems.add(new ArrayList<NavigationItem>());

		item = new NavigationItem();
		item.setStringId(R.string.places_title);
		item.setImageId(R.drawable.ic_places);
		item.setClassToCall(PlacesFragment.class);
		items.add(item);
		childItems.add(new ArrayList<NavigationItem>());

		// Group 4; updateJourneyItem changes its title by index, so its position matters.
		item = new NavigationItem();
		item.setStringId(R.string.status_title);
		item.setImageId(R.drawable.ic_status);
		item.setClassToCall(StatusFragment.class);
		items.add(item);
		childItems.add(new ArrayList<NavigationItem>());

		item = new NavigationItem();
		item.setStringId(R.string.news_title);
		item.setImageId(R.drawable.ic_news);
		item.setUrlToCall(MainApplication.getProperty(TnTEnvProperty.NEWS_URL));
		items.add(item);
		childItems.add(new ArrayList<NavigationItem>());

		// The settings group has no target class or URL and only expands into the two children
		// below.
		item = new NavigationItem();
		item.setStringId(R.string.settings_title);
		item.setImageId(R.drawable.ic_settings);
		items.add(item);

		ArrayList<NavigationItem> subItems = new ArrayList<NavigationItem>();

		item = new NavigationItem();
		item.setStringId(R.string.settings_title_reminder);
		item.setImageId(R.drawable.ic_reminder);
		item.setClassToCall(ReminderSettingsFragment.class);
		subItems.add(item);

		item = new NavigationItem();
		item.setStringId(R.string.profile_title);
		item.setImageId(R.drawable.ic_person);
		item.setClassToCall(ProfileFragment.class);
		subItems.add(item);

		childItems.add(subItems);

		// The legal group, like settings, only groups the three URL entries below.
		item = new NavigationItem();
		item.setStringId(R.string.legal_title);
		item.setImageId(R.drawable.ic_eula);
		items.add(item);

		subItems = new ArrayList<NavigationItem>();

		item = new NavigationItem();
		item.setStringId(R.string.terms_title);
		item.setImageId(R.drawable.ic_terms);
		item.setUrlToCall(MainApplication.getProperty(TnTEnvProperty.TERMS_URL));
		subItems.add(item);

		item = new NavigationItem();
		item.setStringId(R.string.imprint_title);
		item.setImageId(R.drawable.ic_imprint);
		item.setUrlToCall(MainApplication.getProperty(TnTEnvProperty.IMPRINT_URL));
		subItems.add(item);

		item = new NavigationItem();
		item.setStringId(R.string.privacy_title);
		item.setImageId(R.drawable.ic_privacy);
		item.setUrlToCall(MainApplication.getProperty(TnTEnvProperty.PRIVACY_URL));
		subItems.add(item);

		childItems.add(subItems);

		// Must follow the list building, because it reads items at indices 0 and 4.
		updateJourneyItem();

		// Read in the flag indicating whether or not the user has demonstrated awareness of the drawer.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		learned = sp.getBoolean("navigation_drawer_learned", false);

		if (savedInstanceState != null) {
			restored = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The adapter is built on the action bar's themed context, so it needs the hosting
		// ActionBarActivity to be attached.
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		listView = (ExpandableListView) rootView.findViewById(R.id.drawer_list_view);
		listView.setOnGroupClickListener(new NavigationGroupClickListener(this));
		listView.setOnChildClickListener(new NavigationChildClickListener(this));

		NavigationItemAdapter adapter = new NavigationItemAdapter(getActionBar().getThemedContext(), items, childItems);
		listView.setAdapter(adapter);

		// Restore the previously selected group or child
		if (selectedChild == -1) {
			// Restores the highlight from the static fields: a group alone when selectedChild is
			// -1, otherwise the child inside selectedGroup.
			listView.setSelectedGroup(selectedGroup);
		} else {
			listView.setSelectedChild(selectedGroup, selectedChild, true);
		}

		// handle version
		TextView versionTextView = (TextView) rootView.findViewById(R.id.version);
		// A non-empty extra test version replaces the normal app version, so the label becomes
		// "Version " followed by whichever of the two is used.
		String extraVersion = MainApplication.getProperty(TnTEnvProperty.APP_VERSION_EXTRA_TEST);
		String version = "Version ";
		if (extraVersion.isEmpty()) {
			version += MainApplication.getProperty(TnTProperty.APP_VERSION);
		} else {
			version += extraVersion;
		}
		versionTextView.setText(version);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Select the first item in the navigation list on app start
		boolean appStart = getActivity().getIntent().getBooleanExtra("app_start", false);
		if (appStart) {
			selectItem(0, -1);
			getActivity().getIntent().removeExtra("app_start");
		} else {
			// in any other case select item that is saved in fields
			selectItem(selectedGroup, selectedChild);
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The check-in state and profile may have changed while paused, so both are recomputed
		// each time the fragment resumes.
		updateJourneyItem();
		updateProfileView();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// With callbacks null, selectItem skips both notifying and storing the selection.
		callbacks = null;
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	/*
     * Users of this fragment must call this method to setup the navigation drawer interactions.
     * @param fragmentId The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// The drawer view is looked up in the activity by fragmentId, and openDrawer, closeDrawer
		// and isDrawerOpen all use it.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		// ActionBarDrawerToggle ties together the the proper interactions between the navigation drawer and the action bar app icon.
		drawerToggle = new NavigationDrawerToggle(this, getActivity(), this.drawerLayout);

		// If the user hasn't 'learned' about the drawer, open it (unless the fragment is being restored)
		if (!learned && !restored) {
			this.drawerLayout.openDrawer(drawerView);
		}

    	// Defer code dependent on restoration of previous instance state.
		this.drawerLayout.post(new NavigationDrawerSyncRunnable(this));
		// Registering the toggle as drawer listener is what makes it react to drawer opening and
		// closing.
		this.drawerLayout.setDrawerListener(drawerToggle);
	}

	/**
	 * During CHECKIN, group 0 leads to ActiveJourneyFragment and group 4 gets the current-status
	 * title; any other flag restores the start-journey class and the default titles. With no user
	 * status or state object nothing changes.
	 */
	private void updateJourneyItem()
	{
		UserStatus userStatus = MainApplication.getUserStatus();
		if (userStatus != null) {
			SPState state = userStatus.getStateObject();
			if (state != null) {
				SPStateFlag stateFlag = state.getStateFlag();

				NavigationItem itemToChange = items.get(0);
				NavigationItem itemToChangeStatus = items.get(4);

				if (SPStateFlag.CHECKIN.equals(stateFlag)) {
					itemToChange.setClassToCall(ActiveJourneyFragment.class);
					itemToChange.setStringId(R.string.active_journey_title);
					itemToChangeStatus.setStringId(R.string.current_status_title);
				} else {
					itemToChange.setClassToCall(StartJourneyFragment.class);
					itemToChange.setStringId(R.string.start_journey_title);
					itemToChangeStatus.setStringId(R.string.status_title);
				}
			}
		}
	}

	/**
	 * The drawer is closed first on every selection. A group with children, e.g. selectItem(6, -1)
	 * for settings, still sends the group's item to the host but keeps the previous saved
	 * selection; selectItem(6, 1) stores group 6 and child 1 and sends the profile entry.
	 */
	private void selectItem(int groupPosition, int childPosition) {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}

		if (callbacks != null) {
			NavigationItem selectedItem = null;
			if (childPosition == -1) {
				ArrayList<NavigationItem> children = childItems.get(groupPosition);
				if (children.isEmpty()) {
					// don't select group if it has children
					selectedGroup = groupPosition;
					selectedChild = childPosition;
				}
				selectedItem = items.get(groupPosition);
			} else {
				selectedGroup = groupPosition;
				selectedChild = childPosition;
				selectedItem = childItems.get(groupPosition).get(childPosition);
			}
			callbacks.onNavigationDrawerItemSelected(selectedItem);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Forward the new configuration the drawer toggle component.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes the home or up button to open or close the drawer; anything else
		// falls through.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the support action bar of the hosting activity.
	 */
	private ActionBar getActionBar()
	{
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Callbacks interface that all activities using this fragment must implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(NavigationItem item);
	}

	/**
	 * Needs rootView from onCreateView and a non-null user status; the label is the preferred
	 * discount card followed by ", " when one is set, then the private or business profile text.
	 */
	public void updateProfileView() {
		((ImageView) rootView.findViewById(R.id.profile_icon)).setImageDrawable(getResources().getDrawable(
				getProfileIconId()));

		TextView accountType = (TextView) rootView.findViewById(R.id.account_type);
		StringBuffer accountTypeFinalText = new StringBuffer();

		UserStatus userStatus = MainApplication.getUserStatus();
		SPState state = userStatus.getStateObject();

		if (state != null){
			String discountCard = state.getCustomerData().getPreferredDiscountCardType();
			if (discountCard != null && !discountCard.isEmpty()){
				accountTypeFinalText.append(discountCard).append(", ");
			}
		}

		UserPreferences userPrefs = MainApplication.getUserPrefs();
		CustomerType customerType = userPrefs.getCustomerType();

		if (customerType.equals(CustomerType.PRIVATE)) {
			accountTypeFinalText.append(getString(R.string.private_profile));
		} else if (customerType.equals(CustomerType.BUSINESS)) {
			accountTypeFinalText.append(getString(R.string.business_profile));
		}
		accountType.setText(accountTypeFinalText);
	}

	/**
	 * The generic person icon is used when no email is stored or the type is private; only a
	 * business profile with an email gets the business icon.
	 */
	protected int getProfileIconId() {
		UserPreferences userPrefs = MainApplication.getUserPrefs();
		boolean returnGenericIcon = userPrefs.getUserEmailAddress().equals("")
				|| CustomerType.PRIVATE == userPrefs.getCustomerType();

		return returnGenericIcon ? R.drawable.ic_person : R.drawable.ic_person_business;
	}

}
