/*
 * Holds seven perimeter-zone booleans from one current-state packet, set through the nested
 * Builder. BleCurStateParser maps bit indices 0 to 6 of a bit set onto them in field order, for
 * both the perim and the brokenPerim areas.
 */
package ru.gardavex.ble.model.application.status.xm96;

/**
 * Статусы зон периметра автомобиля
 */
public final class Perim {

    /**
     * Index 0 in both perimeter bit sets.
     */
    private final boolean pedalBrake;

    /**
     * Index 1 in both perimeter bit sets.
     */
    private final boolean doors;

    /**
     * Index 2 in both perimeter bit sets.
     */
    private final boolean handBrake;

    /**
     * Index 3 in both perimeter bit sets.
     */
    private final boolean gearboxP;

    /**
     * Index 4 in both perimeter bit sets.
     */
    private final boolean hood;

    /**
     * Index 5 in both perimeter bit sets.
     */
    private final boolean ign;

    /**
     * Index 6, the last index the parser reads.
     */
    private final boolean trunk;

    /**
     * Copies the booleans by value, so later changes to the Builder do not reach this instance.
     */
    public Perim(final Builder builder) {
        this.pedalBrake = builder.pedalBrake;
        this.doors = builder.doors;
        this.handBrake = builder.handBrake;
        this.gearboxP = builder.gearboxP;
        this.hood = builder.hood;
        this.ign = builder.ign;
        this.trunk = builder.trunk;
    }

    public boolean isPedalBrake() {
        return pedalBrake;
    }

    public boolean isDoors() {
        return doors;
    }

    public boolean isHandBrake() {
        return handBrake;
    }

    public boolean isGearboxP() {
        return gearboxP;
    }

    public boolean isHood() {
        return hood;
    }

    public boolean isIgn() {
        return ign;
    }

    public boolean isTrunk() {
        return trunk;
    }

    @Override
    public String toString() {
        return "Perim{"
            + "pedalBrake=" + pedalBrake
            + ", doors=" + doors
            + ", handBrake=" + handBrake
            + ", gearboxP=" + gearboxP
            + ", hood=" + hood
            + ", ign=" + ign
            + ", trunk=" + trunk
            + '}';
    }

    /**
     * Flags start false, so any flag left unset stays false after build, and each build returns a
     * new Perim.
     */
    public static class Builder {

        private boolean pedalBrake;

        private boolean doors;

        private boolean handBrake;

        private boolean gearboxP;

        private boolean hood;

        private boolean ign;

        private boolean trunk;

        public Builder setPedalBrake(final boolean pedalBrake) {
            this.pedalBrake = pedalBrake;
            return this;
        }

        public Builder setDoors(final boolean doors) {
            this.doors = doors;
            return this;
        }

        public Builder setHandBrake(final boolean handBrake) {
            this.handBrake = handBrake;
            return this;
        }

        public Builder setGearboxP(final boolean gearboxP) {
            this.gearboxP = gearboxP;
            return this;
        }

        public Builder setHood(final boolean hood) {
            this.hood = hood;
            return this;
        }

        public Builder setIgn(final boolean ign) {
            this.ign = ign;
            return this;
        }

        public Builder setTrunk(final boolean trunk) {
            this.trunk = trunk;
            return this;
        }

        public Perim build() {
            return new Perim(this);
        }

    }

}
