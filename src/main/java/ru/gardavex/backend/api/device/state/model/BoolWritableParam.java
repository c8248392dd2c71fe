/*
 * Pairs a key with a Boolean value and renders the pair as key=1 or key=0 text, using the key's
 * string form.
 */
package ru.gardavex.backend.api.device.state.model;

public class BoolWritableParam implements WritableParam<Boolean> {

  public static final String FALSE = "0";
  public static final String TRUE = "1";
  public static final String EQUAL_SIGN = "=";
  private final Key key;
  private final Boolean value;

  public BoolWritableParam(Key key, Boolean value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public Key getKey() {
    return key;
  }

  @Override
  public Boolean getValue() {
    return value;
  }

  @Override
  public String toString() {
    // A null value is written as 0, the same as false, so the rendered text cannot tell the two
    // apart.
    if (value != null) {
      return new StringBuilder().append(key).append(EQUAL_SIGN).append(value ? TRUE : FALSE).toString();
    } else {
      return key + EQUAL_SIGN + FALSE;
    }
  }
}
