/*
 * Holds seven on/off sensor flags in an immutable object that is built through the nested Builder
 * or restored from an Android Parcel. writeToParcel stores one byte per flag in a fixed order, and
 * the Parcel constructor reads them back in that same order. These two methods must therefore be
 * changed together. toString lists every flag for logging.
 */
package ru.gardavex.ble.model.application.status.xm96;

import android.os.Parcel;
import android.os.Parcelable;

public final class Sensors implements Parcelable {
    private final boolean shockLow;
    private final boolean shockHigh;
    private final boolean tilt;
    private final boolean move;
    private final boolean aux1;
    private final boolean aux2;
    private final boolean cap;

    /**
     * Copies each flag from the builder once, so a Builder changed after this call does not affect
     * the new instance.
     */
    public Sensors(final Builder builder) {
        this.shockLow = builder.shockLow;
        this.shockHigh = builder.shockHigh;
        this.tilt = builder.tilt;
        this.move = builder.move;
        this.aux1 = builder.aux1;
        this.aux2 = builder.aux2;
        this.cap = builder.cap;
    }

    public boolean isShockLow() {
        return shockLow;
    }

    public boolean isShockHigh() {
        return shockHigh;
    }

    public boolean isTilt() {
        return tilt;
    }

    public boolean isMove() {
        return move;
    }

    public boolean isAux1() {
        return aux1;
    }

    public boolean isAux2() {
        return aux2;
    }

    public boolean isCap() {
        return cap;
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only plain bytes and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each flag becomes one byte, 0x01 or 0x00, and the order here must match the reads in the
        // Parcel constructor; swapping two lines would silently exchange two flags after a round
        // trip.
        dest.writeByte(shockLow ? (byte) 0x01 : 0x00);
        dest.writeByte(shockHigh ? (byte) 0x01 : 0x00);
        dest.writeByte(tilt ? (byte) 0x01 : 0x00);
        dest.writeByte(move ? (byte) 0x01 : 0x00);
        dest.writeByte(aux1 ? (byte) 0x01 : 0x00);
        dest.writeByte(aux2 ? (byte) 0x01 : 0x00);
        dest.writeByte(cap ? (byte) 0x01 : 0x00);
    }

    /**
     * Android uses this field to rebuild a Sensors from a parcel; createFromParcel uses the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Sensors> CREATOR = new Parcelable.Creator<Sensors>() {
        @Override
        public Sensors createFromParcel(final Parcel source) {
            return new Sensors(source);
        }

        @Override
        public Sensors[] newArray(final int size) {
            return new Sensors[size];
        }
    };

    protected Sensors(final Parcel in) {
        // Any nonzero byte reads as true, so a byte of 0x01 gives true and only 0x00 gives false;
        // the seven reads consume seven bytes in write order.
        shockLow = in.readByte() != 0x00;
        shockHigh = in.readByte() != 0x00;
        tilt = in.readByte() != 0x00;
        move = in.readByte() != 0x00;
        aux1 = in.readByte() != 0x00;
        aux2 = in.readByte() != 0x00;
        cap = in.readByte() != 0x00;
    }

    @Override
    public String toString() {
        return "Sensors{" +
                "shockLow=" + shockLow +
                ", shockHigh=" + shockHigh +
                ", tilt=" + tilt +
                ", move=" + move +
                ", aux1=" + aux1 +
                ", aux2=" + aux2 +
                ", cap=" + cap +
                '}';
    }

    /**
     * Fields start as false, so any flag never set reaches the built object as false; build can be
     * called more than once and returns a new instance each time.
     */
    public static class Builder {
        private boolean shockLow;
        private boolean shockHigh;
        private boolean tilt;
        private boolean move;
        private boolean aux1;
        private boolean aux2;
        private boolean cap;

        public Builder setShockLow(final boolean shockLow) {
            this.shockLow = shockLow;
            return this;
        }

        public Builder setShockHigh(final boolean shockHigh) {
            this.shockHigh = shockHigh;
            return this;
        }

        public Builder setTilt(final boolean tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setMove(final boolean move) {
            this.move = move;
            return this;
        }

        public Builder setAux1(final boolean aux1) {
            this.aux1 = aux1;
            return this;
        }

        public Builder setAux2(final boolean aux2) {
            this.aux2 = aux2;
            return this;
        }

        public Builder setCap(final boolean cap) {
            this.cap = cap;
            return this;
        }

        public Sensors build() {
            return new Sensors(this);
        }
    }
}
