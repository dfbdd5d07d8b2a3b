package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import de.db.tnt.app.zxing.ViewfinderView;

/**
 * Passes each candidate point the reader reports while decoding to the viewfinder.
 */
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
