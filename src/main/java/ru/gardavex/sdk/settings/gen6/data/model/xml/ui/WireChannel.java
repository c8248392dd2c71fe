/*
 * Carries fifteen string attributes and a list of Polarity entries, reached through plain getters
 * and setters, and copies them across a Parcel. The code treats every string the same way, as an
 * opaque value with no checks or parsing. writeToParcel writes the fifteen strings in declaration
 * order, followed by the typed Polarity list. The Parcel constructor reads them back in exactly
 * that order, using Polarity.CREATOR for the list. Widget holds a WireChannel in one of its slots
 * and parcels it with writeParcelable.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WireChannel implements Parcelable {

    private String wireID;
    private String inID;
    private String outID;
    private String fl;
    private String colors;
    private String directions;
    private String defaultDirection;
    private String defaultInversion;
    private String defaultPolarity;
    private String outValueFieldID;
    private String wireIDFieldID;
    private String directionFieldID;
    private String polarityFieldID;
    private String inversionFieldID;
    private String flexFieldID;
    /**
     * Starts as an empty ArrayList with the no-argument constructor, so getPolarities returns null
     * only if setPolarities was given null or a null list was parceled.
     */
    private List<Polarity> polarities = new ArrayList<>();

    public WireChannel() {

    }

    /**
     * Prints every field in declaration order, each string quoted so that a null prints as 'null',
     * and then the list through each Polarity's toString.
     */
    @Override
    public String toString() {
        return "WireChannel{" +
                "wireID='" + wireID + '\'' +
                ", inID='" + inID + '\'' +
                ", outID='" + outID + '\'' +
                ", fl='" + fl + '\'' +
                ", colors='" + colors + '\'' +
                ", directions='" + directions + '\'' +
                ", defaultDirection='" + defaultDirection + '\'' +
                ", defaultInversion='" + defaultInversion + '\'' +
                ", defaultPolarity='" + defaultPolarity + '\'' +
                ", outValueFieldID='" + outValueFieldID + '\'' +
                ", wireIDFieldID='" + wireIDFieldID + '\'' +
                ", directionFieldID='" + directionFieldID + '\'' +
                ", polarityFieldID='" + polarityFieldID + '\'' +
                ", inversionFieldID='" + inversionFieldID + '\'' +
                ", flexFieldID='" + flexFieldID + '\'' +
                ", polarities=" + polarities +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getWireID() {
        return wireID;
    }

    public void setWireID(String wireID) {
        this.wireID = wireID;
    }

    public String getInID() {
        return inID;
    }

    public void setInID(String inID) {
        this.inID = inID;
    }

    public String getOutID() {
        return outID;
    }

    public void setOutID(String outID) {
        this.outID = outID;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

    public String getDirections() {
        return directions;
    }

    public void setDirections(String directions) {
        this.directions = directions;
    }

    public String getDefaultDirection() {
        return defaultDirection;
    }

    public void setDefaultDirection(String defaultDirection) {
        this.defaultDirection = defaultDirection;
    }

    public String getDefaultInversion() {
        return defaultInversion;
    }

    public void setDefaultInversion(String defaultInversion) {
        this.defaultInversion = defaultInversion;
    }

    public String getDefaultPolarity() {
        return defaultPolarity;
    }

    public void setDefaultPolarity(String defaultPolarity) {
        this.defaultPolarity = defaultPolarity;
    }

    public String getOutValueFieldID() {
        return outValueFieldID;
    }

    public void setOutValueFieldID(String outValueFieldID) {
        this.outValueFieldID = outValueFieldID;
    }

    public String getWireIDFieldID() {
        return wireIDFieldID;
    }

    public void setWireIDFieldID(String wireIDFieldID) {
        this.wireIDFieldID = wireIDFieldID;
    }

    public String getDirectionFieldID() {
        return directionFieldID;
    }

    public void setDirectionFieldID(String directionFieldID) {
        this.directionFieldID = directionFieldID;
    }

    public String getPolarityFieldID() {
        return polarityFieldID;
    }

    public void setPolarityFieldID(String polarityFieldID) {
        this.polarityFieldID = polarityFieldID;
    }

    public String getInversionFieldID() {
        return inversionFieldID;
    }

    public void setInversionFieldID(String inversionFieldID) {
        this.inversionFieldID = inversionFieldID;
    }

    public String getFlexFieldID() {
        return flexFieldID;
    }

    public void setFlexFieldID(String flexFieldID) {
        this.flexFieldID = flexFieldID;
    }

    /**
     * Returns the live list, so adding to it changes what writeToParcel will write.
     */
    public List<Polarity> getPolarities() {
        return polarities;
    }

    /**
     * Keeps the caller's list reference instead of copying it. If null is passed, writeTypedList
     * writes a null marker and the unparceled copy then has null polarities.
     */
    public void setPolarities(List<Polarity> polarities) {
        this.polarities = polarities;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel format: wireID, inID, outID, fl, colors, directions,
        // the three default fields, the six FieldID strings, then polarities. Inserting or moving
        // a field here without the same change in the Parcel constructor would shift every later
        // read into the wrong field.
        dest.writeString(this.wireID);
        dest.writeString(this.inID);
        dest.writeString(this.outID);
        dest.writeString(this.fl);
        dest.writeString(this.colors);
        dest.writeString(this.directions);
        dest.writeString(this.defaultDirection);
        dest.writeString(this.defaultInversion);
        dest.writeString(this.defaultPolarity);
        dest.writeString(this.outValueFieldID);
        dest.writeString(this.wireIDFieldID);
        dest.writeString(this.directionFieldID);
        dest.writeString(this.polarityFieldID);
        dest.writeString(this.inversionFieldID);
        dest.writeString(this.flexFieldID);
        // writeTypedList writes the element count and then each Polarity's three strings through
        // its own writeToParcel, with no class name per element.
        dest.writeTypedList(this.polarities);
    }

    /**
     * Reads the fields back in the exact sequence that writeToParcel wrote them; each readString
     * returns null wherever a null was written.
     */
    protected WireChannel(Parcel in) {
        this.wireID = in.readString();
        this.inID = in.readString();
        this.outID = in.readString();
        this.fl = in.readString();
        this.colors = in.readString();
        this.directions = in.readString();
        this.defaultDirection = in.readString();
        this.defaultInversion = in.readString();
        this.defaultPolarity = in.readString();
        this.outValueFieldID = in.readString();
        this.wireIDFieldID = in.readString();
        this.directionFieldID = in.readString();
        this.polarityFieldID = in.readString();
        this.inversionFieldID = in.readString();
        this.flexFieldID = in.readString();
        // Polarity.CREATOR is applied to every element, so the list must have been written by
        // writeTypedList from Polarity objects.
        this.polarities = in.createTypedArrayList(Polarity.CREATOR);
    }

    /**
     * Used by Widget's readParcelable and by any createTypedArrayList call to rebuild a
     * WireChannel; newArray only allocates an array of the given size, filled with nulls.
     */
    public static final Parcelable.Creator<WireChannel> CREATOR = new Parcelable.Creator<WireChannel>() {
        public WireChannel createFromParcel(Parcel source) {
            return new WireChannel(source);
        }

        public WireChannel[] newArray(int size) {
            return new WireChannel[size];
        }
    };
}
