/*
 * Passes each possible result point reported by the decoder on to the viewfinder view through
 * addPossibleResultPoint.
 */
package de.db.tnt.app.zxing;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultPointCallback implements ResultPointCallback {

  private final ViewfinderView viewfinder;

  public ViewfinderResultPointCallback(final ViewfinderView vfv) {
    viewfinder = vfv;
  }

  @Override
  public final void foundPossibleResultPoint(final ResultPoint point) {
    viewfinder.addPossibleResultPoint(point);
  }

}
