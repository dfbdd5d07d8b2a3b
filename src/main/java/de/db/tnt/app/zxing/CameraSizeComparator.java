/*
 * Orders camera sizes by descending pixel count, so a sort puts the largest preview size first.
 * Sizes with equal areas compare as 0.
 */
package de.db.tnt.app.zxing;

import android.hardware.Camera;

import java.util.Comparator;

final class CameraSizeComparator implements
                                Comparator<Camera.Size> {

  final CameraConfiguration cameraConfiguration;

  CameraSizeComparator(CameraConfiguration cameraConfiguration) {
    this.cameraConfiguration = cameraConfiguration;
  }

  // Sorts sizes by pixel count, largest first
  @Override
  public final int compare(final Camera.Size a, final Camera.Size b) {
    int aPixels = a.height * a.width;
    int bPixels = b.height * b.width;
    // Example: 1280x720 (921,600) against 800x480 (384,000) returns -1, which places the larger
    // size first.
    if (bPixels < aPixels) {
      return -1;
    }
    if (bPixels > aPixels) {
      return 1;
    }
    return 0;
  }
}
