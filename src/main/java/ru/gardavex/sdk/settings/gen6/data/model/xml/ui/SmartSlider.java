/*
 * Holds three nullable Integer fields (minValue, maxValue, step), a float multiValue that defaults
 * to 1.0, and a list of CustomDescription entries, all reached through getters and setters. The
 * Parcel constructor reads the five values back in exactly the order writeToParcel writes them, so
 * any added field must go in at the same position in both. The Integer fields are boxed so they
 * can stay unset; writeValue records a null and readValue returns it.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SmartSlider implements Parcelable {

    private Integer minValue;
    private Integer maxValue;
    private Integer step;
    /**
     * Is 1.0 for an instance built with the no-argument constructor; a parceled copy takes
     * whatever value was written.
     */
    private float multiValue = 1.0f;

    private List<CustomDescription> customDescriptions = new ArrayList<>();

    public SmartSlider() {
    }

    public Integer getMinValue() {
        return minValue;
    }

    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public List<CustomDescription> getCustomDescriptions() {
        return customDescriptions;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here and in what gets
     * parceled.
     */
    public void setCustomDescriptions(List<CustomDescription> customDescriptions) {
        this.customDescriptions = customDescriptions;
    }

    @Override
    public String toString() {
        return "SmartSlider{" +
                "minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", step=" + step +
                ", multuValue=" + multiValue +
                ", customDescriptions=" + customDescriptions +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Integer with its type or a null marker, so an unset minValue,
        // maxValue or step comes back as null rather than 0.
        dest.writeValue(this.minValue);
        dest.writeValue(this.maxValue);
        dest.writeValue(this.step);
        // The primitive float is boxed to Float by writeValue; the constructor reads it as a Float
        // and unboxes it into the field.
        dest.writeValue(this.multiValue);
        dest.writeTypedList(this.customDescriptions);
    }

    protected SmartSlider(Parcel in) {
        this.minValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.maxValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.step = (Integer) in.readValue(Integer.class.getClassLoader());
        this.multiValue = (Float) in.readValue(Float.class.getClassLoader());
        // CustomDescription.CREATOR rebuilds each element, and the new list replaces the default
        // empty one.
        this.customDescriptions = in.createTypedArrayList(CustomDescription.CREATOR);
    }

    public static final Parcelable.Creator<SmartSlider> CREATOR = new Parcelable.Creator<SmartSlider>() {
        public SmartSlider createFromParcel(Parcel source) {
            return new SmartSlider(source);
        }

        public SmartSlider[] newArray(int size) {
            return new SmartSlider[size];
        }
    };

    public float getMultiValue() {
        return multiValue;
    }

    public void setMultiValue(float multiValue) {
        this.multiValue = multiValue;
    }
}
