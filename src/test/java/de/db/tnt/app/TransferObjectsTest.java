/*
 * Checks that SPCustomerData, SPState and SPBarcode are compared by their values and not by their
 * hashes, and that getLookupByNumber gives back every SPStationLookup from its own number. Two
 * helpers build the values: a customer from two names, and a barcode of the first SPBarcodeType
 * with two given bytes.
 */
package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.db.tnt.app.transferobjects.SPBarcode;
import de.db.tnt.app.transferobjects.SPCustomerData;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPBarcodeType;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;

import org.junit.Test;

/** The server's objects as the app compares them, and the lookup types by their numbers. */
public class TransferObjectsTest
{
  /** Swapped names sum to the same hash, as do the barcodes {0, 31} and {1, 0}: equal hashes are no equal values. */
  @Test
  public void objectsWithOtherValuesAreNotEqual()
  {
    SPCustomerData max = customer("Max", "Mustermann");
    assertEquals(max, customer("Max", "Mustermann"));
    assertEquals(max.hashCode(), customer("Mustermann", "Max").hashCode());
    assertNotEquals(max, customer("Mustermann", "Max"));

    SPState state = new SPState();
    state.setCustomerData(max);
    SPState other = new SPState();
    other.setCustomerData(customer("Mustermann", "Max"));
    // The two states differ only in their customer data, so they are unequal only if
    // SPState.equals compares that data by value.
    assertNotEquals(state, other);

    assertNotEquals(barcode(0, 31), barcode(1, 0));
    assertEquals(barcode(0, 31), barcode(0, 31));
  }

  @Test
  public void everyLookupTypeHasItsNumber()
  {
    for (SPStationLookup lookup : SPStationLookup.values())
    {
      // A round trip over every constant: the test fails if two constants share a number or if the
      // lookup returns another constant.
      assertEquals(lookup, SPStationLookup.getLookupByNumber(lookup.getNumber()));
    }
  }

  private static SPCustomerData customer(String firstName, String lastName)
  {
    SPCustomerData customer = new SPCustomerData();
    customer.setFirstName(firstName);
    customer.setLastName(lastName);
    return customer;
  }

  private static SPBarcode barcode(int first, int second)
  {
    SPBarcode barcode = new SPBarcode();
    // Both barcodes get the same type, so only their bytes can tell them apart.
    barcode.setBarcodeType(SPBarcodeType.values()[0]);
    // The cast to byte keeps only the low eight bits; 0, 1 and 31 fit unchanged.
    barcode.setBarcode(new byte[] {(byte) first, (byte) second});
    return barcode;
  }
}
