/*
 * Builds the status-bar notification for the current check-in from the journey kept in the
 * application's user status. The station name becomes the title, the travel class and discount
 * card form the text, and a tap reopens TouchActivityNew. One of three platform paths, chosen by
 * API level, assembles the notification.
 */
package de.db.tnt.app.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.screens.TouchActivityNew;
import de.db.tnt.app.transferobjects.SPJourney;
import de.db.tnt.app.transferobjects.enums.TravelClass;

public class NotificationBuilder {
	/**
	 * This method builds a notification for a specific check-in.
	 * 
	 * @param mCtx is the context
	 * @return an object of Notification
	 */
	@SuppressWarnings("deprecation")
	public static Notification getNotification(Context mCtx) {
		// Reads shared application state; nothing below checks the journey, its check-in or its
		// profile for null.
		SPJourney sPJourney = MainApplication.getUserStatus()
				.getStateObject().getTravelData();
		Notification notification;

		// ---------------------------------------------------------------------------
		// Build main information
		// ---------------------------------------------------------------------------
		String contentTitle = sPJourney.getCheckIn().getStationName();

		// ---------------------------------------------------------------------------
		// Build subtext
		// ---------------------------------------------------------------------------
		StringBuilder sb = new StringBuilder();
		String tickerText = mCtx.getString(R.string.checked_in_headline) + " "
				+ sPJourney.getCheckIn().getStationName();

		// first or second class
		TravelClass travelClassId = sPJourney.getJourneyProfile().getTravelClass();

		// Only first and second class add a label; for any other value with a discount card, the
		// text starts with ", " followed by the card type.
		if (travelClassId == TravelClass.FIRST_CLASS) {
			sb.append(mCtx.getString(R.string.ticket_prod_border_name_1wa));
		} else if (travelClassId == TravelClass.SECOND_CLASS) {
			sb.append(mCtx.getString(R.string.ticket_prod_border_name_2wa));
		}

		// discount card type
		if (sPJourney.getJourneyProfile().getDiscountCardType() != null) {
			sb.append(", ");
			sb.append(sPJourney.getJourneyProfile().getDiscountCardType());
		}

		// ---------------------------------------------------------------------------
		// Start the activity if the user taps on the notification
		// ---------------------------------------------------------------------------
		Intent contentIntent = new Intent(mCtx, TouchActivityNew.class);
		// CLEAR_TOP reuses an existing TouchActivityNew instead of stacking another; NEW_TASK lets
		// the intent start from a context that is not an activity.
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contentIntent.putExtra("intent_set_restart", true);
		// With request code 0 and flags 0, later calls get the existing matching PendingIntent
		// with its first extras, which are identical here.
		PendingIntent notificationIntent = PendingIntent.getActivity(mCtx, 0, contentIntent, 0);

		// Exactly API 10 uses the deprecated constructor, 16 and above use build(), and the
		// remaining levels use getNotification().
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
			String text = sb.toString();
			notification = new Notification(R.drawable.db_info_icon_white, tickerText, System
					.currentTimeMillis());
			notification.setLatestEventInfo(mCtx, contentTitle, text, notificationIntent);
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			String text = sb.toString();

			notification = new Notification.Builder(mCtx).setSmallIcon(
					R.drawable.db_info_icon_white).setTicker(tickerText).setContentTitle(
					contentTitle).setContentText(text).setContentIntent(notificationIntent).build();
		}else{
			String text = sb.toString();
			notification = new Notification.Builder(mCtx).setSmallIcon(
					R.drawable.db_info_icon_white).setTicker(tickerText).setContentTitle(
					contentTitle).setContentText(text).setContentIntent(notificationIntent).getNotification();
		}
		// Returned without being posted; showing it is left to the caller.
		return notification;
	}
}
