/*
 * Holds four device settings as an immutable value: a mobile count, an arm and a disarm
 * transmitter level, and a slave-tag flag. The value moves between three forms: a packed byte
 * array, a Builder and an Android Parcel. The byte-array constructor and toByteArray share one
 * layout. The low nibble of byte 0 is the count, and byte 1 packs the arm level in its low nibble
 * and the disarm level in its high nibble. The low nibble of byte 2 is the flag. The Parcel form
 * stores levels by enum ordinal instead, so its data is not interchangeable with the byte layout.
 */
package ru.gardavex.ble.w5.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsInfoV1 implements SettingsInfo {

  private static final int BYTE_0  = 0x00;
  private static final int BYTE_1  = 0x01;
  private static final int BYTE_2  = 0x02;
  private static final int BYTE_3  = 0x03;
  private static final int BYTE_4  = 0x04;
  private static final int BYTE_5  = 0x05;
  private static final int BYTE_6  = 0x06;
  private static final int BYTE_7  = 0x07;
  private static final int BYTE_8  = 0x08;
  private static final int BYTE_9  = 0x09;
  private static final int BYTE_10 = 0x0A;
  private static final int BYTE_11 = 0x0B;
  private static final int BYTE_12 = 0x0C;
  private static final int BYTE_13 = 0x0D;
  private static final int BYTE_14 = 0x0E;
  private static final int BYTE_15 = 0x0F;

  private static final int BIT_0 = 0;
  private static final int BIT_1 = 1;
  private static final int BIT_2 = 2;
  private static final int BIT_3 = 3;
  private static final int BIT_4 = 4;
  private static final int BIT_5 = 5;
  private static final int BIT_6 = 6;
  private static final int BIT_7 = 7;

  /**
   * These are the wire values of the flag in byte 2; any other low-nibble value reads back as
   * false.
   */
  private static final int TRUE  = 1;
  private static final int FALSE = 0;

  /**
   * This is the length of the array that toByteArray produces; only the first three bytes carry
   * data and the rest stay zero.
   */
  private static final int BYTE_COUNT = 16;

  private static final int LSB_4     = 0x0F;
  private static final int MSB_4     = 0xF0;
  private static final int INDENT_4  = 4;

  private final int     mobileCount;
  private final TxLevel armTxLevel;
  private final TxLevel disarmTxLevel;
  private final boolean slaveTagModeEnabled;

  /**
   * The array needs at least three bytes or indexing throws ArrayIndexOutOfBoundsException, and a
   * level nibble of 4 to 15 makes TxLevel.find throw IllegalArgumentException. Example: bytes
   * {0x02, 0x32, 0x01} give count 2, arm MIDDLE, disarm HIGH and flag true.
   */
  public SettingsInfoV1(byte[] byteArray) {
    mobileCount = byteArray[BYTE_0] & LSB_4;
    armTxLevel = TxLevel.find(byteArray[BYTE_1] & LSB_4);
    // Masking after the shift drops the sign bits that the arithmetic shift copies in when byte 1
    // is negative, so the nibble is always 0 to 15.
    disarmTxLevel = TxLevel.find((byteArray[BYTE_1] >> INDENT_4) & LSB_4);
    slaveTagModeEnabled = (byteArray[BYTE_2] & LSB_4) == TRUE;
  }

  /**
   * Copies the builder's fields as they are, with no checks, so levels left unset stay null.
   */
  public SettingsInfoV1(Builder builder) {
    mobileCount = builder.mobileCount;
    armTxLevel = builder.armTxLevel;
    disarmTxLevel = builder.disarmTxLevel;
    slaveTagModeEnabled = builder.slaveTagModeEnabled;
  }

  @Override
  public int getMobileCount() {
    return mobileCount;
  }

  public TxLevel getArmTxLevel() {
    return armTxLevel;
  }

  public TxLevel getDisarmTxLevel() {
    return disarmTxLevel;
  }

  public boolean isSlaveTagModeEnabled() {
    return slaveTagModeEnabled;
  }

  /**
   * Both levels must be non-null or getValue throws NullPointerException. Example: arm MIDDLE (2)
   * and disarm HIGH (3) give byte 1 = 0x02 | 0x30 = 0x32, which the byte-array constructor reads
   * back unchanged.
   */
  public byte[] toByteArray() {
    byte[] byteArray = new byte[BYTE_COUNT];
    // The compound assignment narrows the value to a byte, and the reading constructor keeps only
    // the low nibble, so a count above 15 does not survive a round trip.
    byteArray[BYTE_0] |= mobileCount;
    byteArray[BYTE_1] |= armTxLevel.getValue();
    byteArray[BYTE_1] |= disarmTxLevel.getValue() << INDENT_4;
    byteArray[BYTE_2] |= slaveTagModeEnabled ? TRUE : FALSE;

    return byteArray;
  }

  @Override
  public String toString() {
    return "SettingsInfo{" + "mobileCount=" + mobileCount + ", armTxLevel=" + armTxLevel + ", "
      + "disarmTxLevel=" + disarmTxLevel + ", slaveTagModeEnabled=" + slaveTagModeEnabled
      + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof SettingsInfoV1)) {
      return false;
    }

    SettingsInfoV1 that = (SettingsInfoV1) o;

    if (mobileCount != that.mobileCount) {
      return false;
    }
    if (slaveTagModeEnabled != that.slaveTagModeEnabled) {
      return false;
    }
    if (armTxLevel != that.armTxLevel) {
      return false;
    }
    return disarmTxLevel == that.disarmTxLevel;

  }

  @Override
  public int hashCode() {
    int result = mobileCount;
    result = 31 * result + (armTxLevel != null ? armTxLevel.hashCode() : 0);
    result = 31 * result + (disarmTxLevel != null ? disarmTxLevel.hashCode() : 0);
    result = 31 * result + (slaveTagModeEnabled ? 1 : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.mobileCount);
    dest.writeInt(this.armTxLevel == null ? -1 : this.armTxLevel.ordinal());
    dest.writeInt(this.disarmTxLevel == null ? -1 : this.disarmTxLevel.ordinal());
    dest.writeByte(this.slaveTagModeEnabled ? (byte) 1 : (byte) 0);
  }

  /**
   * Reads in exactly the order writeToParcel writes: count, arm ordinal, disarm ordinal, then the
   * flag byte. A -1 restores null, and any nonzero byte means true.
   */
  protected SettingsInfoV1(Parcel in) {
    this.mobileCount = in.readInt();
    int tmpArmTxLevel = in.readInt();
    this.armTxLevel = tmpArmTxLevel == -1 ? null : TxLevel.values()[tmpArmTxLevel];
    int tmpDisarmTxLevel = in.readInt();
    this.disarmTxLevel = tmpDisarmTxLevel == -1 ? null : TxLevel.values()[tmpDisarmTxLevel];
    this.slaveTagModeEnabled = in.readByte() != 0;
  }

  public static final Parcelable.Creator<SettingsInfoV1> CREATOR = new Parcelable.Creator<SettingsInfoV1>() {
    @Override
    public SettingsInfoV1 createFromParcel(Parcel source) {
      return new SettingsInfoV1(source);
    }

    @Override
    public SettingsInfoV1[] newArray(int size) {
      return new SettingsInfoV1[size];
    }
  };

  /**
   * Мощность передатчика в различных режимах охраны.
   */
  public enum TxLevel {
    /**
     * Each constant pairs a lowercase name for find(String) with the numeric value used as the
     * nibble in the byte layout. Here that value equals the ordinal, but the Parcel form depends
     * only on the ordinal.
     */
    OFF(Name.OFF, Value.OFF),        // выключен
    LOW(Name.LOW, Value.LOW),        // низкий уровень мощности
    MIDDLE(Name.MIDDLE, Value.MIDDLE), // средний уровень мощности
    HIGH(Name.HIGH, Value.HIGH);      // высокий уровень мощности

    /**
     * This field shadows nothing callable: getName returns the lowercase string such as "off",
     * while Enum.name() still returns the constant name "OFF".
     */
    private String name;
    private int    value;

    TxLevel(String name, int value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public int getValue() {
      return value;
    }

    /**
     * Returns null instead of throwing for a null or unknown name, unlike find(int), so callers
     * must check the result.
     */
    public static TxLevel find(String name) {
      if (Name.OFF.equals(name)) {
        return OFF;
      } else if (Name.LOW.equals(name)) {
        return LOW;
      } else if (Name.MIDDLE.equals(name)) {
        return MIDDLE;
      } else if (Name.HIGH.equals(name)) {
        return HIGH;
      }

      return null;
    }

    /**
     * Throws IllegalArgumentException for any value outside 0 to 3, which is what makes the
     * byte-array constructor fail on a bad nibble.
     */
    public static TxLevel find(int value) {
      if (Value.OFF == value) {
        return OFF;
      } else if (Value.LOW == value) {
        return LOW;
      } else if (Value.MIDDLE == value) {
        return MIDDLE;
      } else if (Value.HIGH == value) {
        return HIGH;
      }

      throw new IllegalArgumentException("Unknown TxLevel: " + value);
    }

    public static class Value {

      public static final int OFF    = 0;  // выключен
      public static final int LOW    = 1;  // низкий уровень мощности
      public static final int MIDDLE = 2; // средний уровень мощности
      public static final int HIGH   = 3;  // высокий уровень мощности
    }

    public static class Name {

      public static final String OFF    = "off";    // выключен
      public static final String LOW    = "low";    // низкий уровень мощности
      public static final String MIDDLE = "middle"; // средний уровень мощности
      public static final String HIGH   = "high";   // высокий уровень мощности
    }
  }

  /**
   * Fields start as 0, null, null and false. Calling build() without setting both levels gives an
   * instance whose toByteArray throws.
   */
  public static class Builder {

    private int     mobileCount;
    private TxLevel armTxLevel;
    private TxLevel disarmTxLevel;
    private boolean slaveTagModeEnabled;

    /**
     * Copies all four fields from an existing instance so that setters can change just some of
     * them; a null argument throws NullPointerException.
     */
    public Builder from(SettingsInfoV1 settingsInfo) {
      this.mobileCount = settingsInfo.mobileCount;
      this.armTxLevel = settingsInfo.armTxLevel;
      this.disarmTxLevel = settingsInfo.disarmTxLevel;
      this.slaveTagModeEnabled = settingsInfo.slaveTagModeEnabled;

      return this;
    }

    public Builder setMobileCount(int mobileCount) {
      this.mobileCount = mobileCount;
      return this;
    }

    public Builder setArmTxLevel(TxLevel armTxLevel) {
      this.armTxLevel = armTxLevel;
      return this;
    }

    public Builder setDisarmTxLevel(TxLevel disarmTxLevel) {
      this.disarmTxLevel = disarmTxLevel;
      return this;
    }

    public Builder setSlaveTagModeEnabled(boolean slaveTagModeEnabled) {
      this.slaveTagModeEnabled = slaveTagModeEnabled;
      return this;
    }

    public SettingsInfoV1 build() {
      return new SettingsInfoV1(this);
    }
  }
}
