/*
 * Holds extra device readings from JSON: balance, battery, cabin temperature and engine
 * temperature. Each field is a nullable boxed value left null when its key is missing. copy,
 * equals and hashCode cover all four fields in the same way.
 */
package ru.gardavex.slnet.model.devicedeprecated;

import com.google.gson.annotations.SerializedName;

public class StateAdv {

    /**
     * The temperature fields are bound to the short keys "etemp" and "ctemp", so the JSON names
     * differ from the field names.
     */
    private static final String BALANCE = "balance";
    private static final String ENGINE_TEMPERATURE = "etemp";
    private static final String CABIN_TEMPERATURE = "ctemp";
    private static final String BATTERY = "battery";

    @SerializedName(BALANCE)
    private Integer balance;

    /**
     * Battery is the only fractional reading; the other three are whole numbers.
     */
    @SerializedName(BATTERY)
    private Double battery;

    @SerializedName(CABIN_TEMPERATURE)
    private Integer cabinTemperature;

    @SerializedName(ENGINE_TEMPERATURE)
    private Integer engineTemperature;

    /**
     * All four values are immutable boxed types, so sharing them between the copy and the original
     * is enough to keep the two independent.
     */
    public StateAdv copy() {
        StateAdv copy = new StateAdv();
        copy.balance = balance;
        copy.battery = battery;
        copy.cabinTemperature = cabinTemperature;
        copy.engineTemperature = engineTemperature;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StateAdv)) return false;

        StateAdv stateAdv = (StateAdv) o;

        // The same null-safe check is used for each field, so a null on one side matches only a
        // null on the other.
        if (balance != null ? !balance.equals(stateAdv.balance) : stateAdv.balance != null)
            return false;
        if (battery != null ? !battery.equals(stateAdv.battery) : stateAdv.battery != null)
            return false;
        if (cabinTemperature != null ? !cabinTemperature.equals(stateAdv.cabinTemperature) : stateAdv.cabinTemperature != null)
            return false;
        if (engineTemperature != null ? !engineTemperature.equals(stateAdv.engineTemperature) : stateAdv.engineTemperature != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Worked example: with balance 1 and the rest null, the result starts at 1 and becomes 31,
        // then 961, then 29791, since each null field adds 0.
        int result = balance != null ? balance.hashCode() : 0;
        result = 31 * result + (battery != null ? battery.hashCode() : 0);
        result = 31 * result + (cabinTemperature != null ? cabinTemperature.hashCode() : 0);
        result = 31 * result + (engineTemperature != null ? engineTemperature.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The temperatures are printed under the shorter labels cabinT and engineT, not their
        // field names.
        return "StateAdv{" +
                "balance=" + balance +
                ", battery=" + battery +
                ", cabinT=" + cabinTemperature +
                ", engineT=" + engineTemperature +
                '}';
    }

    public Integer getBalance() {
        return balance;
    }

    public Double getBattery() {
        return battery;
    }

    public Integer getCabinTemperature() {
        return cabinTemperature;
    }

    public Integer getEngineTemperature() {
        return engineTemperature;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setBattery(Double battery) {
        this.battery = battery;
    }

    public void setCabinTemperature(Integer cabinTemperature) {
        this.cabinTemperature = cabinTemperature;
    }

    public void setEngineTemperature(Integer engineTemperature) {
        this.engineTemperature = engineTemperature;
    }
}
