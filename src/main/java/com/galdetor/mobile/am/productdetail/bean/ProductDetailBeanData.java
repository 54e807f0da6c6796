/*
 * Carries one product's specification values as a mutable bean. Text attributes are Strings, and
 * quantities and measurements are double, int or float primitives. Each field has a matching
 * getter and setter that only reads or writes it, with no validation or conversion, so ranges and
 * units are whatever the caller stores. toString joins every field into a single line.
 */
package com.galdetor.mobile.am.productdetail.bean;

/**
 * 商品詳情 data數據
 **/
public class ProductDetailBeanData {
    /**
     * Fields have no access modifier, so code in the same package can read and write them directly
     * without going through the accessors.
     */
    String prodcutModel;//产品型号
    /**
     * String fields stay null until their setter runs, and none of them is trimmed or checked for
     * empty.
     */
    String place;
    String plevel;
    String materialQuality;
    String used;
    String specifications;
    String thickness;
    /**
     * Kept as double, so fractional amounts are allowed; when unset it reads 0.0.
     */
    double squareNo;

    /**
     * Whole-number count; when unset it reads 0, which cannot be told apart from an explicit zero.
     */
    int eachBoxNo;
    /**
     * A double like squareNo, defaulting to 0.0.
     */
    double eachBoxWeight;


    String radiationStandard;
    /**
     * These three and the next three are float, which holds about seven significant digits; unset
     * values read 0.0f.
     */
    float surfaceEvenness;
    float waterAbsorption;

    float breakStrength;
    float ruptureModulus;
    float abrasionPerformance;

    String style;
    String space;
    /**
     * An int, so only whole values fit; assigning a double needs an explicit cast, which drops the
     * fraction.
     */
    int seam;
    String characteristic;
    /**
     * Last field; toString prints the fields in declaration order and ends with this one.
     */
    String cqPic;

    public String getProdcutModel() {
        return prodcutModel;
    }

    public void setProdcutModel(String prodcutModel) {
        this.prodcutModel = prodcutModel;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlevel() {
        return plevel;
    }

    public void setPlevel(String plevel) {
        this.plevel = plevel;
    }

    public String getMaterialQuality() {
        return materialQuality;
    }

    public void setMaterialQuality(String materialQuality) {
        this.materialQuality = materialQuality;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public String getThickness() {
        return thickness;
    }

    public void setThickness(String thickness) {
        this.thickness = thickness;
    }

    public double getSquareNo() {
        return squareNo;
    }

    public void setSquareNo(double squareNo) {
        this.squareNo = squareNo;
    }

    public int getEachBoxNo() {
        return eachBoxNo;
    }

    public void setEachBoxNo(int eachBoxNo) {
        this.eachBoxNo = eachBoxNo;
    }

    public double getEachBoxWeight() {
        return eachBoxWeight;
    }

    public void setEachBoxWeight(double eachBoxWeight) {
        this.eachBoxWeight = eachBoxWeight;
    }

    public String getRadiationStandard() {
        return radiationStandard;
    }

    public void setRadiationStandard(String radiationStandard) {
        this.radiationStandard = radiationStandard;
    }

    public float getSurfaceEvenness() {
        return surfaceEvenness;
    }

    public void setSurfaceEvenness(float surfaceEvenness) {
        this.surfaceEvenness = surfaceEvenness;
    }

    public float getWaterAbsorption() {
        return waterAbsorption;
    }

    public void setWaterAbsorption(float waterAbsorption) {
        this.waterAbsorption = waterAbsorption;
    }

    public float getBreakStrength() {
        return breakStrength;
    }

    public void setBreakStrength(float breakStrength) {
        this.breakStrength = breakStrength;
    }

    public float getRuptureModulus() {
        return ruptureModulus;
    }

    public void setRuptureModulus(float ruptureModulus) {
        this.ruptureModulus = ruptureModulus;
    }

    public float getAbrasionPerformance() {
        return abrasionPerformance;
    }

    public void setAbrasionPerformance(float abrasionPerformance) {
        this.abrasionPerformance = abrasionPerformance;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public int getSeam() {
        return seam;
    }

    public void setSeam(int seam) {
        this.seam = seam;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getCqPic() {
        return cqPic;
    }

    public void setCqPic(String cqPic) {
        this.cqPic = cqPic;
    }

    /**
     * Concatenates each field as name=value in declaration order, with null Strings printing as
     * null and unset numbers as 0 or 0.0. For example, with only prodcutModel set to A1, the
     * output contains prodcutModel=A1, place=null, and later squareNo=0.0, eachBoxNo=0.
     */
    @Override
    public String toString() {
        return "ProductDetailBean [" +
                ", prodcutModel=" + prodcutModel +
                ", place=" + place +
                ", plevel=" + plevel +
                ", materialQuality=" + materialQuality +
                ", used=" + used +
                ", specifications=" + specifications +
                ", thickness=" + thickness +
                ", squareNo=" + squareNo +
                ", eachBoxNo=" + eachBoxNo +
                ", eachBoxWeight=" + eachBoxWeight +
                ", radiationStandard=" + radiationStandard +
                ", surfaceEvenness=" + surfaceEvenness +
                ", waterAbsorption=" + waterAbsorption +
                ", breakStrength=" + breakStrength +
                ", ruptureModulus=" + ruptureModulus +
                ", abrasionPerformance=" + abrasionPerformance +
                ", style=" + style +
                ", space=" + space +
                ", seam=" + seam +
                ", characteristic=" + characteristic +
                ", cqPic=" + cqPic +
                "]";
    }
}
