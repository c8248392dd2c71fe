/*
 * Attribute names read from the settings XML; they are matched exactly, so the case of names like
 * deviceID and inID matters.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

public interface Attr {

    String TEXT = "text";
    String MIN_VALUE = "minValue";
    String MAX_VALUE = "maxValue";
    String STEP = "step";
    String RIGHT = "right";
    String LEFT = "left";
    String MULTI_VALUE = "multiValue";
    String COLORS = "colors";
    String CURRENT = "current";
    String USER = "user";
    /**
     * SETTINGS_VERSION, MIN_VERSION, DEVICE_ID and PARSER_VERSION are read from the root forms
     * element by the forms parsers.
     */
    String MIN_VERSION = "minVersion";
    String DEVICE = "device";
    String DEVICE_ID = "deviceID";
    String DIRECTIONS = "directions";
    String DEFAULT_DIRECTION = "defaultDirection";
    String DEFAULT_POLARITY = "defaultPolarity";
    String TARGET = "target";
    String OPERATOR = "operator";
    /**
     * ID, IN_ID, OUT_ID and WIRE_ID all end in uppercase ID in the XML, unlike the Java-style
     * constant names.
     */
    String ID = "id";
    String IN_ID = "inID";
    String OUT_ID = "outID";
    String NAME = "name";
    String STORED_VALUE = "storedValue";
    String WIRE_ID = "wireID";
    String EDIT_REG_EXP = "editRegExp";
    String SAVE_REG_EXP = "saveRegExp";
    String TYPE = "type";
    String SETTINGS_VERSION = "settingsVersion";
    String KEY = "key";
    String FL = "fl";
    String DEFAULT_INVERSION = "defaultInversion";
    String PARSER_VERSION = "parserVersion";
    String METHOD = "method";
    String START_RANGE = "startRange";
    String END_RANGE = "endRange";
}
