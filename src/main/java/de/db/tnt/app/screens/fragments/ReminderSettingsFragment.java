/*
 * Builds a reminder settings screen with two tabs, time and places, held in a FragmentTabHost,
 * plus three checkboxes bound to the device preferences for active, vibrate and beep. onCreateView
 * builds the tabs, onActivityCreated re-selects the tab index that onTabChanged keeps in
 * currentTab, and onResume binds the checkboxes and status text on every resume. The static
 * applyReminderState and refreshStatusText are called with this fragment by the checkbox click
 * listeners. applyReminderState stores the new state; while the user is checked in it starts or
 * stops geofencing and may stop a pending timer reminder, and then it refreshes the places list.
 * The localized tab titles serve as tab ids and also as the tags for looking up the child
 * fragments.
 */
package de.db.tnt.app.screens.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.locationtracking.geofence.GeofenceUtils;
import de.db.tnt.app.screens.ReminderTimeActivity;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.screens.fragments.reminders.ReminderPlacesFragment;
import de.db.tnt.app.screens.fragments.reminders.ReminderTimeFragment;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;

/**
 * Fragment for the reminder settings, showing the time and places reminders in tabs.
 * 
 */
public class ReminderSettingsFragment extends TnTFragment implements TabHost.OnTabChangeListener {
    private static final String TAG = ReminderSettingsFragment.class.getSimpleName();
    public static final String EXTRA_SHOW_TIME_ACTIVITY = "EXTRA_SHOW_TIME_ACTIVITY";
    public static final String TAB_PLACES = "tab_places";
    public static final String TAB_TIME = "tab_time";
    private FragmentTabHost tabHost;
    private TextView statusText;
    private int currentTab;
    private View rootView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reminder_settings, null);

        if (rootView != null) {
            tabHost = (FragmentTabHost) rootView.findViewById(R.id.tabhost);
            // setup must run before any addTab; the tab fragments go into tabContent under the
            // child fragment manager, which is where applyReminderState looks them up.
            tabHost.setup(getActivity(), getChildFragmentManager(), R.id.tabContent);

            // The spec tag is the localized title, so it is also the id onTabChanged receives and
            // the tag used by findFragmentByTag. Tabs added in this order give time index 0 and
            // places index 1, which match the currentTab values.
            tabHost.addTab(setIndicator(tabHost.newTabSpec(getString(R.string.reminder_time_title))),
                    ReminderTimeFragment.class, null);

            tabHost.addTab(setIndicator(tabHost.newTabSpec(getString(R.string.reminder_places_title))),
                    ReminderPlacesFragment.class, null);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance keeps currentTab when the view is rebuilt after a configuration
        // change, so the next line can re-select the tab the user last had open.
        setRetainInstance(true);
        tabHost.setOnTabChangedListener(this);
        tabHost.setCurrentTab(currentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TouchActivityNew) this.getActivity()).onSectionAttached(getString(R.string.general_reminder));
        // statusText is bound here, so onResume must have run before refreshStatusText can update
        // it.
        statusText = (TextView) rootView.findViewById(R.id.reminder_settings_status);
        updateStatusText();

        final CheckBox reminderActiveCheckBox = (CheckBox) rootView.findViewById(R.id.reminder_active_cb);
        // Each checkbox is re-read from the preferences on every resume, and a fresh listener
        // replaces the previous one.
        reminderActiveCheckBox.setChecked(MainApplication.getDevicePrefs().isReminderActive());
        reminderActiveCheckBox.setOnClickListener(new ReminderSettingsClickListener(this, reminderActiveCheckBox));

        final CheckBox reminderVibrateCheckBox = (CheckBox) rootView.findViewById(R.id.reminder_vibrate_cb);
        reminderVibrateCheckBox.setChecked(MainApplication.getDevicePrefs().hasReminderVibration());
        reminderVibrateCheckBox.setOnClickListener(new ReminderVibrateClickListener(this, reminderVibrateCheckBox));

        final CheckBox reminderBeepCheckBox = (CheckBox) rootView.findViewById(R.id.reminder_beep_cb);
        reminderBeepCheckBox.setChecked(MainApplication.getDevicePrefs().hasReminderBeep());
        reminderBeepCheckBox.setOnClickListener(new ReminderBeepClickListener(this, reminderBeepCheckBox));

        if (this.getActivity().getIntent().hasExtra(EXTRA_SHOW_TIME_ACTIVITY)) {
            // The extra is removed before ReminderTimeActivity starts, so coming back from it
            // resumes this fragment without opening it a second time.
            this.getActivity().getIntent().removeExtra(EXTRA_SHOW_TIME_ACTIVITY);
            startActivity(new Intent(this.getActivity(), ReminderTimeActivity.class));
        }
    }

    @Override
    public void onTabChanged(final String tabId) {
        // The tab ids are the localized titles given in onCreateView. Other ids leave currentTab
        // unchanged.
        if (getString(R.string.reminder_time_title).equals(tabId)) {
            currentTab = 0;
        }
        else if (getString(R.string.reminder_places_title).equals(tabId)) {
            currentTab = 1;
        }
    }

    private void updateStatusText() {
        if (MainApplication.getDevicePrefs().isReminderActive()) {
            statusText.setText(R.string.reminder_active);
        }
        else {
            statusText.setText(R.string.reminder_inactive);
        }
    }

    /**
     * Static method for refreshing reminder status text.
     * @param frag
     */
    public static void refreshStatusText(final ReminderSettingsFragment frag) {
        frag.updateStatusText();
    }

    /**
     * Applies a changed reminder state, and changes the geofencing and timer reminder accordingly.
     * @param frag
     * @param active
     */
    public static void applyReminderState(final ReminderSettingsFragment frag, final boolean active) {
        // The preference is written whatever the journey state; geofencing and timers below are
        // touched only while checked in.
        MainApplication.getDevicePrefs().setReminderActive(active);

        if (MainApplication.getUserStatus().getStateObject().getStateFlag().equals(SPStateFlag.CHECKIN)) {
            MainApplication.setReminderMillis(System.currentTimeMillis());

            if (active) {
                GeofenceUtils.startGeofencing(frag.getActivity().getApplicationContext());
            }
            else {
                GeofenceUtils.stopGeofencing(frag.getActivity().getApplicationContext());
            }

            // Only a deactivation with a nonzero pending reminder time stops the timer; a value of
            // 0 skips the lookup.
            if (!active && MainApplication.getDevicePrefs().getPendingReminderMillis() != 0L) {
                final ReminderTimeFragment timerFrag =
                    (ReminderTimeFragment) frag.getChildFragmentManager().findFragmentByTag(
                        frag.getString(R.string.reminder_time_title));

                // FragmentTabHost creates a tab's fragment only when that tab is first shown, so
                // the lookup can return null.
                if (timerFrag != null) {
                    timerFrag.stopTimerReminder();
                }
            }
        }

        // The places list is refreshed on every API level except 10 (GINGERBREAD_MR1), whether or
        // not the user is checked in.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.GINGERBREAD_MR1) {
            final ReminderPlacesFragment placesFrag =
                (ReminderPlacesFragment) frag.getChildFragmentManager().findFragmentByTag(
                    frag.getString(R.string.reminder_places_title));

            if (placesFrag != null) {
                placesFrag.updateListView(active);
            }
        }
    }

    /**
     * Sets tab indicator.
     * @param spec
     * @return
     */
    public TabHost.TabSpec setIndicator(final TabHost.TabSpec spec) {
        // The tab widget is passed as the parent only to resolve layout params; attachToRoot false
        // leaves attaching to spec.setIndicator.
        View indicatorView =
            LayoutInflater.from(getActivity()).inflate(R.layout.preference_tabs_indicator, tabHost.getTabWidget(),
                false);

        if (indicatorView != null) {
            final TextView tv = (TextView) indicatorView.findViewById(android.R.id.title);
            // The label is the spec tag, which is the localized title set in onCreateView.
            tv.setText(spec.getTag());
        }

        return spec.setIndicator(indicatorView);
    }
}
