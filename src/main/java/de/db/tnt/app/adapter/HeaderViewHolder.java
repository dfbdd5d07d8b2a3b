/*
 * Plain holder for a list row's header TextView, filled and read by adapter code.
 */
package de.db.tnt.app.adapter;

import android.widget.TextView;

public final class HeaderViewHolder {
	public TextView headerText;
}
