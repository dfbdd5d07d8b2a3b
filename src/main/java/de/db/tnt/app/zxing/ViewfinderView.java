/*
 * Overlay drawn above the preview. onDraw paints an outlined square and the candidate points
 * collected since the last draw, then clears them. The decode thread adds points under a lock on
 * the list and asks for a redraw with postInvalidate. That list is the only state the two threads
 * share.
 */
package de.db.tnt.app.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the camera preview: draws the frame to aim the code into, and the points the reader
 * found while decoding the last frame.
 */
public final class ViewfinderView extends View {

  private static final int FRAME_COLOR = Color.WHITE;
  private static final int POINT_COLOR = Color.YELLOW;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
  private CameraManager cameraManager;

  public ViewfinderView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    paint.setStrokeWidth(4f);
  }

  /**
   * The camera manager gives the preview size, to place the points on the view.
   */
  public void setCameraManager(final CameraManager manager) {
    cameraManager = manager;
  }

  @Override
  public void onDraw(final Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    // A centered square of 5/8 of the shorter side.
    int side = Math.min(width, height) * 5 / 8;
    int left = (width - side) / 2;
    int top = (height - side) / 2;
    paint.setColor(FRAME_COLOR);
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(left, top, left + side, top + side, paint);

    paint.setColor(POINT_COLOR);
    paint.setStyle(Paint.Style.FILL);
    // The points are in preview coordinates; the preview fills the view.
    Point preview = cameraManager.getCameraResolution();
    synchronized (possibleResultPoints) {
      for (ResultPoint point : possibleResultPoints) {
	// Scales preview coordinates to view coordinates. Example: x 320 in a 640-wide preview lands
	// at 540 on a 1080-wide view.
	canvas.drawCircle(point.getX() * width / preview.x,
	    point.getY() * height / preview.y, 6f, paint);
      }
      // Cleared after drawing, so each point shows until the next redraw.
      possibleResultPoints.clear();
    }
  }

  /**
   * Called on the decode thread for each candidate point.
   */
  public void addPossibleResultPoint(final ResultPoint point) {
    synchronized (possibleResultPoints) {
      possibleResultPoints.add(point);
    }
    // postInvalidate is used instead of invalidate because this runs off the UI thread.
    postInvalidate();
  }
}
