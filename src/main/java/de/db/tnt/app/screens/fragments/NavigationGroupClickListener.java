/*
 * Selects a navigation group on click only when it has no child items; groups with children are
 * left to the list's default expand and collapse.
 */
package de.db.tnt.app.screens.fragments;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Selects navigation groups that have no children
 */
public final class NavigationGroupClickListener implements ExpandableListView.OnGroupClickListener
{
	final NavigationDrawerFragment fragment;

	public NavigationGroupClickListener(NavigationDrawerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onGroupClick(final ExpandableListView parent, final View clickedView, final int groupPosition, final long id)
	{
		// Only when group has no children!
		if (NavigationDrawerFragment.getChildItems(fragment).get(groupPosition).isEmpty())
		{
			NavigationDrawerFragment.selectGroup(fragment, groupPosition);

			return true;
		}
		else
		{
			// False lets the list expand or collapse the group itself.
			return false;
		}
	}
}
