package de.db.tnt.app.transferobjects.enums;

/**
 * The barcode type
 */
public enum SPBarcodeType {

    /**
     * Constants carry no code, so ordinal() follows this order.
     */
    UIC, // UIC - Code
    VDV  // VDV - Code

}
