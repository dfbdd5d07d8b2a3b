package de.db.tnt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import de.db.tnt.app.transferobjects.SPBarcode;
import de.db.tnt.app.transferobjects.SPCustomerData;
import de.db.tnt.app.transferobjects.SPJourney;
import de.db.tnt.app.transferobjects.SPJourneyProfile;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.enums.SPBarcodeType;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;

import org.junit.Test;

/** The server's objects as the app compares them, and the lookup types by their numbers. */
public class TransferObjectsTest
{
  /** "Aa" and "BB" have the same hash, as have the barcodes {0, 31} and {1, 0}: equal hashes are no equal values. */
  @Test
  public void objectsWithOtherValuesAreNotEqual()
  {
    SPCustomerData max = customer("Max", "Mustermann");
    assertEquals(max, customer("Max", "Mustermann"));
    assertEquals(max.hashCode(), customer("Mustermann", "Max").hashCode());
    assertNotEquals(max, customer("Mustermann", "Max"));
    assertNotEquals(max, "Max");

    SPState state = new SPState();
    state.setCustomerData(max);
    SPState other = new SPState();
    other.setCustomerData(customer("Mustermann", "Max"));
    assertNotEquals(state, other);
    assertNotEquals(state, max);

    SPJourney journey = new SPJourney();
    journey.setJourneyProfile(profile("Aa"));
    SPJourney otherJourney = new SPJourney();
    otherJourney.setJourneyProfile(profile("BB"));
    assertNotEquals(profile("Aa"), profile("BB"));
    assertEquals(profile("Aa"), profile("Aa"));
    assertNotEquals(journey, otherJourney);

    assertNotEquals(barcode(0, 31), barcode(1, 0));
    assertEquals(barcode(0, 31), barcode(0, 31));
    assertNotEquals(barcode(0, 31), "barcode");
  }

  @Test
  public void everyLookupTypeHasItsNumber()
  {
    for (SPStationLookup lookup : SPStationLookup.values())
    {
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

  private static SPJourneyProfile profile(String discountCard)
  {
    SPJourneyProfile profile = new SPJourneyProfile();
    profile.setDiscountCardType(discountCard);
    profile.setTravelClass(TravelClass.SECOND_CLASS);
    return profile;
  }

  private static SPBarcode barcode(int first, int second)
  {
    SPBarcode barcode = new SPBarcode();
    barcode.setBarcodeType(SPBarcodeType.values()[0]);
    barcode.setBarcode(new byte[] {(byte) first, (byte) second});
    return barcode;
  }
}
