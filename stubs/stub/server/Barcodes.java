/*
 * Stand-in for the backend's ticket barcodes: the UIC code (Aztec) and the VDV code (Data Matrix) of a check-in,
 * drawn with zxing from the journey's data as PNG images, the form the app's ConductorActivity decodes
 * (BitmapFactory.decodeByteArray).
 */
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import de.db.tnt.app.transferobjects.SPBarcode;
import de.db.tnt.app.transferobjects.enums.SPBarcodeType;
import de.db.tnt.app.transferobjects.enums.TravelClass;

final class Barcodes {

    /** Pixels per module; the quiet zone is two modules wide. */
    private static final int SCALE = 4;

    private Barcodes() {
    }

    /** The UIC and the VDV barcode of a check-in. */
    static List<SPBarcode> forCheckIn(String customerNo, long journeyId, String evaNumber, Date checkInDate,
            TravelClass travelClass, String discountCard) throws IOException {
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(checkInDate);
        String klasse = travelClass == TravelClass.FIRST_CLASS ? "1" : "2";
        String card = discountCard != null ? discountCard : "";
        List<SPBarcode> barcodes = new ArrayList<SPBarcode>();
        barcodes.add(barcode(SPBarcodeType.UIC, new AztecWriter(), BarcodeFormat.AZTEC,
                "UIC|TNT|" + customerNo + "|" + journeyId + "|" + evaNumber + "|" + date + "|" + klasse + "|" + card));
        barcodes.add(barcode(SPBarcodeType.VDV, new DataMatrixWriter(), BarcodeFormat.DATA_MATRIX,
                "VDV|TNT|" + customerNo + "|" + journeyId + "|" + evaNumber + "|" + date + "|" + klasse));
        return barcodes;
    }

    private static SPBarcode barcode(SPBarcodeType type, Writer writer, BarcodeFormat format, String content)
            throws IOException {
        BitMatrix matrix;
        try {
            matrix = writer.encode(content, format, 0, 0);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        int quiet = 2;
        int width = (matrix.getWidth() + 2 * quiet) * SCALE;
        int height = (matrix.getHeight() + 2 * quiet) * SCALE;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x / SCALE - quiet;
                int my = y / SCALE - quiet;
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                        && matrix.get(mx, my);
                image.setRGB(x, y, black ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        SPBarcode barcode = new SPBarcode();
        barcode.setBarcodeType(type);
        barcode.setBarcode(png.toByteArray());
        return barcode;
    }
}
