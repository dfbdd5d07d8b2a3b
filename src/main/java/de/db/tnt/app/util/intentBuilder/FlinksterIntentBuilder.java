/*
 * Reuses the geo intent of the other builder and swaps only its target package, so both intents
 * carry the same URI.
 */
package de.db.tnt.app.util.intentBuilder;

import android.content.Intent;

import de.db.tnt.app.transferobjects.SPCoordinate;

/**
 * Builds the intent that opens the Flinkster app at a position.
 */
public class FlinksterIntentBuilder {

	/**
	 * setPackage replaces the package the other builder set, because an intent holds only one.
	 */
	private static final String PACKAGE_NAME = "de.bahn.flinkster";

	/**
	 * @param coordinate the position in micro degrees
	 * @return a geo intent that only the Flinkster app may take; starting it throws
	 *         ActivityNotFoundException when the app is missing or does not take it
	 */
	public static Intent buildSearchIntent(SPCoordinate coordinate) {
		// The same geo intent as for Call a Bike, for the Flinkster app.
		return CallABikeIntentBuilder.buildSearchIntent(coordinate).setPackage(PACKAGE_NAME);
	}
}
