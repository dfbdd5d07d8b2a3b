/*
 * Plain holder for a list row's two icons and its title TextView.
 */
package de.db.tnt.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
	public ImageView leftIcon;
	public ImageView rightIcon;
	public TextView titleText;
}
