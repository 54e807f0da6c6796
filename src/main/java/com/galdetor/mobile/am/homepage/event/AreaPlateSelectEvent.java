/*
 * Carries a chosen area and plate, each as an ID and a display name. All four values are fixed by
 * the constructor and only read afterwards.
 */
package com.galdetor.mobile.am.homepage.event;

public class AreaPlateSelectEvent {

    private String area;
    private String plate;

    private String areaID;
    private String plateID;


    /**
     * Argument order is area ID, plate ID, area name, plate name; swapping the ID and name strings
     * compiles without complaint.
     */
    public AreaPlateSelectEvent(String areaID, String plateID, String area, String palte) {

        this.areaID = areaID;
        this.plateID = plateID;
        this.area = area;
        this.plate = palte;
    }

    public String getArea() {
        return area;
    }

    public String getPlate() {
        return plate;
    }

    public String getAreaID() {
        return areaID;
    }

    public String getPlateID() {
        return plateID;
    }
}
