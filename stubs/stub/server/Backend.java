/*
 * Stand-in for the TnT backend's rules: authentication, status with checksum, check-in,
 * check-out, pricing, automatic check-out and its update, location upload, new PIN, station, bike and car lookups.
 * State is kept in memory; every answer is computed from it and from the request.
 */
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Cipher;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import de.db.tnt.app.transferobjects.SPBikeStation;
import de.db.tnt.app.transferobjects.SPCheckIn;
import de.db.tnt.app.transferobjects.SPCheckOut;
import de.db.tnt.app.transferobjects.SPConfig;
import de.db.tnt.app.transferobjects.SPCoordinate;
import de.db.tnt.app.transferobjects.SPCustomerData;
import de.db.tnt.app.transferobjects.SPJourney;
import de.db.tnt.app.transferobjects.SPJourneyProfile;
import de.db.tnt.app.transferobjects.SPState;
import de.db.tnt.app.transferobjects.SPStation;
import de.db.tnt.app.transferobjects.SPVehicle;
import de.db.tnt.app.transferobjects.enums.SPHandsetLocationStatus;
import de.db.tnt.app.transferobjects.enums.SPSearchRadius;
import de.db.tnt.app.transferobjects.enums.SPStateFlag;
import de.db.tnt.app.transferobjects.enums.SPStationLookup;
import de.db.tnt.app.transferobjects.enums.TravelClass;
import de.db.tnt.app.transferobjects.response.SPCallabikeLookupResponseType;
import de.db.tnt.app.transferobjects.response.SPCarsharingLookupResponseType;
import de.db.tnt.app.transferobjects.response.SPStationLookupResponseType;

final class Backend {

    /** A request as the HTTP layer hands it over. */
    static final class Request {
        String method;
        String service;
        String interfaceVersion;
        String handsetId;
        String resource;
        Map<String, String> query;
        String body;
        String user;
        String password;
    }

    /** An answer: a status with a JSON object, an error code text or nothing. */
    static final class Reply {
        final int status;
        final Object json;
        final String text;

        Reply(int status, Object json, String text) {
            this.status = status;
            this.json = json;
            this.text = text;
        }
    }

    private static final int BAD_REQUEST = 400;
    private static final int CONFLICT = 409;
    /** The app's picker offers check-out times up to 13 hours after the check-in. */
    private static final long MAX_JOURNEY_MILLIS = 13L * 60 * 60 * 1000;
    /** Locations that arrive this long after a check-out still belong to the journey. */
    private static final long LOCATION_GRACE_MILLIS = 10L * 60 * 1000;
    private static final int GEOPOSITION_RADIUS = 2000;
    private static final int NEAR_RADIUS = 1000;
    private static final int FAR_RADIUS = 5000;
    private static final int MAX_SEARCH_RESULTS = 20;

    private final StubData data;
    private final ErrorCodes codes;
    private final KeyPair keyPair;
    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private long nextJourneyId = 1;

    long priceDelayMillis = 3000;
    boolean nextCheckOutUnpriced;

    Backend(StubData data, ErrorCodes codes) throws GeneralSecurityException {
        this.data = data;
        this.codes = codes;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        data.locationSetup.setPublicKey(keyPair.getPublic().getEncoded());
    }

    synchronized Reply handle(Request r) throws IOException {
        if (!data.interfaceVersions.isEmpty() && !data.interfaceVersions.contains(r.interfaceVersion)) {
            return error(codes.status("api_status_403"), "api_ERR_60503");
        }
        if ("SmartphoneTechRS".equals(r.service)) {
            if (!"pin".equals(r.resource)) {
                return new Reply(codes.status("api_status_404"), null, null);
            }
            if (!data.techUser.name.equals(r.user) || !data.techUser.password.equals(r.password)) {
                return new Reply(codes.status("api_status_401"), null, null);
            }
            return "POST".equals(r.method) ? requestPin(parse(r.body)) : new Reply(405, null, null);
        }
        StubData.Customer c = customer(r.user);
        if (c == null || !c.pin.equals(r.password)) {
            // a PIN that a new one replaced: the device's stored credentials are revoked
            return c != null && c.replacedPins.contains(r.password)
                    ? error(codes.status("api_status_403"), "api_ERR_60502")
                    : new Reply(codes.status("api_status_401"), null, null);
        }
        if (c.locked) {
            return error(codes.status("api_status_403"), "api_ERR_60501");
        }
        long now = System.currentTimeMillis();
        expire(c, now);
        boolean post = "POST".equals(r.method);
        if (post) {
            JsonNode body = parse(r.body);
            if ("status".equals(r.resource)) {
                return status(c, body, now);
            } else if ("checkin".equals(r.resource)) {
                return checkIn(c, r.handsetId, body, now);
            } else if ("checkout".equals(r.resource)) {
                return checkOut(c, body, now);
            } else if ("updateCheckOut".equals(r.resource)) {
                return updateCheckOut(c, body, now);
            } else if ("locations".equals(r.resource)) {
                return submitLocations(c, body, now);
            }
        } else {
            if ("station".equals(r.resource)) {
                return stationLookup(r.query.get("by"), r.query.get("with"));
            } else if ("stations/search".equals(r.resource)) {
                return searchStations(r.query.get("searchTerm"), coordinate(r.query.get("coordinate")));
            } else if ("stations".equals(r.resource)) {
                return stationsAround(r.query);
            } else if ("bikes".equals(r.resource)) {
                return bikesAround(r.query);
            } else if ("vehicles".equals(r.resource)) {
                return vehiclesAround(r.query);
            } else if ("configuration".equals(r.resource)) {
                SPConfig config = new SPConfig();
                config.setHomezoneRadius(data.homezoneRadius);
                return new Reply(200, config, null);
            }
        }
        return new Reply(codes.status("api_status_404"), null, null);
    }

    // --- status --------------------------------------------------------------------------------------------------

    private Reply status(StubData.Customer c, JsonNode body, long now) throws IOException {
        if (body == null || !body.isObject()) {
            return new Reply(codes.status("error_json_string_input_not_valid"), null, null);
        }
        SPState state = state(c, now);
        int hashCode = body.path("hashCode").getIntValue();
        if (hashCode != 0 && hashCode == state.getCheckSum()) {
            SPState unchanged = new SPState();
            unchanged.setStateFlag(SPStateFlag.NO_CHANGE);
            unchanged.setDateTime(state.getDateTime());
            unchanged.setAllowStationInput(true);
            unchanged.setCheckSum(state.getCheckSum());
            return new Reply(200, unchanged, null);
        }
        return new Reply(200, state, null);
    }

    private SPState state(StubData.Customer c, long now) throws IOException {
        Journey j = c.lastJourney();
        SPState state = new SPState();
        state.setStateFlag(j == null ? SPStateFlag.NO_JOURNEY
                : !j.checkedOut ? SPStateFlag.CHECKIN
                : j.isPriced(now) ? SPStateFlag.CHECKOUT : SPStateFlag.CHECKOUT_WITHOUT_PRICE);
        state.setCustomerData(customerData(c, now));
        state.setTravelData(j == null ? null : journeyData(j, now));
        state.setAllowStationInput(true);
        state.setLocationSetup(data.locationSetup);
        // over everything but the time and the checksum itself
        CRC32 crc = new CRC32();
        crc.update(mapper.writeValueAsBytes(state));
        int checkSum = (int) crc.getValue();
        state.setCheckSum(checkSum != 0 ? checkSum : 1);
        state.setDateTime(new Date(now));
        return state;
    }

    private SPCustomerData customerData(StubData.Customer c, long now) {
        SPCustomerData customerData = new SPCustomerData();
        customerData.setCustomerNo(c.customerNo);
        customerData.setEmailAddress(c.email);
        customerData.setFirstName(c.firstName);
        customerData.setLastName(c.lastName);
        customerData.setSalutation(c.salutation);
        customerData.setAcademicTitle(c.academicTitle);
        customerData.setPreferredTravelClass(c.travelClass);
        customerData.setPreferredDiscountCardType(c.discountCard);
        customerData.setProfileType(c.profileType);
        // the priced journeys of this month
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(now);
        int total = 0;
        for (Journey j : c.journeys) {
            Calendar checkIn = Calendar.getInstance();
            checkIn.setTime(j.checkInDate);
            if (j.isPriced(now) && checkIn.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                    && checkIn.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                total += j.price;
            }
        }
        customerData.setTotalPrice(Integer.valueOf(total));
        return customerData;
    }

    private SPJourney journeyData(Journey j, long now) {
        SPJourneyProfile profile = new SPJourneyProfile();
        profile.setDiscountCardType(j.discountCard);
        profile.setTravelClass(j.travelClass);
        SPCheckIn checkIn = new SPCheckIn();
        checkIn.setStationName(j.checkInStation.name);
        checkIn.setDate(j.checkInDate);
        // the ticket's barcodes are valid only during the journey
        checkIn.setBarcodes(j.checkedOut ? null : j.barcodes);
        SPJourney journey = new SPJourney();
        journey.setJourneyProfile(profile);
        journey.setCheckIn(checkIn);
        if (j.checkedOut) {
            SPCheckOut checkOut = new SPCheckOut();
            checkOut.setStationName(j.checkOutStation != null ? j.checkOutStation.name : null);
            checkOut.setDate(j.checkOutDate);
            checkOut.setTravelPrice(j.isPriced(now) ? j.price : 0);
            checkOut.setUpdatable(j.updatable);
            journey.setCheckOut(checkOut);
        }
        return journey;
    }

    // --- journeys ------------------------------------------------------------------------------------------------

    private Reply checkIn(StubData.Customer c, String handsetId, JsonNode body, long now) throws IOException {
        if (body == null || !body.isObject()) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        Journey last = c.lastJourney();
        if (last != null && !last.checkedOut) {
            return error(CONFLICT, "checkin_error_already_checked_in");
        }
        if (last != null && last.updatable) {
            return error(CONFLICT, "already_checked_in_linked");
        }
        StubData.Customer linked = customerByNo(c.linkedCustomerNo);
        if (linked != null) {
            expire(linked, now);
            if (linked.lastJourney() != null && !linked.lastJourney().checkedOut) {
                return error(CONFLICT, "checkin_error_linked");
            }
        }
        StubData.Station station = station(body.path("stationEvaNr").getTextValue());
        if (station == null) {
            return error(BAD_REQUEST, "error_unknown_station");
        }
        TravelClass travelClass;
        SPStationLookup touchpointType;
        try {
            travelClass = body.path("travelClass").isTextual()
                    ? TravelClass.valueOf(body.path("travelClass").getTextValue()) : c.travelClass;
            touchpointType = touchpointType(body);
        } catch (IllegalArgumentException e) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        long id = nextJourneyId++;
        Date checkInDate = new Date(now);
        c.journeys.add(new Journey(this, id, handsetId, station, checkInDate, touchpointType, travelClass,
                c.discountCard, Barcodes.forCheckIn(c.customerNo, id, station.evaNumber, checkInDate, travelClass,
                        c.discountCard)));
        return new Reply(204, null, null);
    }

    private Reply checkOut(StubData.Customer c, JsonNode body, long now) {
        if (body == null || !body.isObject()) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        Journey j = c.lastJourney();
        if (j == null || j.checkedOut) {
            return new Reply(codes.status("get_status_journeydata_not_set"), null, null);
        }
        StubData.Station station = station(body.path("stationEvaNr").getTextValue());
        if (station == null) {
            return error(BAD_REQUEST, "error_unknown_station");
        }
        SPStationLookup touchpointType;
        try {
            touchpointType = touchpointType(body);
        } catch (IllegalArgumentException e) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        checkOut(j, station, touchpointType, now);
        return new Reply(204, null, null);
    }

    private void checkOut(Journey j, StubData.Station station, SPStationLookup touchpointType, long now) {
        j.checkedOut = true;
        j.checkOutStation = station;
        j.checkOutDate = new Date(now);
        j.checkOutType = touchpointType;
        if (nextCheckOutUnpriced) {
            // waits for the customer to confirm station and time (UpdateCheckOutActivity)
            nextCheckOutUnpriced = false;
            j.updatable = true;
        } else {
            price(j, now);
        }
    }

    /**
     * The price in cents: a base fare and a fare per kilometre between the two stations, more in first class,
     * less with a BahnCard. It becomes visible after the price delay, like a backend that prices in a batch.
     */
    private void price(Journey j, long now) {
        double km = distance(j.checkInStation.coordinate, j.checkOutStation.coordinate) / 1000.0;
        double price = 150 + 19 * km;
        if (j.travelClass == TravelClass.FIRST_CLASS) {
            price *= 1.6;
        }
        if (j.discountCard != null && j.discountCard.contains("50")) {
            price *= 0.5;
        } else if (j.discountCard != null && j.discountCard.contains("25")) {
            price *= 0.75;
        }
        j.price = Math.max(1, (int) Math.round(price));
        j.priceReadyAt = Long.valueOf(now + priceDelayMillis);
    }

    /** The automatic check-out of a journey that has run too long. */
    private void expire(StubData.Customer c, long now) {
        Journey j = c.lastJourney();
        if (j != null && !j.checkedOut && now - j.checkInDate.getTime() >= MAX_JOURNEY_MILLIS) {
            automaticCheckOut(j);
        }
    }

    private static void automaticCheckOut(Journey j) {
        j.checkedOut = true;
        j.checkOutStation = null;
        j.checkOutDate = null;
        j.updatable = true;
        j.priceReadyAt = null;
    }

    private Reply updateCheckOut(StubData.Customer c, JsonNode body, long now) {
        Date date = body != null ? date(body.path("checkOutDate")) : null;
        if (date == null) {
            return new Reply(codes.status("error_json_conversion_failure"), null, null);
        }
        Journey j = c.lastJourney();
        if (j == null || !j.checkedOut || !j.updatable) {
            return error(CONFLICT, "error_no_valid_update_checkout");
        }
        StubData.Station station = station(body.path("stationEvaNr").getTextValue());
        if (station == null) {
            return error(BAD_REQUEST, "error_unknown_station");
        }
        long from = j.checkInDate.getTime() / 60000 * 60000;
        if (date.getTime() < from || date.getTime() > j.checkInDate.getTime() + MAX_JOURNEY_MILLIS) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        updateCheckOut(j, station, date, now);
        return new Reply(204, null, null);
    }

    private void updateCheckOut(Journey j, StubData.Station station, Date date, long now) {
        j.checkOutStation = station;
        j.checkOutDate = date;
        j.checkOutType = SPStationLookup.STATIONNAME;
        j.updatable = false;
        price(j, now);
    }

    private Reply submitLocations(StubData.Customer c, JsonNode body, long now) {
        if (body == null || !body.isObject()) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        Journey j = c.lastJourney();
        if (j == null || (j.checkedOut
                && (j.checkOutDate == null || now - j.checkOutDate.getTime() > LOCATION_GRACE_MILLIS))) {
            return error(CONFLICT, "fehler_api_key");
        }
        int entries = 0;
        int stored = 0;
        for (JsonNode entry : body.path("locations")) {
            entries++;
            String line = decrypt(entry.getTextValue());
            if (line != null && isLocationLine(line)) {
                j.locations.add(line);
                stored++;
            }
        }
        if (entries > 0 && stored == 0) {
            // nothing was encrypted with the key of this server
            return error(CONFLICT, "fehler_api_key");
        }
        return new Reply(204, null, null);
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** "latE6;lonE6;accuracy;time" or "STATUS;time", the time as yyyy-MM-dd'T'HH:mm:ss. */
    private static boolean isLocationLine(String line) {
        String[] parts = line.split(";", -1);
        try {
            if (parts.length == 4) {
                Integer.parseInt(parts[0]);
                Integer.parseInt(parts[1]);
                Integer.parseInt(parts[2]);
            } else if (parts.length == 2) {
                SPHandsetLocationStatus.valueOf(parts[0]);
            } else {
                return false;
            }
            restTransferFormat().parse(parts[parts.length - 1]);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (ParseException e) {
            return false;
        }
    }

    // --- PIN -----------------------------------------------------------------------------------------------------

    private Reply requestPin(JsonNode body) {
        if (body == null || !body.isObject()) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        String email = body.path("email").getTextValue();
        StubData.Customer c = null;
        for (StubData.Customer candidate : data.customers) {
            if (candidate.email.equalsIgnoreCase(email)) {
                c = candidate;
            }
        }
        if (c == null) {
            return error(BAD_REQUEST, "rest_stp_credentials_invalid");
        }
        if (c.locked) {
            return error(BAD_REQUEST, "rest_stp_account_locked");
        }
        String pin;
        do {
            pin = String.format("%04d", Integer.valueOf(random.nextInt(10000)));
        } while (pin.equals(c.pin));
        c.replacedPins.add(c.pin);
        c.pin = pin;
        // the mail to the customer
        System.out.println("stub-server: neue PIN fuer " + c.email + ": " + pin);
        return new Reply(204, null, null);
    }

    // --- lookups -------------------------------------------------------------------------------------------------

    private Reply stationLookup(String by, String with) {
        SPStationLookup lookup;
        try {
            lookup = SPStationLookup.valueOf(by);
        } catch (RuntimeException e) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        if (with == null || with.isEmpty()) {
            return error(BAD_REQUEST, "CUSTOMER_STATION_INPUT_MISSING");
        }
        List<SPStation> found = new ArrayList<SPStation>();
        switch (lookup) {
        case TOUCHPOINTNUMBER:
            if (!with.matches("[0-9]+")) {
                return error(BAD_REQUEST, "CUSTOMER_STATION_INPUT_TP_WRONG");
            }
            for (StubData.Station s : data.stations) {
                if (s.touchpoints.contains(with) || s.evaNumber.equals(with)) {
                    found.add(toSPStation(s, null));
                }
            }
            break;
        case BARCODE:
        case NFCUID:
            for (StubData.Station s : data.stations) {
                if ((lookup == SPStationLookup.BARCODE ? s.barcodes : s.nfcUids).contains(with)) {
                    found.add(toSPStation(s, null));
                }
            }
            break;
        case GEOPOSITION:
            SPCoordinate position = coordinate(with);
            if (position == null) {
                return error(BAD_REQUEST, "CUSTOMER_STATION_INPUT_TP_WRONG");
            }
            return stations(stationsWithin(position, GEOPOSITION_RADIUS));
        case STATIONNAME:
            return searchStations(with, null);
        default:
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        return found.isEmpty() ? error(BAD_REQUEST, "CUSTOMER_STATION_TP_NOT_FOUND") : stations(found);
    }

    private Reply searchStations(String term, SPCoordinate position) {
        if (term == null || term.trim().isEmpty()) {
            return error(BAD_REQUEST, "CUSTOMER_STATION_INPUT_MISSING");
        }
        String needle = term.trim().toLowerCase(Locale.GERMAN);
        if (needle.length() < 2) {
            return error(BAD_REQUEST, "CUSTOMER_STATION_INPUT_TOO_SHORT");
        }
        List<SPStation> found = new ArrayList<SPStation>();
        for (StubData.Station s : data.stations) {
            if (s.name.toLowerCase(Locale.GERMAN).contains(needle)) {
                found.add(toSPStation(s, position));
            }
        }
        if (found.isEmpty()) {
            return error(BAD_REQUEST, "CUSTOMER_STATION_INPUT_NO_RESULT");
        }
        if (position != null) {
            Collections.sort(found);
        }
        return stations(found.subList(0, Math.min(found.size(), MAX_SEARCH_RESULTS)));
    }

    private Reply stationsAround(Map<String, String> query) {
        SPCoordinate position = coordinate(query.get("coordinate"));
        int radius = radius(query.get("radius"));
        if (position == null || radius == 0) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        return stations(stationsWithin(position, radius));
    }

    private Reply bikesAround(Map<String, String> query) {
        SPCoordinate position = coordinate(query.get("coordinate"));
        int radius = radius(query.get("radius"));
        if (position == null || radius == 0) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        List<SPBikeStation> found = new ArrayList<SPBikeStation>();
        for (SPBikeStation s : data.bikeStations) {
            if (distance(position, s.getCoordinate()) <= radius) {
                found.add(s);
            }
        }
        SPCallabikeLookupResponseType response = new SPCallabikeLookupResponseType();
        response.setBikeStations(found);
        return new Reply(200, response, null);
    }

    private Reply vehiclesAround(Map<String, String> query) {
        SPCoordinate position = coordinate(query.get("coordinate"));
        int radius = radius(query.get("radius"));
        if (position == null || radius == 0) {
            return new Reply(codes.status("rest_status_res_invalid_params"), null, null);
        }
        List<SPVehicle> found = new ArrayList<SPVehicle>();
        for (SPVehicle v : data.vehicles) {
            SPCoordinate at = v.getCoordinate() != null ? v.getCoordinate() : v.getStation().getCoordinate();
            if (distance(position, at) <= radius) {
                found.add(v);
            }
        }
        SPCarsharingLookupResponseType response = new SPCarsharingLookupResponseType();
        response.setVehicles(found);
        return new Reply(200, response, null);
    }

    private List<SPStation> stationsWithin(SPCoordinate position, int radius) {
        List<SPStation> found = new ArrayList<SPStation>();
        for (StubData.Station s : data.stations) {
            SPStation station = toSPStation(s, position);
            if (station.getDistanceInMeters() <= radius) {
                found.add(station);
            }
        }
        Collections.sort(found);
        return found;
    }

    private static Reply stations(List<SPStation> stations) {
        SPStationLookupResponseType response = new SPStationLookupResponseType();
        response.setStations(stations);
        return new Reply(200, response, null);
    }

    private static SPStation toSPStation(StubData.Station s, SPCoordinate from) {
        SPStation station = new SPStation();
        station.setStationName(s.name);
        station.setEvaNumber(s.evaNumber);
        station.setCoordinate(s.coordinate);
        station.setDistanceInMeters(from != null ? (int) Math.round(distance(from, s.coordinate)) : 0);
        return station;
    }

    private static int radius(String radius) {
        if (SPSearchRadius.NEAR.name().equals(radius)) {
            return NEAR_RADIUS;
        }
        return SPSearchRadius.FAR.name().equals(radius) ? FAR_RADIUS : 0;
    }

    // --- helpers -------------------------------------------------------------------------------------------------

    private Reply error(int status, String codeName) {
        return new Reply(status, null, codes.text(codeName));
    }

    private JsonNode parse(String body) {
        try {
            return body == null || body.isEmpty() ? null : mapper.readTree(body);
        } catch (IOException e) {
            return null;
        }
    }

    private static SPStationLookup touchpointType(JsonNode body) {
        return body.path("touchpointType").isTextual()
                ? SPStationLookup.valueOf(body.path("touchpointType").getTextValue()) : null;
    }

    /** A date as epoch milliseconds, as yyyy-MM-dd'T'HH:mm:ss (local time) or as ISO 8601 with millis and zone. */
    private static Date date(JsonNode node) {
        if (node.isNumber()) {
            return new Date(node.getLongValue());
        }
        if (node.isTextual()) {
            for (SimpleDateFormat format : new SimpleDateFormat[] {
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"),
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX"), restTransferFormat() }) {
                try {
                    return format.parse(node.getTextValue());
                } catch (ParseException e) {
                    // next format
                }
            }
        }
        return null;
    }

    private static SimpleDateFormat restTransferFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setLenient(false);
        return format;
    }

    /** "latE6;lonE6" in micro degrees. */
    private static SPCoordinate coordinate(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.split(";");
        try {
            return parts.length == 2 ? new SPCoordinate(Long.parseLong(parts[0]), Long.parseLong(parts[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between two coordinates in micro degrees (haversine). */
    static double distance(SPCoordinate a, SPCoordinate b) {
        double lat1 = Math.toRadians(a.getLatitude() / 1e6);
        double lat2 = Math.toRadians(b.getLatitude() / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((b.getLongitude() - a.getLongitude()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private StubData.Station station(String evaNumber) {
        for (StubData.Station s : data.stations) {
            if (s.evaNumber.equals(evaNumber)) {
                return s;
            }
        }
        return null;
    }

    /** The customer whose e-mail address (any case) or customer number the login is. */
    StubData.Customer customer(String login) {
        for (StubData.Customer c : data.customers) {
            if (c.email.equalsIgnoreCase(login) || c.customerNo.equals(login)) {
                return c;
            }
        }
        return null;
    }

    private StubData.Customer customerByNo(String customerNo) {
        for (StubData.Customer c : data.customers) {
            if (c.customerNo.equals(customerNo)) {
                return c;
            }
        }
        return null;
    }

    // --- for tests (through StubServer) --------------------------------------------------------------------------

    synchronized Journey lastJourney(String login) {
        StubData.Customer c = existing(login);
        expire(c, System.currentTimeMillis());
        return c.lastJourney();
    }

    synchronized void setLocked(String login, boolean locked) {
        existing(login).locked = locked;
    }

    synchronized boolean checkOut(String login, String evaNumber) {
        StubData.Customer c = existing(login);
        expire(c, System.currentTimeMillis());
        Journey j = c.lastJourney();
        StubData.Station station = station(evaNumber);
        if (j == null || j.checkedOut || station == null) {
            return false;
        }
        checkOut(j, station, null, System.currentTimeMillis());
        return true;
    }

    synchronized boolean checkIn(String login, String evaNumber) throws IOException {
        StubData.Customer c = existing(login);
        expire(c, System.currentTimeMillis());
        Journey last = c.lastJourney();
        StubData.Station station = station(evaNumber);
        if (last != null && !last.checkedOut || station == null) {
            return false;
        }
        long id = nextJourneyId++;
        Date checkInDate = new Date();
        c.journeys.add(new Journey(this, id, null, station, checkInDate, null, c.travelClass, c.discountCard,
                Barcodes.forCheckIn(c.customerNo, id, station.evaNumber, checkInDate, c.travelClass, c.discountCard)));
        return true;
    }

    synchronized boolean automaticCheckOut(String login) {
        Journey j = existing(login).lastJourney();
        if (j == null || j.checkedOut) {
            return false;
        }
        automaticCheckOut(j);
        return true;
    }

    synchronized boolean updateCheckOut(String login, String evaNumber, Date date) {
        Journey j = existing(login).lastJourney();
        StubData.Station station = station(evaNumber);
        if (j == null || !j.checkedOut || !j.updatable || station == null) {
            return false;
        }
        updateCheckOut(j, station, date, System.currentTimeMillis());
        return true;
    }

    synchronized String pin(String login) {
        return existing(login).pin;
    }

    synchronized void setNextCheckOutUnpriced(boolean unpriced) {
        nextCheckOutUnpriced = unpriced;
    }

    synchronized void setPriceDelayMillis(long millis) {
        priceDelayMillis = millis;
    }

    synchronized void setLocationSetup(de.db.tnt.app.transferobjects.enums.SPLocationMethod method, int methodParam,
            int submitInterval, int locationInterval) {
        data.locationSetup.setLocationMethod(method);
        data.locationSetup.setLocationMethodParam(methodParam);
        data.locationSetup.setSubmitInterval(submitInterval);
        data.locationSetup.setLocationInterval(locationInterval);
    }

    private StubData.Customer existing(String login) {
        StubData.Customer c = customer(login);
        if (c == null) {
            throw new IllegalArgumentException("no such customer: " + login);
        }
        return c;
    }
}
