/*
 * Lists the saved place reminders and lets the user add new ones from the options menu. Each
 * resume opens the database, builds a fresh PlaceReminderDao over its handle, wires the list's
 * click listeners and posts a ReminderListUpdater, and onPause closes the database again, so the
 * DAO is only usable between onResume and onPause. The static accessors give the listener and
 * callback classes of this screen access to the fragment's DAO, list, selected reminder id and
 * action mode, which they share through this instance.
 */
package de.db.tnt.app.screens.fragments.reminders;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.db.PlaceReminderDao;
import de.db.tnt.app.db.TnTDatabase;
import de.db.tnt.app.screens.ReminderPlaceActivity;

public class ReminderPlacesFragment extends Fragment {
	
	private View rootView;
	private ListView listView;
	private ActionMode actionMode;
	private TnTDatabase database;
	private PlaceReminderDao placeDao;
	/**
	 * Id of the reminder picked in the list; 0 until a listener stores one through
	 * setSelectedReminderId.
	 */
	private long selectedId = 0;
	private static final String TAG = ReminderPlacesFragment.class.getSimpleName();
	private final ActionMode.Callback actionModeCallback = new ReminderActionModeCallback(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Without this call, onCreateOptionsMenu is not invoked for this fragment and the add
		// button never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new TnTDatabase(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_fragment_reminder_places, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		database.open();
		// A new DAO is built on every resume because onPause closes the database whose handle the
		// previous DAO wrapped.
		placeDao = new PlaceReminderDao(database.getDatabase());
		setupListView();

	}

	@Override
	public void onPause() {
		super.onPause();
		database.close();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_places_reminder, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.add_place_reminder) {
			Intent reminderPlaceIntent = new Intent(getActivity(), ReminderPlaceActivity.class);
			// Request code 125 marks this launch so its result can be told apart in the result
			// callback.
			startActivityForResult(reminderPlaceIntent, 125);
		}
		return super.onOptionsItemSelected(item);
	}

	private void setupListView() {

		// Runs on every resume and on each refreshList, so the listeners are set again each time
		// and always hold this fragment.
		listView = (ListView) rootView.findViewById(R.id.places_list);
		listView.setOnItemClickListener(new ReminderPlaceClickListener(this));
		listView.setOnItemLongClickListener(new ReminderPlaceLongClickListener(this));

		// View.setAlpha needs API 11, so the dimming is skipped on API 10; this check excludes
		// only that level.
		if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD_MR1) {
			boolean isActive = MainApplication.getDevicePrefs().isReminderActive();
			updateListView(isActive);
		}
		// The Handler is created on the calling thread, so the updater runs on a later pass of
		// that thread's message queue, after this method returns.
		new Handler().post(new ReminderListUpdater(this));

	}

	/**
	 * Shows reminders as switched off by drawing the list at half opacity (0.5) and at full
	 * opacity (1.0) when active; nothing happens if the layout has no list.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void updateListView(boolean isActive) {
		View listViewShadow = rootView.findViewById(R.id.places_list);
		if (listViewShadow != null) {
			if (isActive) {
				listViewShadow.setAlpha((float) 1.0);
			} else {
				listViewShadow.setAlpha((float) 0.5);
			}
		}
	}

	// Accessors used by the listener and callback classes of this screen.

	public static String getLogTag() {
		return TAG;
	}

	public static PlaceReminderDao getReminderDao(ReminderPlacesFragment fragment) {
		return fragment.placeDao;
	}

	public static ListView getListView(ReminderPlacesFragment fragment) {
		return fragment.listView;
	}

	public static View getRootView(ReminderPlacesFragment fragment) {
		return fragment.rootView;
	}

	public static long getSelectedReminderId(ReminderPlacesFragment fragment) {
		return fragment.selectedId;
	}

	/**
	 * Returns the id it stored, so a caller can assign and use it in one expression.
	 */
	public static long setSelectedReminderId(ReminderPlacesFragment fragment, long selectedId) {
		fragment.selectedId = selectedId;
		return selectedId;
	}

	public static ActionMode getActionMode(ReminderPlacesFragment fragment) {
		return fragment.actionMode;
	}

	public static ActionMode setActionMode(ReminderPlacesFragment fragment, ActionMode actionMode) {
		fragment.actionMode = actionMode;
		return actionMode;
	}

	public static ActionMode.Callback getActionModeCallback(ReminderPlacesFragment fragment) {
		return fragment.actionModeCallback;
	}

	/**
	 * Runs the whole setup again: it looks the list up, sets its listeners, updates the dimming
	 * and posts a new updater.
	 */
	public static void refreshList(ReminderPlacesFragment fragment) {
		fragment.setupListView();
	}

}
