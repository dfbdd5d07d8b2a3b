package de.db.tnt.app.util.intentBuilder;

import android.content.Intent;
import android.net.Uri;

import de.db.tnt.app.transferobjects.SPCoordinate;
import de.db.tnt.app.util.GeoCalculation;

import java.util.Locale;

/**
 * Builds the intent that opens the Flinkster app at a position.
 */
public class FlinksterIntentBuilder {

	private static final String PACKAGE_NAME = "de.bahn.flinkster";

	/**
	 * @param coordinate the position in micro degrees
	 * @return a geo intent that only the Flinkster app may take; starting it throws
	 *         ActivityNotFoundException when the app is missing or does not take it
	 */
	public static Intent buildSearchIntent(SPCoordinate coordinate) {
		// Six decimals are exactly the micro degrees; Locale.US keeps the decimal point.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "geo:%f,%f",
				GeoCalculation.longToDouble(coordinate.getLatitude()),
				GeoCalculation.longToDouble(coordinate.getLongitude()))));
		intent.setPackage(PACKAGE_NAME);
		return intent;
	}
}
