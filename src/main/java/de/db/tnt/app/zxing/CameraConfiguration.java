/*
 * Chooses and applies camera preview settings. findBestPreviewSize picks a supported preview size
 * for a given screen resolution. setDesiredParameters writes a focus mode and the cameraResolution
 * field into the camera, so cameraResolution must be assigned before it is called. Both public
 * Point fields are set from outside this class.
 */
package de.db.tnt.app.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraConfiguration {

  /**
   * findBestPreviewSize skips sizes outside these bounds. 470*320 is 150,400 pixels and 1280*720
   * is 921,600.
   */
  private static final int MIN_PREVIEW_PIXELS = 470 * 320;
  private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

  public final Context context;

  public Point screenResolution;
  public Point cameraResolution;

  public CameraConfiguration(final Context ctx) {
    context = ctx;
  }

  /**
   * Applies the focus mode and the camera resolution to the camera.
   */
  public final void setDesiredParameters(final android.hardware.Camera camera) {
    Camera.Parameters parameters = camera.getParameters();
    if (parameters == null) {
      Log.w(
	  "CameraConfiguration",
	  "Device error: no camera parameters are available. Proceeding without configuration.");
      return;
    }
    List<String> focusModes = parameters.getSupportedFocusModes();

    // Modes are tried in this order, so auto wins over macro when both are supported. If neither
    // is supported, the camera keeps its current focus mode.
    final String[] modes = {Camera.Parameters.FOCUS_MODE_AUTO,
        Camera.Parameters.FOCUS_MODE_MACRO};
    String selectedFocusMode = null;
    if (focusModes != null) {
      for (int i = 0; i < modes.length; i++) {
	String testValue = modes[i];
	if (focusModes.contains(testValue)) {
	  selectedFocusMode = testValue;
	  break;
	}
      }
    }
    if (selectedFocusMode != null) {
      parameters.setFocusMode(selectedFocusMode);
    }
    // cameraResolution is read here, so it must already hold the chosen preview size.
    parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
    camera.setParameters(parameters);
  }

  /**
   * Returns the first size inside the pixel bounds that matches the screen exactly, ignoring
   * orientation. Otherwise it returns the in-bounds size with the closest aspect ratio. If the
   * device lists no sizes, or none fits the bounds, it returns the camera's current preview size.
   */
  public final Point findBestPreviewSize(final Camera.Parameters parameters,
      final Point screenResolution) {

    List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
    if (rawSupportedSizes == null) {
      Log.w("CameraConfiguration",
	  "Device returned no supported preview sizes; using default");
      Camera.Size defaultSize = parameters.getPreviewSize();
      return new Point(defaultSize.width, defaultSize.height);
    }
    // The sizes are copied so that sorting does not reorder the list held by the parameters.
    List<Camera.Size> supportedPreviewSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
    // The largest size comes first. Because a later size replaces the best only on a strictly
    // smaller difference, the larger size wins ties.
    Collections.sort(supportedPreviewSizes, new CameraSizeComparator(this));
    Point bestSize = null;
    float screenAspectRatio = screenResolution.x / (float) screenResolution.y;
    float diff = Float.POSITIVE_INFINITY;
    for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
      int realWidth = supportedPreviewSize.width;
      int realHeight = supportedPreviewSize.height;
      int pixels = realWidth * realHeight;
      if ((pixels < MIN_PREVIEW_PIXELS) || (pixels > MAX_PREVIEW_PIXELS)) {
	continue;
      }
      // Portrait sizes are flipped before comparing, so 720x1280 is compared as 1280x720. The
      // returned point keeps the unflipped values.
      boolean isCandidatePortrait = realWidth < realHeight;
      int maybeFlippedWidth = isCandidatePortrait
	  ? realHeight
	  : realWidth;
      int maybeFlippedHeight = isCandidatePortrait
	  ? realWidth
	  : realHeight;
      if ((maybeFlippedWidth == screenResolution.x)
	  && (maybeFlippedHeight == screenResolution.y)) {
	Point exactPoint = new Point(realWidth, realHeight);
	return exactPoint;
      }
      // If none exactly matches screen size, pick one with closest aspect
      // ratio
      float aspectRatio = maybeFlippedWidth / (float) maybeFlippedHeight;
      // Example: for a 1280x720 screen (1.778), 800x480 (1.667) differs by 0.111 and beats
      // 1024x768 (1.333), which differs by 0.444.
      float newDiff = Math.abs(aspectRatio - screenAspectRatio);
      if (newDiff < diff) {
	bestSize = new Point(realWidth, realHeight);
	diff = newDiff;
      }
    }

    if (bestSize == null) {
      Camera.Size defaultSize = parameters.getPreviewSize();
      bestSize = new Point(defaultSize.width, defaultSize.height);
    }
    return bestSize;
  }

}
