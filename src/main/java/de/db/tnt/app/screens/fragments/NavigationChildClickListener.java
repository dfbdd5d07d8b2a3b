/*
 * Passes a child click in the navigation list to the drawer fragment, which selects the item by
 * group and child position.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Responsible for navigation item that have children, identified by group and child position
 */
public final class NavigationChildClickListener implements ExpandableListView.OnChildClickListener
{
	final NavigationDrawerFragment fragment;

	public NavigationChildClickListener(NavigationDrawerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onChildClick(final ExpandableListView parent, final View clickedView, final int groupPosition, final int childPosition, final long id)
	{
		NavigationDrawerFragment.selectChild(fragment, groupPosition, childPosition);

		// Returning true marks the click as handled, so the list applies no default child-click
		// behaviour.
		return true;
	}
}
