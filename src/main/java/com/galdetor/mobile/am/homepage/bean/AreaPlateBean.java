/*
 * Serializable holder for a plate ID and its plate text, with plain accessors that do no checks.
 */
package com.galdetor.mobile.am.homepage.bean;

import java.io.Serializable;

public class AreaPlateBean implements Serializable {

    private String plateID;
    private String plate;

    public String getPlateID() {
        return plateID;
    }

    public void setPlateID(String plateID) {
        this.plateID = plateID;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }
}
