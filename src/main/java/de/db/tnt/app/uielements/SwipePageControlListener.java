/*
 * Turns page-control forward and backward clicks into smooth scrolls of the wrapped SwipeView to
 * the page one after or one before its current page.
 */
package de.db.tnt.app.uielements;

import de.db.tnt.app.uielements.PageControl.OnPageControlClickListener;

public final class SwipePageControlListener implements OnPageControlClickListener {

  final SwipeView swipeView;

  public SwipePageControlListener(final SwipeView sv) {
    swipeView = sv;
  }

  @Override
  public final void goForwards() {
    swipeView.smoothScrollToPage(SwipeView.getCurrentPage(swipeView) + 1);
  }

  @Override
  public final void goBackwards() {
    swipeView.smoothScrollToPage(SwipeView.getCurrentPage(swipeView) - 1);
  }
}
