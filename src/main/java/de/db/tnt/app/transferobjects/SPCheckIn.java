package de.db.tnt.app.transferobjects;

import java.io.Serializable;
import java.util.List;

/**
 * This class is used to represent a check-in which is stored in a journey on the mobile client. It may contain barcodes.
 */
public class SPCheckIn extends SPCheckBase implements Serializable {

    private static final long serialVersionUID = -198002077832354314L;
    /**
     * Kept by reference and may be null. Callers must check for null before iterating.
     */
    private List<SPBarcode> barcodes;

    /**
     * Gets the list of barcodes. May be <code>null</code>.
     * 
     * @return the barcodes
     */
    public List<SPBarcode> getBarcodes() {
        return barcodes;
    }

    /**
     * Sets the barcodes. May be <code>null</code>.
     * 
     * @param barcodes
     *            the barcodes
     */
    public void setBarcodes(final List<SPBarcode> barcodes) {
        this.barcodes = barcodes;
    }
}
