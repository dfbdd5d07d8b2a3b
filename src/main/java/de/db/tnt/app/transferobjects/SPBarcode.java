package de.db.tnt.app.transferobjects;

import de.db.tnt.app.transferobjects.enums.SPBarcodeType;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This is the barcode data that is transmitted in a mobile pass. It consists of a barcode type and <i>byte[]</i> data.
 */
public class SPBarcode implements Serializable {
    private static final long serialVersionUID = -4644838663838730945L;
    private SPBarcodeType barcodeType;
    private byte[] barcode;

    /**
     * Gets the barcode type.
     * 
     * @return the barcodeType
     */
    public SPBarcodeType getBarcodeType() {
        return barcodeType;
    }

    /**
     * Sets the barcode type.
     * 
     * @param barcodeType
     *            the barcodeType
     */
    public void setBarcodeType(final SPBarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    /**
     * Gets the barcode data.
     * 
     * @return the barcode
     */
    public byte[] getBarcode() {
        // A null barcode reads as an empty array, so callers never get null. Otherwise the stored
        // array itself is returned, and writing to it changes this object.
        return barcode != null ? barcode : new byte[0];
    }

    /**
     * Sets the barcode data.
     * 
     * @param barcode
     *            the barcode
     */
    public void setBarcode(final byte[] barcode) {
        // The array is kept by reference, not copied.
        this.barcode = barcode;
    }

    @Override
    public boolean equals(final Object o) {
        boolean equal = false;
        if (o instanceof SPBarcode) {
            final SPBarcode barcode = (SPBarcode) o;
            equal = barcodeType == barcode.barcodeType && Arrays.equals(this.barcode, barcode.barcode);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The enum contributes the hash of its toString() text, not its identity hash.
        // Arrays.hashCode hashes the array contents. Null parts add 0.
        int result = 0;
        if (barcodeType != null) {
            result += barcodeType.toString().hashCode();
        }
        if (barcode != null) {
            result += Arrays.hashCode(barcode);
        }
        return result;
    }
}
