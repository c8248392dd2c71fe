/*
 * Holds the description of one UI element in one of seven optional slots, with the other slots
 * left null. get returns whichever slot is set, using a fixed priority. toString lists only the
 * filled slots. The Parcel path writes all seven slots in declaration order, so empty slots are
 * kept as nulls. Nothing stops more than one slot being set; in that case get returns the first in
 * its order, and the others are still parceled and printed.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class Widget implements Parcelable {

    private WireChannel wireChannel;
    private ComboBox comboBox;
    private SmartComboBox smartComboBox;
    private CheckBox checkBox;
    private MultiSelectBox multiSelectBox;
    private SmartSlider smartSlider;
    private LineEdit lineEdit;

    public Widget() {

    }

    @Override
    public String toString() {
        // Each filled slot appends ", name=value". With only a checkbox set, the result is
        // Widget{, checkBox=...}; with no slot set, it is Widget{}.
        StringBuilder stringBuilder = new StringBuilder("Widget{");
        if (null != wireChannel) stringBuilder.append(", wireChannel=").append(wireChannel);
        if (null != comboBox) stringBuilder.append(", comboBox=").append(comboBox);
        if (null != smartComboBox) stringBuilder.append(", smartComboBox=").append(smartComboBox);
        if (null != checkBox) stringBuilder.append(", checkBox=").append(checkBox);
        if (null != multiSelectBox) stringBuilder.append(", multiSelectBox=").append(multiSelectBox);
        if (null != smartSlider) stringBuilder.append(", smartSlider=").append(smartSlider);
        if (null != lineEdit) stringBuilder.append(", lineEdit=").append(lineEdit);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Checks the slots in the order wireChannel, lineEdit, checkBox, smartSlider, comboBox,
     * smartComboBox, multiSelectBox, which differs from the field order. For example, if both
     * comboBox and smartSlider are set, smartSlider is returned. Returns null when every slot is
     * empty, so callers must check the type of the result.
     */
    public Object get() {
        if (null != wireChannel) return wireChannel;
        if (null != lineEdit) return lineEdit;
        if (null != checkBox) return checkBox;
        if (null != smartSlider) return smartSlider;
        if (null != comboBox) return comboBox;
        if (null != smartComboBox) return smartComboBox;
        if (null != multiSelectBox) return multiSelectBox;
        return null;
    }

    public WireChannel getWireChannel() {
        return wireChannel;
    }

    public void setWireChannel(WireChannel wireChannel) {
        this.wireChannel = wireChannel;
    }

    public ComboBox getComboBox() {
        return comboBox;
    }

    public void setComboBox(ComboBox comboBox) {
        this.comboBox = comboBox;
    }

    public SmartComboBox getSmartComboBox() {
        return smartComboBox;
    }

    public void setSmartComboBox(SmartComboBox smartComboBox) {
        this.smartComboBox = smartComboBox;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public MultiSelectBox getMultiSelectBox() {
        return multiSelectBox;
    }

    public void setMultiSelectBox(MultiSelectBox multiSelectBox) {
        this.multiSelectBox = multiSelectBox;
    }

    public SmartSlider getSmartSlider() {
        return smartSlider;
    }

    public void setSmartSlider(SmartSlider smartSlider) {
        this.smartSlider = smartSlider;
    }

    public LineEdit getLineEdit() {
        return lineEdit;
    }

    public void setLineEdit(LineEdit lineEdit) {
        this.lineEdit = lineEdit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each slot's class name, or a null marker for an empty slot, and
        // passes flags of 0 to every nested writer. The constructor must read the seven slots in
        // this same order.
        dest.writeParcelable(this.wireChannel, 0);
        dest.writeParcelable(this.comboBox, 0);
        dest.writeParcelable(this.smartComboBox, 0);
        dest.writeParcelable(this.checkBox, 0);
        dest.writeParcelable(this.multiSelectBox, 0);
        dest.writeParcelable(this.smartSlider, 0);
        dest.writeParcelable(this.lineEdit, 0);
    }

    /**
     * readParcelable uses each slot type's class loader to find its CREATOR, and returns null for
     * any slot that was written empty.
     */
    protected Widget(Parcel in) {
        this.wireChannel = in.readParcelable(WireChannel.class.getClassLoader());
        this.comboBox = in.readParcelable(ComboBox.class.getClassLoader());
        this.smartComboBox = in.readParcelable(SmartComboBox.class.getClassLoader());
        this.checkBox = in.readParcelable(CheckBox.class.getClassLoader());
        this.multiSelectBox = in.readParcelable(MultiSelectBox.class.getClassLoader());
        this.smartSlider = in.readParcelable(SmartSlider.class.getClassLoader());
        this.lineEdit = in.readParcelable(LineEdit.class.getClassLoader());
    }

    public static final Parcelable.Creator<Widget> CREATOR = new Parcelable.Creator<Widget>() {
        public Widget createFromParcel(Parcel source) {
            return new Widget(source);
        }

        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };

}
