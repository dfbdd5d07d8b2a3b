/*
 * Adapter for the expandable navigation drawer. Groups and children are parallel lists, with the
 * child list at index i belonging to group i. Both kinds of row are built by bindItem from their
 * own layout. Group rows also show or hide an arrow that follows the expanded state.
 */
package de.db.tnt.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.db.tnt.app.R;
import de.db.tnt.app.util.NavigationItem;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer. children runs parallel to groups; a group with an empty list has
 * no children and shows no indicator.
 */
public class NavigationItemAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final ArrayList<NavigationItem> groups;
	private final ArrayList<ArrayList<NavigationItem>> children;

	public NavigationItemAdapter(Context context, ArrayList<NavigationItem> groups, ArrayList<ArrayList<NavigationItem>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// children needs an entry for every group index, or get throws IndexOutOfBoundsException.
		return children.get(groupPosition).size();
	}

	@Override
	public NavigationItem getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public NavigationItem getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// bindItem leaves the holder in the view's tag, so it can be read back on the next line.
		convertView = bindItem(getGroup(groupPosition), R.layout.navigation_drawer_item, convertView, parent);
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		// Example: an empty children.get(2) gives group 2 a row with icon and title only.
		if (getChildrenCount(groupPosition) == 0) {
			holder.rightIcon.setVisibility(View.GONE);
		} else {
			holder.rightIcon.setVisibility(View.VISIBLE);
			// Set on every bind, since a recycled group row keeps its old arrow.
			holder.rightIcon.setImageResource(isExpanded ? R.drawable.view_arrow_up : R.drawable.view_arrow_down);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return bindItem(getChild(groupPosition, childPosition), R.layout.navigation_drawer_child_item, convertView, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so clicks on them reach the list's child click handling.
		return true;
	}

	/**
	 * Sets icon and title of a row. The child layout has no indicator, so rightIcon stays null
	 * there.
	 */
	private View bindItem(NavigationItem item, int layoutRes, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		// ExpandableListView recycles group and child views separately, so a recycled view comes
		// from the same layoutRes.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
			holder = new ItemViewHolder();
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.nav_item_icon);
			holder.titleText = (TextView) convertView.findViewById(R.id.nav_item_text);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.nav_item_indicator);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// Both are resource ids. They are set on every bind, so a recycled row shows the new item.
		holder.leftIcon.setImageResource(item.getImageId());
		holder.titleText.setText(item.getStringId());
		return convertView;
	}
}
