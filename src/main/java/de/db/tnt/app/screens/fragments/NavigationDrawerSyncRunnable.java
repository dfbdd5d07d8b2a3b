/*
 * When run, syncs the drawer toggle icon with the drawer's current open or closed state, fetching
 * the toggle from the fragment.
 */
package de.db.tnt.app.screens.fragments;

public final class NavigationDrawerSyncRunnable implements Runnable
{
	final NavigationDrawerFragment fragment;

	public NavigationDrawerSyncRunnable(NavigationDrawerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void run()
	{
		NavigationDrawerFragment.getDrawerToggle(fragment).syncState();
	}
}
