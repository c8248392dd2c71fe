/*
 * Element names of the forms, strings and widgets XML files, compared with equals against
 * parser.getName(), so spelling and case must match the file exactly.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

public interface Tag {

    String ASSERTION = "assertion";
    String ACTION = "action";
    /**
     * The XML element is <dependences>; the parsers match the value, not the constant name.
     */
    String DEPENDENCIES = "dependences";
    String DEPENDENCE = "dependence";
    String TRIGGER = "trigger";
    String CONDITION = "condition";
    String DO = "do";
    String IF = "if";
    String THEN = "then";
    String ELSE = "else";
    String AND = "and";
    String OR = "or";
    String NOT = "not";
    String FIELD = "field";
    String GRAY_TOOLTIP = "grayTooltip";
    String CUSTOM_DESCRIPTION = "customDescription";
    String TOOLTIP = "tooltip";
    String DEFAULT_VALUE = "defaultValue";
    String VALUE = "value";
    String DAY_OF_WEEK = "dayOfWeek";
    String SMART_SLIDER = "smartSlider";
    String SMART_COMBO_BOX = "smartComboBox";
    String MULTI_SELECT_BOX = "multiSelectBox";
    String LINE_EDIT = "lineEdit";
    String CHECK_BOX = "checkBox";
    String COMBO_BOX = "comboBox";
    String POLARITY = "polarity";
    String POLARITIES = "polarities";
    String FORM = "form";
    String GROUP = "group";
    String FRAME = "frame";
    /**
     * FORMS is the required root of a forms file; its form and dependences children are read, and
     * all others are skipped.
     */
    String FORMS = "forms";
    String STRING_ITEM = "stringItem";
    /**
     * STRINGS is the root of a strings file, with stringItem children.
     */
    String STRINGS = "strings";
    String NUMBER = "number";
    String FLEX_FIELD_ID = "flexFieldID";
    String FIELD_ID = "fieldID";
    String OUT_VALUE_FIELD_ID = "outValueFieldID";
    String INVERSION_FIELD_ID = "inversionFieldID";
    String POLARITY_FIELD_ID = "polarityFieldID";
    String ON = "on";
    String OFF = "off";
    String WIRE_ID_FIELD_ID = "wireIDFieldID";
    String DIRECTION_FIELD_ID = "directionFieldID";
    String WIRE_CHANNEL = "wireChannel";
    /**
     * WIDGETS is the root of a widgets file, with widgetItem children.
     */
    String WIDGETS = "widgets";
    String WIDGET_ITEM = "widgetItem";
    String WIDGET = "widget";
}
