/*
 * A parcelable pair of float sums, one for savings and one for penalties. writeToParcel and the
 * Parcel constructor must keep the same field order, savingSum then penaltySum, or the values swap
 * when unparcelled.
 */
package ru.gardavex.main.control.scoring;

import android.os.Parcel;
import android.os.Parcelable;

public class ScoringFinance implements Parcelable {
    private float savingSum;
    private float penaltySum;

    public float getSavingSum() {
        return savingSum;
    }

    public void setSavingSum(float savingSum) {
        this.savingSum = savingSum;
    }

    public float getPenaltySum() {
        return penaltySum;
    }

    public void setPenaltySum(float penaltySum) {
        this.penaltySum = penaltySum;
    }

    @Override
    public int describeContents() {
        // A return of 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in ScoringFinance(Parcel).
        dest.writeFloat(this.savingSum);
        dest.writeFloat(this.penaltySum);
    }

    public ScoringFinance() {
    }

    protected ScoringFinance(Parcel in) {
        this.savingSum = in.readFloat();
        this.penaltySum = in.readFloat();
    }

    /**
     * Android rebuilds ScoringFinance instances from a Parcel through this CREATOR.
     */
    public static final Parcelable.Creator<ScoringFinance> CREATOR = new Parcelable.Creator<ScoringFinance>() {
        @Override
        public ScoringFinance createFromParcel(Parcel source) {
            return new ScoringFinance(source);
        }

        @Override
        public ScoringFinance[] newArray(int size) {
            return new ScoringFinance[size];
        }
    };
}
