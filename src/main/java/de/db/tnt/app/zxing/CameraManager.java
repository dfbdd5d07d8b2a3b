/*
 * Wraps the android.hardware.Camera lifecycle. openDriver must come first, then startPreview, then
 * any number of one-shot frame and autofocus requests; stopPreview and closeDriver end the cycle.
 * The two callback objects are created once and reused: each request rebinds one to a handler and
 * message code, and stopPreview unbinds both. The shared CameraConfiguration holds the screen and
 * preview sizes that getCameraResolution hands to the viewfinder.
 */
package de.db.tnt.app.zxing;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Owns the camera: opens and configures it, runs the preview and hands single preview frames and
 * autofocus results to the handlers that ask for them.
 */
public final class CameraManager {

  private final Context context;
  private final CameraConfiguration configuration;
  private final PreviewFrameCallback previewCallback;
  private final CameraAutoFocusCallback autoFocusCallback;
  private Camera camera;

  public CameraManager(final Context ctx) {
    context = ctx;
    configuration = new CameraConfiguration(ctx);
    previewCallback = new PreviewFrameCallback(configuration);
    autoFocusCallback = new CameraAutoFocusCallback();
  }

  /**
   * Opens the camera, shows its preview in the given surface and sets the preview size that suits
   * the screen.
   */
  public void openDriver(final SurfaceHolder holder) throws IOException {
    // Opens the first back-facing camera. An exception here, as for a camera already in use,
    // propagates to the caller.
    camera = Camera.open();
    camera.setPreviewDisplay(holder);
    Point screenResolution = new Point();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
	.getDefaultDisplay().getSize(screenResolution);
    configuration.screenResolution = screenResolution;
    // The preview size is chosen using the camera's current parameters and the screen size. It is
    // stored so that getCameraResolution reports the size in use.
    configuration.cameraResolution = configuration.findBestPreviewSize(
	camera.getParameters(), screenResolution);
    configuration.setDesiredParameters(camera);
  }

  /**
   * Releases the camera, if it was opened.
   */
  public void closeDriver() {
    if (camera != null) {
      camera.release();
      // Nulling the field makes a second call do nothing.
      camera = null;
    }
  }

  public void startPreview() {
    // Calling this before openDriver fails, because camera is still null.
    camera.startPreview();
  }

  /**
   * Stops the preview; frames and autofocus results still asked for go nowhere.
   */
  public void stopPreview() {
    previewCallback.setHandler(null, 0);
    autoFocusCallback.setHandler(null, 0);
    camera.stopPreview();
  }

  /**
   * The next preview frame goes to the handler as message what, width in arg1, height in arg2, data
   * in obj.
   */
  public void requestPreviewFrame(final Handler handler, final int what) {
    previewCallback.setHandler(handler, what);
    // One-shot: the callback fires for a single frame and is then removed, so every further frame
    // needs a new request.
    camera.setOneShotPreviewCallback(previewCallback);
  }

  /**
   * Focuses once; the result goes to the handler as message what 1.5 s later.
   */
  public void requestAutoFocus(final Handler handler, final int what) {
    autoFocusCallback.setHandler(handler, what);
    // Autofocus is valid only while the preview runs, which is why the handler constructor starts
    // the preview before asking for focus.
    camera.autoFocus(autoFocusCallback);
  }

  /**
   * The preview size in use, x wide and y high.
   */
  public Point getCameraResolution() {
    return configuration.cameraResolution;
  }

  public PlanarYUVLuminanceSource buildLuminanceSource(final byte[] data,
      final int width, final int height) {
    // The frame array is kept by reference, not copied.
    return new PlanarYUVLuminanceSource(data, width, height);
  }
}
