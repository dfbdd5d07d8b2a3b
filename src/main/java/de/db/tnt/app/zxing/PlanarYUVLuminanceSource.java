/*
 * Hands the decoder the brightness values of a camera frame without any conversion. Rows and the
 * full matrix are copied straight from the leading Y bytes; the chroma bytes after them are never
 * read.
 */
package de.db.tnt.app.zxing;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * The luminance of a camera preview frame in YUV format (NV21 and the like): the first width *
 * height bytes of the frame are the Y plane.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

  private final byte[] yuvData;

  public PlanarYUVLuminanceSource(final byte[] yuvData, final int width,
      final int height) {
    super(width, height);
    this.yuvData = yuvData;
  }

  @Override
  public byte[] getRow(final int y, byte[] row) {
    int width = getWidth();
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Row y starts at byte y * width. Example: at width 640, row 2 covers bytes 1280 to 1919. A
    // row array passed in that is at least width long is reused.
    System.arraycopy(yuvData, y * width, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int area = getWidth() * getHeight();
    byte[] matrix = new byte[area];
    System.arraycopy(yuvData, 0, matrix, 0, area);
    return matrix;
  }

  /**
   * Renders the Y plane as a grey image.
   */
  public Bitmap renderCroppedGreyscaleBitmap() {
    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width * height];
    for (int i = 0; i < pixels.length; i++) {
      // & 0xff turns the signed byte into 0 to 255, so byte -1 becomes 255. Multiplying by
      // 0x010101 copies the value into red, green and blue: 128 gives 0xFF808080.
      int grey = yuvData[i] & 0xff;
      pixels[i] = 0xFF000000 | (grey * 0x00010101);
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }
}
