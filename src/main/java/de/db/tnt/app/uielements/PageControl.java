/*
 * A row of dot indicators for paged content. setPageCount rebuilds one ImageView per page, and
 * setCurrentPage repaints every dot in the active or inactive color. The listener set through
 * setOnPageControlClickListener is what taps navigate with. Touches go to a
 * PageControlTouchListener created in the constructor. The static accessors take the control as an
 * argument and expose the navigator, the current page and the page count.
 */
package de.db.tnt.app.uielements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Zeigt für jede Seite einer {@link SwipeView} einen Punkt, die aktuelle Seite hervorgehoben. Ein
 * Tippen auf die vordere oder hintere Hälfte blättert zurück oder vor.
 */
public class PageControl extends LinearLayout {

	/** Durchmesser eines Punkts in dp */
	private static final int DOT_SIZE_DP = 8;
	/** Farbe des Punkts der aktuellen Seite */
	private static final int ACTIVE_COLOR = Color.DKGRAY;
	/** Farbe der übrigen Punkte */
	private static final int INACTIVE_COLOR = Color.LTGRAY;

	/** Anzahl der Seiten */
	private int pageCount;
	/** die aktuelle Seite */
	private int currentPage;
	/** blättert bei einem Tippen vor oder zurück */
	private OnPageControlClickListener navigator;

	/**
	 * Wird beim Blättern über die PageControl aufgerufen.
	 */
	public interface OnPageControlClickListener {
		/** eine Seite vor */
		void goForwards();

		/** eine Seite zurück */
		void goBackwards();
	}

	public PageControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Centers the row of dots within the layout's bounds.
		setGravity(Gravity.CENTER);
		setOnTouchListener(new PageControlTouchListener(this));
	}

	/**
	 * setzt die Anzahl der Seiten und legt für jede einen Punkt an
	 */
	public void setPageCount(final int count) {
		pageCount = count;
		// Dropping all children first means a call with 3 and then with 2 leaves two dots, not
		// five.
		removeAllViews();
		// Example: at density 2.0 an 8 dp dot is 16 px with an 8 px margin on every side, so each
		// dot takes 32 px of width. At density 1.33 the product 10.64 truncates to 10 px.
		final int size = (int) (DOT_SIZE_DP * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			final LayoutParams params = new LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(new ImageView(getContext()), params);
		}
		// Re-applied because the new ImageViews have no drawable yet; without it the dots stay
		// blank until the next setCurrentPage call.
		setCurrentPage(currentPage);
	}

	/**
	 * setzt die aktuelle Seite und hebt ihren Punkt hervor
	 */
	public void setCurrentPage(final int page) {
		currentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			// A new drawable is made for every dot on every call. A page number outside 0 to count
			// - 1 leaves every dot inactive.
			final ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(i == page ? ACTIVE_COLOR : INACTIVE_COLOR);
			((ImageView) getChildAt(i)).setImageDrawable(dot);
		}
	}

	/**
	 * setzt den Listener, der beim Tippen blättert
	 */
	public void setOnPageControlClickListener(final OnPageControlClickListener listener) {
		navigator = listener;
	}

	/**
	 * liefert den Listener, der beim Tippen blättert
	 */
	public static OnPageControlClickListener getNavigator(final PageControl control) {
		return control.navigator;
	}

	/**
	 * liefert die aktuelle Seite
	 */
	public static int getCurrentPage(final PageControl control) {
		return control.currentPage;
	}

	/**
	 * liefert die Anzahl der Seiten
	 */
	public static int getPageCount(final PageControl control) {
		return control.pageCount;
	}
}
