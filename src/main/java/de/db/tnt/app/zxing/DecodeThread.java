/*
 * Runs a looper on its own thread with a DecodeHandler bound to it. The handler is built with
 * hints from the constructor: the accepted formats, an optional character set and a result-point
 * callback. getHandler blocks on a one-count latch until run has created the handler, so callers
 * on other threads only get it once it exists.
 */
package de.db.tnt.app.zxing;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {

  private Handler handler;
  private final CaptureActivity activity;
  private final CountDownLatch handlerLatch;
  private final Map<DecodeHintType, Object> hints;

  public DecodeThread(final CaptureActivity act,
      final Collection<BarcodeFormat> decodeFormats,
      final String characterSet,
      final ResultPointCallback resultPointCallback) {

    this.activity = act;
    this.handlerLatch = new CountDownLatch(1);

    hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    hints.put(
	DecodeHintType.NEED_RESULT_POINT_CALLBACK,
	resultPointCallback);
  }

  public final Handler getHandler() {
    try {
      handlerLatch.await();
    } catch (InterruptedException ie) {
      // continue
    }
    return handler;
  }

  @Override
  public final void run() {
    Looper.prepare();
    // Created after Looper.prepare so that it binds to this thread's looper. The latch is counted
    // down only after the field is set.
    handler = new DecodeHandler(activity, hints);
    handlerLatch.countDown();
    Looper.loop();
  }

}
