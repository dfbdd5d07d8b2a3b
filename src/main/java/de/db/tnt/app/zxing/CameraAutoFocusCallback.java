package de.db.tnt.app.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

public final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
  private static final String tag = CameraAutoFocusCallback.class
      .getSimpleName();

  private Handler handler;
  private int messageWhat;

  /**
   * Sets the target handler and message code for the next autofocus result only.
   */
  public final void setHandler(final Handler handler, final int what) {
    this.handler = handler;
    this.messageWhat = what;
  }

  /**
   * Autofocus callbacks arrive here, and are dispatched to the Handler which
   * requested them.
   */
  @Override
  public final void onAutoFocus(final boolean success, final Camera camera) {
    if (handler != null) {
      Message message = handler.obtainMessage(messageWhat,
	      Boolean.valueOf(success));
      // Report the focus result after a delay of 1500 ms.
      handler.sendMessageDelayed(message, 1500L);
      // Clearing makes each setHandler call good for one result. Later callbacks are ignored until
      // it is set again.
      handler = null;
    }
  }

}
