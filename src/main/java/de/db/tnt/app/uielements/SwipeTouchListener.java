package de.db.tnt.app.uielements;

import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {

  final SwipeView swipeView;

  private int dragOffset;
  private int lastDirection;
  /**
   * Set once a move has been re-dispatched to the SwipeView as a synthetic down event. The next
   * event that the delegate listener does not consume clears it and is returned unhandled.
   */
  private boolean touchForwarded;
  private boolean settled;

  public SwipeTouchListener(final SwipeView sv) {
    swipeView = sv;
    this.touchForwarded = false;
    // A new listener counts as settled, so the direction-change restart on move only applies after
    // a down event has cleared this flag.
    this.settled = true;
  }

  // Touch listener, used for paging
  @Override
  public final boolean onTouch(final View view, final MotionEvent event) {

    boolean handled;

    // The delegate is asked only when it exists and either forwarding is off or the previous move
    // was forwarded. Its onTouch result decides whether this branch runs at all.
    if ((((SwipeView.getTouchListener(swipeView) != null) && !SwipeView
	.isTouchForwardingEnabled(swipeView)) || ((SwipeView
	.getTouchListener(swipeView) != null) && touchForwarded))
	&& SwipeView.getTouchListener(swipeView).onTouch(view, event)) {

      // Even when the delegate consumes the lift, the view still has to be snapped to a whole
      // page.
      if (event.getAction() == MotionEvent.ACTION_UP) {
	snapToPage();
      }
      handled = true;

    } else {

      if (this.touchForwarded) {
	this.touchForwarded = false;
	handled = false;
      } else {

	switch (event.getAction()) {
	case MotionEvent.ACTION_DOWN: {

	  SwipeView.setTouchStartX(swipeView, (int) event.getX());
	  SwipeView.setTouchStartY(swipeView, (int) event.getY());
	  this.settled = false;

	  handled = false;
	  break;
	}
	case MotionEvent.ACTION_MOVE: {

	  // A positive value means the finger moved left of where it started, which pages forward.
	  int currentDrag = SwipeView.getTouchStartX(swipeView)
	      - (int) event.getX();

	  // Determine direction user is headed: -1 is back, 1 is forward
	  int direction;

	  // There is a 4-pixel tolerance. Below zero, with dragOffset -20, a drag of -10 counts as
	  // forward (-16 <= -10) but -17 counts as back. At or above zero, with dragOffset 20, a drag
	  // of 17 stays forward (16 <= 17) but 15 turns back.
	  if (currentDrag < 0) {
	    direction = dragOffset + 4 <= currentDrag
		? 1
		: -1;
	  } else {
	    direction = dragOffset - 4 <= currentDrag
		? 1
		: -1;
	  }

	  // If the direction changed during a drag, restart the drag from the
	  // current position.
	  if ((direction != this.lastDirection) && !this.settled) {
	    SwipeView.setTouchStartX(swipeView, (int) event.getX());
	    // Because the start was just moved to the current x, this always sets dragOffset to zero.
	    dragOffset = SwipeView.getTouchStartX(swipeView)
		- (int) event.getX();
	  } else {
	    dragOffset = currentDrag;
	  }

	  this.lastDirection = direction;

	  if (SwipeView.isTouchForwardingEnabled(swipeView)) {
	    this.touchForwarded = true;
	    // Replays the gesture to the SwipeView as a down event at the recorded start point,
	    // keeping the original down time, so the delegate receives a fresh start.
	    swipeView.dispatchTouchEvent(MotionEvent.obtain(
		event.getDownTime(),
		event.getEventTime(),
		MotionEvent.ACTION_DOWN,
		SwipeView.getTouchStartX(swipeView),
		SwipeView.getTouchStartY(swipeView),
		event.getPressure(),
		event.getSize(),
		event.getMetaState(),
		event.getXPrecision(),
		event.getYPrecision(),
		event.getDeviceId(),
		event.getEdgeFlags()));
	    SwipeView.finishForwardedTouch(swipeView);
	    handled = true;
	  } else {
	    handled = false;
	  }
	  break;
	}
	case MotionEvent.ACTION_UP: {
	  handled = snapToPage();
	  break;
	}
	default: {
	  handled = false;
	}
	}
      }
    }
    return handled;
  }

  /**
   * Picks the page to settle on from the scroll position, the last direction and the drag
   * distance. Example: with a page width of 480, a container of 1440 and scrollX 600, maxPage is 3
   * and currentPage is 1.25. A forward drag past the threshold from page 1 gives (int)2.25 * 480 =
   * 960, which is page 2.
   */
  private boolean snapToPage() {

    float scrollPos = swipeView.getScrollX();
    float maxPage = SwipeView.getPageContainer(swipeView).getMeasuredWidth()
	/ SwipeView.getPageWidth(swipeView);
    float currentPage = scrollPos / SwipeView.getPageWidth(swipeView);
    float lastPage;

    if (lastDirection == 1) {
      if (dragOffset > SwipeView.getSwipeThreshold()) {
	lastPage = (SwipeView.getCurrentPage(swipeView) < (maxPage - 1))
	    ? (((int) (currentPage + 1)) * SwipeView.getPageWidth(swipeView))
	    : (SwipeView.getCurrentPage(swipeView) * SwipeView
		.getPageWidth(swipeView));
      } else if (Math.round(currentPage) == maxPage - 1) {
	lastPage = ((int) (currentPage + 1))
	    * SwipeView.getPageWidth(swipeView);
      } else {
	lastPage = (SwipeView.getCurrentPage(swipeView) * SwipeView
	    .getPageWidth(swipeView));
      }
    } else {
      // Backward past the threshold truncates currentPage, so 1.25 settles on page 1 at 480.
      if (dragOffset < -SwipeView.getSwipeThreshold()) {
	lastPage = ((int) currentPage) * SwipeView.getPageWidth(swipeView);
      } else if (Math.round(currentPage) == 0) {
	lastPage = ((int) currentPage) * SwipeView.getPageWidth(swipeView);
      } else {
	lastPage = (SwipeView.getCurrentPage(swipeView) * SwipeView
	    .getPageWidth(swipeView));
      }
    }

    // lastPage is a pixel offset, so it is divided back into a page index before scrolling.
    swipeView.smoothScrollToPage(((int) lastPage)
	/ SwipeView.getPageWidth(swipeView));

    // Resets the gesture state so the next down event starts from a zero offset.
    this.settled = true;
    dragOffset = 0;
    SwipeView.resetScrollState(swipeView);
    SwipeView.notifyPageChanged(swipeView);
    return true;
  }
}
