/*
 * Handler on the decode thread that turns preview frames into barcode results. A decode message
 * carries the frame bytes, with width and height in arg1 and arg2. The frame becomes a luminance
 * source, is binarized and is passed to one shared MultiFormatReader. The outcome goes back to the
 * activity's handler as decode_succeeded or decode_failed. A quit message stops the looper, and
 * every message after it is ignored.
 */
package de.db.tnt.app.zxing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import de.db.tnt.app.R;

import java.util.Map;

final class DecodeHandler extends Handler {
  private static final String tag = DecodeHandler.class.getSimpleName();

  private final MultiFormatReader reader;
  private final CaptureActivity activity;
  /**
   * Cleared by the quit message so that any queued decode messages are dropped.
   */
  private boolean running = true;

  DecodeHandler(final CaptureActivity act,
      final Map<DecodeHintType, Object> hints) {
    reader = new MultiFormatReader();
    reader.setHints(hints);
    activity = act;
  }

  @Override
  public final void handleMessage(final Message message) {
    if (!running) {
      return;
    }
    switch (message.what) {
    case R.id.decode:
      decode((byte[]) message.obj, message.arg1, message.arg2);
      break;
    case R.id.quit:
      running = false;
      // This handler runs on the decode thread, so myLooper is that thread's looper, and quitting
      // it ends DecodeThread.run.
      Looper.myLooper().quit();
      break;
    }
  }

  /**
   * Decodes the preview frame. The same reader is
   * reused from one decode to the next.
   * 
   * @param data
   *          The YUV preview frame.
   * @param width
   *          The width of the preview frame.
   * @param height
   *          The height of the preview frame.
   */
  private void decode(final byte[] data, final int width, final int height) {

    Result rawResult = null;

    PlanarYUVLuminanceSource source = activity.cameraManager
	.buildLuminanceSource(data, width, height);

    // A null source skips decoding, so the frame is reported as decode_failed.
    if (source != null) {
      BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
      try {
	// A ReaderException leaves rawResult null, and the frame is reported as a failure.
	rawResult = reader.decodeWithState(bitmap);
      } catch (ReaderException re) {
	// continue
      } finally {
	// Reset in finally so that state from decodeWithState does not carry over to the next frame,
	// whether or not the decode succeeded.
	reader.reset();
      }
    }

    Handler handler = activity.getHandler();

    if (rawResult != null) {
      if (handler != null) {
	Message message = Message.obtain(handler, R.id.decode_succeeded,
		rawResult);
	Bundle bundle = new Bundle();
	// Under the key barcode_bitmap, the result message carries a cropped greyscale rendering of
	// the decoded frame.
	bundle.putParcelable(
		"barcode_bitmap",
		source.renderCroppedGreyscaleBitmap());
	message.setData(bundle);
	message.sendToTarget();
      }
    } else {
      if (handler != null) {
	Message message = Message.obtain(handler, R.id.decode_failed);
	message.sendToTarget();
      }
    }
  }
}
