/*
 * Serializable transfer object for one equipment item, made of a numeric id plus a short and a
 * long name. Equality and hash cover all three fields.
 */
package de.db.tnt.app.transferobjects;

import java.io.Serializable;

public class SPVehicleEquipment implements Serializable {

    private static final long serialVersionUID = -5830001547600042026L;

    private int equipmentId;

    private String shortName;

    private String longName;

    public int getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLongName() {
        return longName;
    }

    public void setLongName(String longName) {
        this.longName = longName;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            // instanceof rejects null and objects of any other type, so both yield false.
            if (!(o instanceof SPVehicleEquipment)) {
                result = false;
            } else {
                SPVehicleEquipment equipment = (SPVehicleEquipment) o;
                // The id is checked first. The names are then compared null-safely, with two nulls
                // counting as equal.
                if (equipmentId != equipment.equipmentId) {
                    result = false;
                } else if (longName != null ? !longName.equals(equipment.longName) : equipment.longName != null) {
                    result = false;
                } else if (shortName != null ? !shortName.equals(equipment.shortName) : equipment.shortName != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Folds id, shortName and longName with factor 31, treating nulls as 0. For example, id 7
        // with both names null gives 7, then 217, then 6727.
        int result = equipmentId;
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + (longName != null ? longName.hashCode() : 0);
        return result;
    }

}
