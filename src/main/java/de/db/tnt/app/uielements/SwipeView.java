/*
 * Pages through views horizontally, one view width at a time. Pages go into an inner horizontal
 * LinearLayout, onMeasure stretches each page to the measured width, and smoothScrollToPage
 * scrolls to page * pageWidth and updates the attached PageControl. Touches go to a
 * SwipeTouchListener registered through the superclass in the constructor. onInterceptTouchEvent
 * records where a touch began. The static accessors expose that start point, the page state and
 * the threshold to code outside the instance.
 */
package de.db.tnt.app.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Blättert horizontal durch Seiten, die jeweils so breit wie die View sind. Die Seiten kommen über
 * {@link #addView(View)} hinzu; eine {@link PageControl} zeigt die aktuelle Seite an.
 */
public class SwipeView extends HorizontalScrollView {

	/** Weg in Pixeln, ab dem ein Wischen eine Seite weiter blättert */
	private static final int SWIPE_THRESHOLD = 20;

	/** nimmt die Seiten nebeneinander auf */
	private final LinearLayout pageContainer;
	/** Breite einer Seite, gleich der Breite der View */
	private int pageWidth;
	/** die aktuelle Seite */
	private int currentPage;
	/** zeigt die Seiten als Punkte an */
	private PageControl pageControl;
	/** eigener Touch-Listener, der die Berührungen vor dem Blättern sieht */
	private View.OnTouchListener touchListener;
	/** ob die nächste Bewegung als Berührung an den eigenen Touch-Listener geht; kein Aufrufer schaltet das ein */
	private boolean touchForwarding;
	/** X-Position zu Beginn der Berührung */
	private int touchStartX;
	/** Y-Position zu Beginn der Berührung */
	private int touchStartY;

	public SwipeView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		pageContainer = new LinearLayout(context);
		pageContainer.setOrientation(LinearLayout.HORIZONTAL);
		// HorizontalScrollView takes a single direct child; this container is that child, and
		// every page goes into it.
		super.addView(pageContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setHorizontalScrollBarEnabled(false);
		// Registered through super so the swipe handling stays attached. The overridden
		// setOnTouchListener only stores a listener and never replaces this one.
		super.setOnTouchListener(new SwipeTouchListener(this));
	}

	/**
	 * fügt eine Seite hinten an
	 */
	@Override
	public void addView(final View page) {
		// pageWidth is 0 before the first measure. onMeasure later widens every page, so pages
		// added early still end up full width.
		pageContainer.addView(page, new LinearLayout.LayoutParams(pageWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Der Listener sieht die Berührungen vor dem Blättern.
	 */
	@Override
	public void setOnTouchListener(final View.OnTouchListener listener) {
		// The listener is not registered with the view; it is reachable only through
		// getTouchListener.
		touchListener = listener;
	}

	/**
	 * merkt sich den Startpunkt der Berührung: das Herunterdrücken bekommt meist die Seite, nicht
	 * der Touch-Listener, der den Weg beim Blättern misst
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartX = (int) event.getX();
			touchStartY = (int) event.getY();
		}
		// The superclass decision is returned unchanged, so interception itself behaves as in
		// HorizontalScrollView.
		return super.onInterceptTouchEvent(event);
	}

	/**
	 * macht jede Seite so breit wie die View
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Taken from the spec whatever its mode. Example: a 1080 px spec makes every page 1080 px
		// wide, and page 2 starts at scroll x 2160.
		pageWidth = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < pageContainer.getChildCount(); i++) {
			pageContainer.getChildAt(i).getLayoutParams().width = pageWidth;
		}
		// Widths are set before super.onMeasure, so the container is measured with the new page
		// widths in the same pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * verbindet die PageControl mit den Seiten
	 */
	public void setPageControl(final PageControl control) {
		pageControl = control;
		// The page count is read now, so pages added after this call get no dot until setPageCount
		// is called again.
		control.setPageCount(pageContainer.getChildCount());
		control.setCurrentPage(currentPage);
		// The control now holds a listener bound to this view, so taps on the dots page this view.
		control.setOnPageControlClickListener(new SwipePageControlListener(this));
	}

	/**
	 * blättert weich zur angegebenen Seite
	 */
	public void smoothScrollToPage(final int page) {
		currentPage = page;
		// currentPage is stored before notifying, so the PageControl highlights the target page
		// while the scroll is still animating. Example: page 1 at width 1080 scrolls to x 1080.
		smoothScrollTo(page * pageWidth, 0);
		notifyPageChanged(this);
	}

	/**
	 * liefert den eigenen Touch-Listener
	 */
	public static View.OnTouchListener getTouchListener(final SwipeView swipeView) {
		return swipeView.touchListener;
	}

	/**
	 * liefert, ob die nächste Bewegung an den eigenen Touch-Listener weitergereicht wird
	 */
	public static boolean isTouchForwardingEnabled(final SwipeView swipeView) {
		return swipeView.touchForwarding;
	}

	/**
	 * schließt die Weiterleitung ab: sie gilt für eine Bewegung
	 */
	public static void finishForwardedTouch(final SwipeView swipeView) {
		swipeView.touchForwarding = false;
	}

	public static void setTouchStartX(final SwipeView swipeView, final int x) {
		swipeView.touchStartX = x;
	}

	public static int getTouchStartX(final SwipeView swipeView) {
		return swipeView.touchStartX;
	}

	public static void setTouchStartY(final SwipeView swipeView, final int y) {
		swipeView.touchStartY = y;
	}

	public static int getTouchStartY(final SwipeView swipeView) {
		return swipeView.touchStartY;
	}

	/**
	 * setzt den Startpunkt der Berührung zurück
	 */
	public static void resetScrollState(final SwipeView swipeView) {
		swipeView.touchStartX = 0;
		swipeView.touchStartY = 0;
	}

	/**
	 * liefert den Container mit den Seiten
	 */
	public static LinearLayout getPageContainer(final SwipeView swipeView) {
		return swipeView.pageContainer;
	}

	/**
	 * liefert die Breite einer Seite
	 */
	public static int getPageWidth(final SwipeView swipeView) {
		return swipeView.pageWidth;
	}

	/**
	 * liefert den Weg, ab dem ein Wischen eine Seite weiter blättert
	 */
	public static int getSwipeThreshold() {
		// The threshold is in raw pixels and is not scaled by screen density.
		return SWIPE_THRESHOLD;
	}

	/**
	 * liefert die aktuelle Seite
	 */
	public static int getCurrentPage(final SwipeView swipeView) {
		return swipeView.currentPage;
	}

	/**
	 * zeigt die aktuelle Seite in der PageControl an
	 */
	public static void notifyPageChanged(final SwipeView swipeView) {
		// Until setPageControl is called there is nothing to update, and page changes are only
		// stored.
		if (swipeView.pageControl != null) {
			swipeView.pageControl.setCurrentPage(swipeView.currentPage);
		}
	}
}
