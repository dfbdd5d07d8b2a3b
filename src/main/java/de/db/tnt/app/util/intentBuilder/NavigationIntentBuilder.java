/*
 * Prefers the google.navigation scheme for routing. It falls back to a plain geo URI when the
 * package manager finds no activity for that scheme.
 */
package de.db.tnt.app.util.intentBuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Builds the intent that starts a navigation to a position.
 */
public class NavigationIntentBuilder {

	/**
	 * @param context the context whose package manager is asked for a navigation app
	 * @param position the destination in degrees
	 * @return a navigation intent if an installed app takes one, otherwise a geo intent for any
	 *         map app
	 */
	public static Intent buildNavigationIntent(Context context, LatLng position) {
		// Locale.US forces a dot as the decimal separator, since a German locale would make %f
		// write a comma inside the pair. Example: 52.5 and 13.4 become "52.500000,13.400000".
		String coordinates = String.format(Locale.US, "%f,%f", position.latitude, position.longitude);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + coordinates));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			// The destination is also passed as the query, so map apps place a marker there.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coordinates + "?q=" + coordinates));
		}
		return intent;
	}
}
