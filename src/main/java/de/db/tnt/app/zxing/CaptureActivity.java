/*
 * Camera-based QR scanner. onResume opens the camera once a preview surface exists, either at once
 * or later from surfaceCreated. It then starts a DecodeThread and a CaptureActivityHandler that
 * pass frames between the camera and the decoder. onPause tears this down in reverse order:
 * handler first, then camera, then the surface callback. A decoded code ends the activity with its
 * text, and a camera failure ends it without one.
 */
package de.db.tnt.app.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import de.db.tnt.app.R;

import java.util.EnumSet;

/**
 * Scans a QR code with the camera and returns its text as RESULT_OK with the extra "SCAN_RESULT".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

  private static final String TAG = CaptureActivity.class.getSimpleName();

  public CameraManager cameraManager;
  private CaptureActivityHandler handler;
  private ViewfinderView viewfinderView;
  /**
   * True while the preview surface exists: set in surfaceCreated, cleared in surfaceDestroyed.
   * onResume reads it to decide whether the camera can open at once.
   */
  private boolean hasSurface;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zxing_capture);
    // The application context is passed, so the manager holds no reference to this activity.
    cameraManager = new CameraManager(getApplicationContext());
    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    // The viewfinder needs the manager to read the preview size when it scales the points it
    // draws.
    viewfinderView.setCameraManager(cameraManager);
  }

  @Override
  protected void onResume() {
    super.onResume();
    SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
    // After a pause the surface may still exist; otherwise the camera opens once it is created.
    if (hasSurface) {
      initCamera(surfaceHolder);
    } else {
      surfaceHolder.addCallback(this);
    }
  }

  @Override
  protected void onPause() {
    if (handler != null) {
      // The handler is stopped before the driver is closed, so the preview stops and the decode
      // thread is told to quit while the camera is still open.
      handler.quitSynchronously();
      handler = null;
    }
    cameraManager.closeDriver();
    // The callback is removed only if the surface never appeared. Otherwise surfaceDestroyed must
    // still arrive to clear hasSurface.
    if (!hasSurface) {
      ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
    }
    super.onPause();
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * Returns the text of the decoded code to the caller.
   */
  void handleDecode(final Result rawResult) {
    // Example: a code holding the text "ABC" returns an intent whose SCAN_RESULT extra is "ABC".
    setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", rawResult.getText()));
    finish();
  }

  private void initCamera(final SurfaceHolder surfaceHolder) {
    try {
      // openDriver also sets the preview display and size; any exception thrown there is caught
      // here, not only IOException.
      cameraManager.openDriver(surfaceHolder);
    } catch (Exception e) {
      // No camera, or it is in use: the scan ends without a result.
      Log.w(TAG, "Camera not available", e);
      finish();
      return;
    }
    DecodeThread decodeThread = new DecodeThread(this, EnumSet.of(BarcodeFormat.QR_CODE),
	null, new ViewfinderResultPointCallback(viewfinderView));
    decodeThread.start();
    // The handler constructor starts the preview and sends the first frame and focus requests. It
    // must therefore be created after the camera is open and the decode thread is running.
    handler = new CaptureActivityHandler(this, decodeThread, cameraManager);
  }

  @Override
  public void surfaceCreated(final SurfaceHolder holder) {
    // The guard skips a second initCamera if surfaceCreated arrives again while hasSurface is
    // still true.
    if (!hasSurface) {
      hasSurface = true;
      initCamera(holder);
    }
  }

  @Override
  public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
      final int height) {
    // nothing to do
  }

  @Override
  public void surfaceDestroyed(final SurfaceHolder holder) {
    hasSurface = false;
  }
}
