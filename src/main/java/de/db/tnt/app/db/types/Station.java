/*
 * Holds one station: database id, name, coordinates stored as whole numbers, and EVA number.
 * Equality and hashing use name, latitude, longitude and EVA number but not the id, so two objects
 * with different ids but the same data are equal.
 */
package de.db.tnt.app.db.types;

public class Station {
    private long id;
    private String stationName;
    private long latitude;
    private long longitude;
    private String evaNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public long getLatitude() {
        return latitude;
    }

    public void setLatitude(long latitude) {
        this.latitude = latitude;
    }

    public long getLongitude() {
        return longitude;
    }

    public void setLongitude(long longitude) {
        this.longitude = longitude;
    }

    public String getEvaNumber() {
        return evaNumber;
    }

    public void setEvaNumber(String evaNumber) {
        this.evaNumber = evaNumber;
    }

    /**
     * The string fields are compared null-safely: two nulls count as equal, while a null against a
     * non-null value does not.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Station)) return false;

        Station station = (Station) o;

        return latitude == station.latitude && longitude == station.longitude && !(evaNumber != null ? !evaNumber.equals(station.evaNumber) : station.evaNumber != null) && !(stationName != null ? !stationName.equals(station.stationName) : station.stationName != null);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals so that equal stations hash alike; a null string
        // adds 0, and each long is folded to an int by XORing its high and low 32 bits, for
        // example (1L << 32) | 1 gives 1 ^ 1 = 0 in the low bits.
        int result = stationName != null ? stationName.hashCode() : 0;
        result = 31 * result + (int) (latitude ^ (latitude >>> 32));
        result = 31 * result + (int) (longitude ^ (longitude >>> 32));
        result = 31 * result + (evaNumber != null ? evaNumber.hashCode() : 0);
        return result;
    }
}
