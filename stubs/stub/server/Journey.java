/*
 * Stand-in for a journey as the backend keeps it: check-in, check-out, price and the positions the app submitted
 * (decrypted). Read by tests through StubServer.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import de.db.tnt.app.transferobjects.SPBarcode;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;

public class Journey {

    /** The server's lock: every change happens under it, and the getters read under it. */
    private final Object lock;
    final long id;
    final String handsetId;
    final StubData.Station checkInStation;
    final Date checkInDate;
    final SPStationLookup checkInType;
    final TravelClass travelClass;
    final String discountCard;
    final List<SPBarcode> barcodes;

    boolean checkedOut;
    /** Null after an automatic check-out until the customer names the station. */
    StubData.Station checkOutStation;
    Date checkOutDate;
    SPStationLookup checkOutType;
    boolean updatable;
    int price;
    /** When the price becomes visible; null while the check-out waits for an update. */
    Long priceReadyAt;
    final List<String> locations = new ArrayList<String>();

    Journey(Object lock, long id, String handsetId, StubData.Station checkInStation, Date checkInDate, SPStationLookup checkInType,
            TravelClass travelClass, String discountCard, List<SPBarcode> barcodes) {
        this.lock = lock;
        this.id = id;
        this.handsetId = handsetId;
        this.checkInStation = checkInStation;
        this.checkInDate = checkInDate;
        this.checkInType = checkInType;
        this.travelClass = travelClass;
        this.discountCard = discountCard;
        this.barcodes = barcodes;
    }

    boolean isPriced(long now) {
        return checkedOut && priceReadyAt != null && now >= priceReadyAt.longValue();
    }

    public String getCheckInEvaNumber() {
        return checkInStation.evaNumber;
    }

    public Date getCheckInDate() {
        return checkInDate;
    }

    /** How the app found the check-in station (the request's touchpointType). */
    public SPStationLookup getCheckInType() {
        return checkInType;
    }

    public TravelClass getTravelClass() {
        return travelClass;
    }

    public String getHandsetId() {
        return handsetId;
    }

    public boolean isCheckedOut() {
        synchronized (lock) {
            return checkedOut;
        }
    }

    /** The eva number of the check-out station, or null. */
    public String getCheckOutEvaNumber() {
        synchronized (lock) {
            return checkOutStation != null ? checkOutStation.evaNumber : null;
        }
    }

    /** How the app found the check-out station; STATIONNAME after an update, null after a check-out from elsewhere. */
    public SPStationLookup getCheckOutType() {
        synchronized (lock) {
            return checkOutType;
        }
    }

    public Date getCheckOutDate() {
        synchronized (lock) {
            return checkOutDate;
        }
    }

    public boolean isUpdatable() {
        synchronized (lock) {
            return updatable;
        }
    }

    /** The price in cents once it is visible to the app, else 0. */
    public int getPrice() {
        synchronized (lock) {
            return isPriced(System.currentTimeMillis()) ? price : 0;
        }
    }

    /**
     * The decrypted location lines the app submitted, in arrival order: "latE6;lonE6;accuracy;yyyy-MM-dd'T'HH:mm:ss"
     * or "STATUS;yyyy-MM-dd'T'HH:mm:ss".
     */
    public List<String> getLocations() {
        synchronized (lock) {
            return Collections.unmodifiableList(new ArrayList<String>(locations));
        }
    }
}
