/*
 * Ties a view's visibility to an animation. When showing, the view becomes VISIBLE as the
 * animation starts, so it is seen while it plays. When hiding, it becomes GONE only after the
 * animation ends.
 */
package de.db.tnt.app.util;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {

  final boolean visible;
  final View view;

  public VisibilityAnimationListener(final boolean vis, final View v) {
    this.visible = vis;
    this.view = v;
  }

  @Override
  public final void onAnimationStart(final Animation animation) {
    if (visible) {
      view.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onAnimationRepeat(final Animation animation) {
    // do nothing
  }

  @Override
  public final void onAnimationEnd(final Animation animation) {
    if (!visible) {
      view.setVisibility(View.GONE);
    }
  }
}
