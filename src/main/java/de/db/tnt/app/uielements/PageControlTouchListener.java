/*
 * Turns taps on a page indicator into page navigation. When the finger lifts, a tap in the first
 * half of the control goes back a page and one in the second half goes forward. The first half is
 * the top when vertical and the left when horizontal, and each step is taken only if a page lies
 * that way. Without a navigator, every event is consumed and ignored.
 */
package de.db.tnt.app.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public final class PageControlTouchListener implements View.OnTouchListener {
	final PageControl control;

	public PageControlTouchListener(PageControl control) {
		this.control = control;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (PageControl.getNavigator(control) == null) {
			// Consumed with no action, so nothing happens until a navigator is set.
			return true;
		}

		switch (event.getAction()) {
		case android.view.MotionEvent.ACTION_UP:
			// orientation 0 is horizontal
			if (control.getOrientation() != LinearLayout.HORIZONTAL) {
				// Integer halving: with height 101 the split lies at 50, so a y of 50.0 counts as
				// the bottom half.
				if (event.getY() < control.getHeight() / 2) {
					if (PageControl.getCurrentPage(control) > 0) {
						PageControl.getNavigator(control).goBackwards(); // tapped top half
					}
				} else {
					// Bounds check: with 5 pages the last index is 4, so at page 4 the forward
					// step is skipped.
					if (PageControl.getCurrentPage(control) < PageControl.getPageCount(control) - 1) {
						PageControl.getNavigator(control).goForwards(); // tapped bottom half
					}
				}
			} else {
				if (event.getX() < control.getWidth() / 2) {
					if (PageControl.getCurrentPage(control) > 0) {
						PageControl.getNavigator(control).goBackwards(); // tapped left half
					}
				} else {
					if (PageControl.getCurrentPage(control) < PageControl.getPageCount(control) - 1) {
						PageControl.getNavigator(control).goForwards(); // tapped right half
					}
				}
			}
			// Only the lift returns false; down and move events return true so that the rest of
			// the gesture keeps reaching this listener.
			return false;
		default:
			break;
		}
		return true;
	}
}
