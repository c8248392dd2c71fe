/*
 * Parcelable holder of a then list and an else list of Do steps, with getters, setters and a
 * Parcel round trip. writeToParcel writes thenDo before elseDo as typed lists. The Parcel
 * constructor reads them back through Do.CREATOR in that same order, so the two methods must stay
 * in step.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Action implements android.os.Parcelable {

    /**
     * Both lists start empty only for the no-arg constructor; the list constructor and setters
     * store whatever they get, including null.
     */
    public List<Do> thenDo = new ArrayList<>();
    public List<Do> elseDo = new ArrayList<>();

    public Action() {
    }

    public Action(List<Do> thenDo, List<Do> elseDo) {
        this.thenDo = thenDo;
        this.elseDo = elseDo;
    }

    public List<Do> getThenDo() {
        return thenDo;
    }

    public void setThenDo(List<Do> thenDo) {
        this.thenDo = thenDo;
    }

    public List<Do> getElseDo() {
        return elseDo;
    }

    public void setElseDo(List<Do> elseDo) {
        this.elseDo = elseDo;
    }

    @Override
    public String toString() {
        return "Action{" +
                "thenDo=" + thenDo +
                ", elseDo=" + elseDo +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(thenDo);
        dest.writeTypedList(elseDo);
    }

    protected Action(Parcel in) {
        // createTypedArrayList returns null where a null list was written, so a null branch comes
        // back as null.
        this.thenDo = in.createTypedArrayList(Do.CREATOR);
        this.elseDo = in.createTypedArrayList(Do.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
