/*
 * Drives the scan loop between camera and decoder. The constructor sends the first frame and focus
 * requests, and each reply on this handler sends the next one, so the loop continues only through
 * these replies. quitSynchronously breaks the loop when the activity pauses.
 */
package de.db.tnt.app.zxing;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

import de.db.tnt.app.R;

/**
 * Runs on the main thread. Starts the preview, sends frames to the decode thread one at a time and
 * takes its answers: on decode_failed the next frame is asked for, on decode_succeeded the activity
 * returns the result.
 */
public final class CaptureActivityHandler extends Handler {

  private final CaptureActivity activity;
  private final DecodeThread decodeThread;
  private final CameraManager cameraManager;

  CaptureActivityHandler(final CaptureActivity act,
      final DecodeThread thread, final CameraManager manager) {
    activity = act;
    decodeThread = thread;
    cameraManager = manager;
    // The preview must run before a frame or autofocus request can be served.
    cameraManager.startPreview();
    cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    cameraManager.requestAutoFocus(this, R.id.auto_focus);
  }

  @Override
  public void handleMessage(final Message message) {
    switch (message.what) {
    case R.id.auto_focus:
      // The last focus is done: focus again.
      cameraManager.requestAutoFocus(this, R.id.auto_focus);
      break;
    case R.id.decode_succeeded:
      // The activity finishes here, and no further frame is requested, so the loop ends.
      activity.handleDecode((Result) message.obj);
      break;
    case R.id.decode_failed:
      cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
      break;
    }
  }

  /**
   * Stops the preview and the decode thread; answers still queued are dropped.
   */
  public void quitSynchronously() {
    cameraManager.stopPreview();
    Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
    try {
      // Waits at most 500 ms for the decode thread to end; if it is still running, shutdown
      // continues anyway.
      decodeThread.join(500L);
    } catch (InterruptedException e) {
      // continue
    }
    // Removed after the join, so replies the decode thread posted while stopping never reach the
    // paused activity.
    removeMessages(R.id.auto_focus);
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
  }
}
