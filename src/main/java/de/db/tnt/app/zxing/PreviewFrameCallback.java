/*
 * Passes one camera preview frame per setHandler call to the registered handler. The message
 * carries the given what code, the camera resolution width and height as arg1 and arg2, and the
 * frame bytes as obj. The handler is then cleared, so later frames are dropped until setHandler is
 * called again.
 */
package de.db.tnt.app.zxing;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class PreviewFrameCallback implements Camera.PreviewCallback {

  private static final String tag = PreviewFrameCallback.class
      .getSimpleName();

  private final CameraConfiguration cameraConfiguration;
  private Handler handler;
  private int messageWhat;

  public PreviewFrameCallback(CameraConfiguration cameraConfiguration) {
    this.cameraConfiguration = cameraConfiguration;
  }

  public final void setHandler(final Handler handler, final int what) {
    this.handler = handler;
    this.messageWhat = what;
  }

  @Override
  public final void onPreviewFrame(final byte[] data, final Camera camera) {

    Point cameraResolution = cameraConfiguration.cameraResolution;

    // The field is read once into a local, so the null check and the send use the same handler.
    Handler theHandler = handler;

    if (theHandler != null) {
      Message message = theHandler.obtainMessage(messageWhat,
	      cameraResolution.x, cameraResolution.y, data);
      message.sendToTarget();
      // only one frame is delivered per request
      handler = null;
    }
  }
}
