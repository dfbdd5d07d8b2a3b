/*
 * Plain holder for the single label TextView of a list row.
 */
package de.db.tnt.app.adapter;

import android.widget.TextView;

public final class TextViewHolder {
	public TextView label;
}
