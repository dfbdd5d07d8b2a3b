/*
 * Shows the check-in barcodes on a two-page swipe view, one page for the UIC image and one for the
 * VDV image, each in a normal or an enlarged layout. onCreate builds the shared formatters, then
 * loadTravelData reads customer and journey data from the application's user status, decodes the
 * barcode images and inflates both normal layouts. The show and enlarge methods swap the single
 * child of each page container and fill it from fields computed once in loadTravelData.
 * updateClock writes the current time and the time since check-in into whichever time views exist;
 * it runs after every layout swap, and a ConductorTimerTask is scheduled every second while the
 * screen is resumed.
 */
package de.db.tnt.app.screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.db.tnt.app.MainApplication;
import de.db.tnt.app.R;
import de.db.tnt.app.model.UserStatus;
import de.db.tnt.app.transferobjects.SPBarcode;
import de.db.tnt.app.transferobjects.SPCustomerData;
import de.db.tnt.app.transferobjects.SPJourney;
import de.db.tnt.app.transferobjects.enums.SPBarcodeType;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.uielements.PageControl;
import de.db.tnt.app.uielements.SwipeView;
import de.db.tnt.app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

/**
 * Stellt die Barcode-Screens in normaler und vergrößerter Form zur Verfügung.
 */
public class ConductorActivity extends AbstractActionBarActivity {
	/** Tag für das Logging */
	private static final String TAG = ConductorActivity.class.getSimpleName();
	/** konstante zur Unterscheidung eines normal Reisenden mit NULL RabattCard oder DB BonusCard */
	public static final String BONUS = "bahn.bonus";

	/** Formatierer für die aktuelle Uhrzeit */
	private static SimpleDateFormat dateFormat;
	/** Formatierer für die Zeit */
	private static SimpleDateFormat timeFormat;
	/** Formatierer für Minuten */
	private static SimpleDateFormat minuteFormat;
	/** Formatierer für Stunden */
	private static SimpleDateFormat hourFormat;

	/** Handler für periodischen Task, der die Uhrzeiten refresht */
	private final Handler handler = new Handler();
	/** Timer für periodischen Uhren-Task */
	private final Timer timer = new Timer();

	/** Unser Task, der die Uhrzeiten refresht */
	private TimerTask clockTask;

	/** der rohe Text für die scrollenden News-Ticker */
	private String fullText = "";

	/** Anrede für die HTML-Text Section */
	private String salutation = "";
	/** Name des Kunden für die HTML-Text Section */
	private String fullName = "";
	/** Bahnhof für die HTML-Text Section */
	private String stationName = "";
	/** Datum für die HTML-Text Section */
	private String travelDate = "";
	/** Klasse für die HTML-Text Section */
	private String classLabel = "";
	/** Attribute für die HTML-Text Section */
	private String discountLabel = "";
	/** Kundennummer für die HTML-Text Section */
	private String customerNo = "";

	/** Container für den UIC-Barcode */
	private FrameLayout uicContainer;
	/** Container für den VDV-Barcode */
	private FrameLayout vdvContainer;
	/** Layout-Inflater zur Erstellung von Layouts für das VDV- und UIC-Layout */
	private LayoutInflater inflater;

	/** Das Barcode-Bild für UIC */
	private Bitmap uicBitmap = null;
	/** Das Barcode-Bild für VDV */
	private Bitmap vdvBitmap = null;

	/** Zeitpunkt des Check-ins */
	private long checkedInMillis;

	/**
	 * setzt die Uhren...
	 */
	public static void refreshClock(final ConductorActivity conductorActivity) {
		// Static entry point so code outside the instance can trigger updateClock; it touches
		// views, so it belongs on the thread that owns them.
		conductorActivity.updateClock();
	}

	/**
	 * liefert handler der activity
	 */
	public static Handler getHandler(final ConductorActivity activity) {
		// Hands out the Handler created with the activity, which is bound to the looper of the
		// thread that constructed it.
		return activity.handler;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_conductor);

		// The formatters are static, so every instance shares them and each onCreate replaces
		// them; they must exist before loadTravelData, because the layout methods it calls run
		// updateClock.
		dateFormat = new SimpleDateFormat(getString(R.string.date_pattern), Locale.GERMAN);
		timeFormat = new SimpleDateFormat(getString(R.string.time_pattern_barcode), Locale.GERMAN);
		minuteFormat = new SimpleDateFormat(getString(R.string.time_pattern_minutes), Locale.GERMAN);
		hourFormat = new SimpleDateFormat(getString(R.string.time_pattern_hours), Locale.GERMAN);

		loadTravelData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new task is made on every resume because a cancelled TimerTask cannot be scheduled
		// again; delay 0 gives a first run at once, then one every 1000 ms.
		clockTask = new ConductorTimerTask (this);
		timer.schedule(clockTask, 0, 1000);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (clockTask != null) {
			// Only the task is cancelled, so the Timer stays usable for the next onResume; the
			// timer itself is stopped in onDestroy.
			clockTask.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The Timer's thread ends with the screen.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Lädt die persistenten Daten für diesen Screen und bereitet die Barcode-Grafiken auf.
	 */
	private void loadTravelData() {
		final UserStatus status = MainApplication.getUserStatus();
		final SPCustomerData customerData = status.getStateObject().getCustomerData();
		final SPJourney travelData = status.getStateObject().getTravelData();
		salutation = customerData.getSalutation();
		fullName = customerData.getFirstName() + " " + customerData.getLastName();
		stationName = travelData.getCheckIn().getStationName();

		final UserStatus checkInStatus = MainApplication.getUserStatus();
		// Shifts the stored check-in time by the difference between the offset recorded at
		// check-in and the current offset, e.g. 1,000,000 - (5,000 - 2,000) = 997,000.
		checkedInMillis = checkInStatus.getCheckedInMillis()
				- (checkInStatus.getCheckedInTimeDifferenceMillis() - checkInStatus.getTimeDifferenceMillis());
		customerNo = customerData.getCustomerNo();

		// A corrected time in the future is clamped to now, so the elapsed time shown never starts
		// negative.
		if (new DateTime(checkedInMillis).isAfter(new DateTime())) {
			checkedInMillis = new DateTime().getMillis();
		}

		travelDate = DateUtil.convertToReadableFormat(travelData.getCheckIn().getDate(),
				DateUtil.getReadableDateTimeFormat(this));
		final TravelClass travelClass = travelData.getJourneyProfile().getTravelClass();

		// If the class is neither value, classLabel keeps its empty default.
		if (travelClass == TravelClass.FIRST_CLASS) {
			classLabel = getString(R.string.travel_class_one);
		} else if (travelClass == TravelClass.SECOND_CLASS)
			classLabel = getString(R.string.travel_class_two);

		// Card types whose lowercase form contains BONUS add nothing; any other non-null type is
		// appended after a comma, so type X yields ", X".
		if (travelData.getJourneyProfile().getDiscountCardType() != null && !travelData.getJourneyProfile().getDiscountCardType().toLowerCase().contains(BONUS)) {
			discountLabel = ", "
					+ travelData.getJourneyProfile().getDiscountCardType();
		}
		// Fields are joined with three spaces for the scrolling ticker: name, station, class plus
		// discount, date.
		fullText = fullName + "   " + stationName + "   " + classLabel
				+ discountLabel + "   " + travelDate;

		byte[] barcode;

		Bitmap bitmap;

		// Each barcode's bytes are decoded; a later barcode of the same type overwrites an earlier
		// one, other types are ignored, and bytes BitmapFactory cannot decode give a null image.
		for (final SPBarcode barcodeObj : travelData.getCheckIn().getBarcodes()) {
			barcode = barcodeObj.getBarcode();
			bitmap = BitmapFactory.decodeByteArray(barcode, 0, barcode.length);

			if (barcodeObj.getBarcodeType() == SPBarcodeType.UIC) {
				uicBitmap = bitmap;
			} else if (barcodeObj.getBarcodeType() == SPBarcodeType.VDV) {
				vdvBitmap = bitmap;
			}
		}

		final PageControl pagingModel = (PageControl) findViewById(R.id.pagingModel);
		final SwipeView swipeView = (SwipeView) findViewById(R.id.pager);

		uicContainer = new FrameLayout(this);
		vdvContainer = new FrameLayout(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The UIC container is added first, so it becomes the first page.
		swipeView.addView(uicContainer);
		swipeView.addView(vdvContainer);

		// The handlers do not use their view argument, so null is passed; both containers are
		// empty here and receive their normal layouts.
		showNormalBarcodeUIC(null);
		showNormalBarcodeVDV(null);

		swipeView.setPageControl(pagingModel);

	}

	/**
	 * zeigt den VDV-Barcode in normaler Größe an
	 * 
	 * @param view
	 *            die auslösende View
	 */
	public void showNormalBarcodeVDV(final View view) {
		// Keeps the container to one child: whichever normal or enlarged layout is shown gets
		// removed before the new one is inflated.
		if (vdvContainer.getChildAt(0) != null) {
			vdvContainer.removeViewAt(0);
		}

		// Inflating with the container as root attaches the layout, so the findViewById lookups
		// below reach its views through their vdv_ ids.
		inflater.inflate(R.layout.view_barcode_normal_vdv, vdvContainer);

		TextView textView = (TextView) findViewById(R.id.vdv_salutation);
		textView.setText(salutation);

		textView = (TextView) findViewById(R.id.vdv_name);
		textView.setText(fullName);

		textView = (TextView) findViewById(R.id.vdv_station);
		textView.setText(stationName);

		textView = (TextView) findViewById(R.id.vdv_additional);
		textView.setText(classLabel + discountLabel);

		textView = (TextView) findViewById(R.id.vdv_date);
		textView.setText(travelDate);

		textView = (TextView) findViewById(R.id.vdv_customer_id);
		textView.setText(customerNo);

		final ImageView imageView = (ImageView) findViewById(R.id.vdv_image);
		// vdvBitmap stays null when no VDV barcode was decoded, which leaves the image empty.
		imageView.setImageBitmap(vdvBitmap);

		textView = (TextView) findViewById(R.id.vdv_text);
		textView.setText(fullText);

		// Get the animation
		final AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.scroll_text);

		// start the animation
		final LinearLayout vdvBox = (LinearLayout) findViewById(R.id.vdv_box);
		// setAnimation attaches the scroll animation so it runs when the box is next drawn.
		vdvBox.setAnimation(animation);
		// Fills the freshly inflated time views at once instead of waiting for the next timer
		// tick.
		updateClock();
	}

	/**
	 * zeigt den UIC-Barcode in normaler Größe an
	 * 
	 * @param view
	 *            die auslösende View
	 */
	public void showNormalBarcodeUIC(final View view) {
		// Same steps as the VDV page, using the uic_ layout and ids.
		if (uicContainer.getChildAt(0) != null) {
			uicContainer.removeViewAt(0);
		}

		inflater.inflate(R.layout.view_barcode_normal_uic, uicContainer);

		TextView textView = (TextView) findViewById(R.id.uic_salutation);
		textView.setText(salutation);

		textView = (TextView) findViewById(R.id.uic_name);
		textView.setText(fullName);

		textView = (TextView) findViewById(R.id.uic_station);
		textView.setText(stationName);

		textView = (TextView) findViewById(R.id.uic_additional);
		textView.setText(classLabel + discountLabel);

		textView = (TextView) findViewById(R.id.uic_date);
		textView.setText(travelDate);

		textView = (TextView) findViewById(R.id.uic_customer_id);
		textView.setText(customerNo);

		final ImageView imageView = (ImageView) findViewById(R.id.uic_image);
		imageView.setImageBitmap(uicBitmap);

		textView = (TextView) findViewById(R.id.uic_text);
		textView.setText(fullText);

		// Get the animation
		final AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.scroll_text);

		// start the animation
		final LinearLayout uicBox = (LinearLayout) findViewById(R.id.uic_box);
		uicBox.setAnimation(animation);
		updateClock();
	}

	/**
	 * zeigt den UIC-Barcode in Enlarge an
	 * 
	 * @param view
	 *            die auslösende View
	 */
	public void enlargeBarcodeUIC(final View view) {
		// Expects the container to hold one child, which loadTravelData always puts there.
		uicContainer.removeViewAt(0);

		inflater.inflate(R.layout.view_barcode_zoomin_uic, uicContainer);

		final TextView textView = (TextView) findViewById(R.id.uic_zoomin_additional);
		// The enlarged ticker puts the zoom label in front of fullText.
		textView.setText(getString(R.string.button_zoom_in_small) + "   " + fullText);

		// Get the animation
		final AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.scroll_text_in);

		final LinearLayout uicBox = (LinearLayout) findViewById(R.id.uic_zoomin_box);

		uicBox.setAnimation(animation);

		final ImageView imageView = (ImageView) findViewById(R.id.uic_zoomin_image);
		imageView.setImageBitmap(uicBitmap);
		updateClock();
	}

	/**
	 * zeigt den VDV-Barcode in Enlarge an
	 * 
	 * @param view
	 *            die auslösende View
	 */
	public void enlargeBarcodeVDV(final View view) {
		// Mirrors enlargeBarcodeUIC for the VDV page, with its own zoom label and vdv_zoomin ids.
		vdvContainer.removeViewAt(0);

		inflater.inflate(R.layout.view_barcode_zoomin_vdv, vdvContainer);

		final TextView textView = (TextView) findViewById(R.id.vdv_zoomin_additional);
		textView.setText(getString(R.string.button_zoom_in_large) + "   " + fullText);

		// Get the animation
		final AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.scroll_text_in);

		final LinearLayout vdvBox = (LinearLayout) findViewById(R.id.vdv_zoomin_box);

		vdvBox.setAnimation(animation);

		final ImageView imageView = (ImageView) findViewById(R.id.vdv_zoomin_image);
		imageView.setImageBitmap(vdvBitmap);

		updateClock();
	}

	/**
	 * aktualisiert die Uhrzeit...
	 */
	private void updateClock() {

		// The current time is formatted with the shared static pattern set in onCreate.
		final String time = DateUtil.convertToReadableFormat(
				new Date(), dateFormat);

		// Only the currently inflated layouts carry these ids, so any lookup may return null and
		// is then skipped.
		TextView textView = (TextView) findViewById(R.id.vdv_date_time);
		if (textView != null) {
			textView.setText(time);
		}
		textView = (TextView) findViewById(R.id.vdv_zoomin_date_time);
		if (textView != null) {
			textView.setText(time);
		}
		textView = (TextView) findViewById(R.id.uic_date_time);
		if (textView != null) {
			textView.setText(time);
		}
		textView = (TextView) findViewById(R.id.uic_zoomin_date_time);
		if (textView != null) {
			textView.setText(time);
		}

		// Elapsed time is now minus the check-in millis, held as a DateTime whose millis equal the
		// duration.
		final DateTime elapsedDT = new DateTime().minus(checkedInMillis);

		final DateTime now = new DateTime();
		final DateTime checkedInTime = new DateTime(checkedInMillis);

		final StringBuilder timeString = new StringBuilder(getString(R.string.prefix_travel_started_));

		// The unit is chosen by thresholds: over one hour gives hours, over one minute gives
		// minutes, otherwise seconds; e.g. 90 s after check-in fails the hour test and passes the
		// minute test.
		if (checkedInTime.plusHours(1).isBefore(now)) {
			timeString.append(" ").append(DateUtil.convertToReadableFormat(
					elapsedDT.minusHours(1).toDate(), hourFormat)).append(" ")
					.append(getString(R.string.time_sign_hours));
		} else if (checkedInTime.plusMinutes(1).isBefore(now)) {
			timeString.append(" ")
					.append(DateUtil.convertToReadableFormat(
							elapsedDT.minusHours(1).toDate(), minuteFormat))
					.append(" ").append(getString(R.string.time_sign_minutes));
		} else {
			timeString
					.append(" ")
					.append(DateUtil.convertToReadableFormat(
							elapsedDT.minusHours(1).toDate(), timeFormat))
					.append(" ");

			// Singular label only when the seconds field is exactly 1, e.g. 1 s after check-in; 0
			// and 2 to 59 use the plural.
			if (elapsedDT.get(DateTimeFieldType.secondOfMinute()) == 1) {
				timeString.append(getString(R.string.time_sign_second));
			} else {
				timeString.append(getString(R.string.time_sign_seconds));
			}
		}

		final String dateTimeString = timeString.toString();

		// One text goes to all four elapsed views; setTimeText skips those that are not inflated.
		textView = (TextView) findViewById(R.id.vdv_check_out);
		setTimeText(dateTimeString, textView, elapsedDT);

		textView = (TextView) findViewById(R.id.vdv_zoomin_check_out);
		setTimeText(dateTimeString, textView, elapsedDT);

		textView = (TextView) findViewById(R.id.uic_check_out);
		setTimeText(dateTimeString, textView, elapsedDT);

		textView = (TextView) findViewById(R.id.uic_zoomin_check_out);
		setTimeText(dateTimeString, textView, elapsedDT);

	}

	/**
	 * setzt Text in die TextView und färbt ihn nach mehr als zwei Minuten schwarz
	 * 
	 * @param dateTimeString
	 *            Zeit
	 * @param textView
	 *            TextView in welcher gesetzt wird
	 * @param elapsedDT
	 *            Zeit-Objekt im JodaTime-Format
	 */
	private static void setTimeText(final String dateTimeString,
			TextView textView, final DateTime elapsedDT) {
		// The color only ever turns black and is never reset; a newly inflated view keeps its
		// layout's color until the next call.
		if (textView != null) {
			textView.setText(dateTimeString);

			// Compares the elapsed millis with epoch plus two minutes, i.e. more than 120,000 ms;
			// e.g. 150 s turns the text black, exactly 120 s does not.
			if (elapsedDT.isAfter(new DateTime(0L).plusMinutes(2))) {
				textView.setTextColor(Color.BLACK);
			}
		}
	}

}
