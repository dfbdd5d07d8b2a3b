package de.db.tnt.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

public class PlayStoreUtil {

	/**
	 * Prefix for a package's Play Store page. The package name is appended as is, without
	 * encoding.
	 */
	public static final String MARKET_URL = "market://details?id=";

	/**
	 * @param packageName The identifier of the package to check.
	 * @param context The context to use. Must not be null.
	 */
	public static boolean isPackageInstalled(final String packageName, final Context context) {
		// True only if a package manager exists and knows the package. The GET_ACTIVITIES flag
		// does not change the result.
		final PackageManager packageManager = context.getPackageManager();

		if (packageManager != null) {
			try {
				packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			} catch (final NameNotFoundException e) {
				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * @param targetPackage The identifier of the package to link to.
	 * @return Returns an intent for the Google Play Store for a package.
	 */
	public static Intent buildGooglePlayIntent(final String targetPackage) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + targetPackage));
	}
}
