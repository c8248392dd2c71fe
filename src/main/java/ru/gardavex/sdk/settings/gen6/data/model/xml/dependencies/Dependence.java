/*
 * One rule made of a Trigger, a Condition and an Action, kept in public fields that also have
 * getters and setters. It is tagged as a Dependency alongside Assertion. Parceling writes the
 * three parts as nested parcelables in the order trigger, condition, action. The Parcel
 * constructor reads them back in that order with each part's class loader, so both sides must
 * change together.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

public class Dependence implements Dependency, android.os.Parcelable {

    /**
     * All three parts start as null and can be assigned directly, bypassing the setters.
     */
    public Trigger trigger;

    public Condition condition;

    public Action action;

    @Override
    public String toString() {
        return "Dependence{" +
                "trigger=" + trigger +
                ", condition=" + condition +
                ", action=" + action +
                '}';
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each part's class name before its data, and a null part is
        // written as null and reads back as null.
        dest.writeParcelable(this.trigger, flags);
        dest.writeParcelable(this.condition, flags);
        dest.writeParcelable(this.action, flags);
    }

    public Dependence() {
    }

    protected Dependence(Parcel in) {
        this.trigger = in.readParcelable(Trigger.class.getClassLoader());
        this.condition = in.readParcelable(Condition.class.getClassLoader());
        this.action = in.readParcelable(Action.class.getClassLoader());
    }

    public static final Parcelable.Creator<Dependence> CREATOR = new Parcelable.Creator<Dependence>() {
        @Override
        public Dependence createFromParcel(Parcel source) {
            return new Dependence(source);
        }

        @Override
        public Dependence[] newArray(int size) {
            return new Dependence[size];
        }
    };
}
