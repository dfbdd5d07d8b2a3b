package de.db.tnt.app.screens.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import de.db.tnt.app.R;

/**
 * Specific implementation of action bar drawer toggle
 */
public final class NavigationDrawerToggle extends ActionBarDrawerToggle
{
	final NavigationDrawerFragment fragment;

	// To check if journey item needs to be updated
	private boolean sliding = false;

	public NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout)
	{
		// The three ids are the drawer image and the open and close content descriptions expected
		// by ActionBarDrawerToggle.
		super(activity, drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		this.fragment = fragment;
	}

	@Override
	public final void onDrawerClosed(View view)
	{
		super.onDrawerClosed(view);

		// getActivity() returns null once the fragment is detached, hence the isAdded guard.
		if (fragment.isAdded())
		{
			// Collapse all items if drawer closed after item has been clicked
			NavigationDrawerFragment.collapseAllGroups(fragment);

			fragment.getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()

			sliding = false; // close event received
		}
	}

	@Override
	public final void onDrawerSlide(View drawerView, float slideOffset)
	{
		// Slide events arrive many times per gesture. The flag limits the journey and profile
		// refresh to the first one until onDrawerClosed resets it.
		if (!sliding)
		{
			NavigationDrawerFragment.refreshJourneyItem(fragment); // to display journey expansion icon and update journey content
			fragment.updateProfileView(); // to show last update time on profile appropriately
			sliding = true; // open event received
		}

		super.onDrawerSlide(drawerView, slideOffset);
	}

	/**
	 * Called when a drawer has settled in a completely open state.
	 * The drawer is interactive at this point.
	 *
	 * @param drawerView Drawer view that is now open
	 */
	@Override
	public final void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);

		if (fragment.isAdded())
		{
			// The first full open marks the drawer as learned, in memory and in the default
			// preferences; apply() writes in the background.
			if (!NavigationDrawerFragment.isLearned(fragment))
			{
				NavigationDrawerFragment.markLearned(fragment);

				PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("navigation_drawer_learned", true).apply();
			}

			fragment.getActivity().supportInvalidateOptionsMenu();
		}
	}
}
