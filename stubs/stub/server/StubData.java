/*
 * Stand-in for the backend's master data: customers, stations with their touchpoints, bike stations and car-sharing
 * vehicles, read from the one data file stubs/stub/server/data.json.
 */
package stub.server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;

import de.db.tnt.app.transferobjects.SPBikeStation;
import de.db.tnt.app.transferobjects.SPCoordinate;
import de.db.tnt.app.transferobjects.SPLocationSetup;
import de.db.tnt.app.transferobjects.SPVehicle;
import de.db.tnt.app.transferobjects.enums.ProfileType;
import de.db.tnt.app.transferobjects.enums.TravelClass;

/** The content of the data file; public fields are read by Jackson. */
public class StubData {

    public String comment;
    public TechUser techUser;
    /** Interface versions the server serves; empty serves every version. */
    public List<String> interfaceVersions = new ArrayList<String>();
    public int homezoneRadius;
    public SPLocationSetup locationSetup;
    public List<Customer> customers;
    public List<Station> stations;
    public List<SPBikeStation> bikeStations;
    public List<SPVehicle> vehicles;

    static StubData read(File file) throws IOException {
        return new ObjectMapper().readValue(file, StubData.class);
    }

    public static class TechUser {
        public String name;
        public String password;
    }

    public static class Customer {
        public String customerNo;
        public String email;
        public String pin;
        public String salutation;
        public String academicTitle;
        public String firstName;
        public String lastName;
        public ProfileType profileType;
        public TravelClass travelClass;
        public String discountCard;
        /** The customer's other profile (private or business), or null. */
        public String linkedCustomerNo;

        // state of the running server
        boolean locked;
        final Set<String> replacedPins = new HashSet<String>();
        final List<Journey> journeys = new ArrayList<Journey>();

        /** The latest journey, or null if there is none. */
        Journey lastJourney() {
            return journeys.isEmpty() ? null : journeys.get(journeys.size() - 1);
        }
    }

    public static class Station {
        public String name;
        public String evaNumber;
        public SPCoordinate coordinate;
        public List<String> touchpoints = new ArrayList<String>();
        public List<String> barcodes = new ArrayList<String>();
        /** NFC tag UIDs as decimal strings, the form the app sends. */
        public List<String> nfcUids = new ArrayList<String>();
    }
}
