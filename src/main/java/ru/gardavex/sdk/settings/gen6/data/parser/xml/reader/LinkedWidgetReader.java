/*
 * Turns one widget element of a settings XML stream into a Widget model. It walks an XmlPullParser
 * and hands each recognized child element to a dedicated private reader: wire channel, combo box,
 * smart combo box, check box, multi-select or day-of-week box, slider or line edit. Each reader
 * starts on its element's START_TAG and returns with the parser on that element's END_TAG, which
 * keeps the calling next() loop aligned. Display names may be links of the form "$.key" into the
 * strings map passed to read. Readers report bad content by logging and returning null, but they
 * still consume the whole element.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.CheckBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.ComboBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.CustomDescription;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.DayOfWeek;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.LineEdit;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.MultiSelectBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Polarity;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.SmartComboBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.SmartSlider;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Value;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.WireChannel;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.checkbox.Off;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.checkbox.On;
import ru.gardavex.sdk.settings.gen6.data.parser.utils.NumberUtils;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

/**
 * Implements XmlReader with the map of string links as its argument type and Widget as its result.
 */
public class LinkedWidgetReader implements XmlReader<Map<String, String>, Widget> {
    private static final String TAG = "LinkedWidgetReader";
    /**
     * A null namespace makes every parser.require call below match tag names in any namespace.
     */
    private static final String namespace = null;
    /**
     * Attribute values beginning with this prefix are keys into the strings map. The whole value,
     * prefix included, is the key, so "$.speed.title" is looked up as "$.speed.title".
     */
    private static final String STRING_LINK_PREF = "$.";

    /**
     * Used by every reader in this class to collect the current start tag's attributes into a map,
     * so it must be called while the parser is still on that start tag.
     */
    private AttrReader attrReader = new AttrReader();
    /**
     * Reads the text body of the simple field-ID child tags of a wire channel.
     */
    private TagReader tagReader = new TagReader();

    @Override
    public Widget read(final XmlPullParser parser, Map<String, String> strings) throws XmlPullParserException, IOException {
        // Must be called with the parser on a widget START_TAG, and returns on the matching
        // END_TAG. Each recognized child that reads successfully builds a fresh Widget, so when
        // there are several such children only the last one is kept. A child whose reader returns
        // null leaves any earlier widget in place, and with no usable child the result is null.
        parser.require(XmlPullParser.START_TAG, namespace, "widget");
        Widget widget = null;
        // Non-tag events, such as whitespace text between children, are passed over here.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("wireChannel")) {
                WireChannel wireChannel = readWireChannel(parser);
                if (wireChannel == null) {
                    SLog.e(TAG, "[read] failed; wireChannel is null ");
                    continue;
                }
                widget = new Widget();
                widget.setWireChannel(wireChannel);
            } else if (name.equals("comboBox")) {
                ComboBox comboBox = readComboBox(parser, strings);
                if (comboBox == null) {
                    SLog.e(TAG, "[read] failed; comboBox is null ");
                    continue;
                }
                widget = new Widget();
                widget.setComboBox(comboBox);
            } else if (name.equals("smartComboBox")) {
                SmartComboBox comboBox = readSmartComboBox(parser, strings);
                if (comboBox == null) {
                    SLog.e(TAG, "[read] failed; smartComboBox is null ");
                    continue;
                }
                widget = new Widget();
                widget.setSmartComboBox(comboBox);
            } else if (name.equals("checkBox")) {
                CheckBox checkBox = readCheckBox(parser, strings);
                if (checkBox == null) {
                    SLog.e(TAG, "[read] failed; checkBox is null ");
                    continue;
                }
                widget = new Widget();
                widget.setCheckBox(checkBox);
            } else if (name.equals("multiSelectBox") || name.equals("dayOfWeek")) {
                MultiSelectBox multiSelectBox = readMultiSelectBox(parser, strings);
                if (multiSelectBox == null) {
                    SLog.e(TAG, "[read] failed; multiSelectBox is null ");
                    continue;
                }
                widget = new Widget();
                widget.setMultiSelectBox(multiSelectBox);
            } else if (name.equals("smartSlider")) {
                SmartSlider smartSlider = readSmartSlider(parser, strings);
                if (smartSlider == null) {
                    SLog.e(TAG, "[read] failed; smartSlider is null ");
                    continue;
                }
                widget = new Widget();
                widget.setSmartSlider(smartSlider);
            } else if (name.equals("lineEdit")) {
                LineEdit lineEdit = readLineEdit(parser);
                if (lineEdit == null) {
                    SLog.e(TAG, "[read] failed; lineEdit is null ");
                    continue;
                }
                widget = new Widget();
                widget.setLineEdit(lineEdit);
            } else {
                // Unknown children are passed to Skipper rather than read.
                Skipper.skip(parser);
            }
        }
        return widget;
    }

    /**
     * Builds a WireChannel from the attributes on the start tag plus any child tags; attributes
     * absent from the tag become null fields. This reader never returns null, so the null check in
     * read never triggers for it.
     */
    private WireChannel readWireChannel(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "wireChannel");
        WireChannel wireChannel = new WireChannel();
        if ("wireChannel".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);
            wireChannel.setWireID(attrs.get("wireID"));
            wireChannel.setInID(attrs.get("inID"));
            wireChannel.setOutID(attrs.get("outID"));
            wireChannel.setFl(attrs.get("fl"));
            wireChannel.setColors(attrs.get("colors"));
            wireChannel.setDirections(attrs.get("directions"));
            wireChannel.setDefaultDirection(attrs.get("defaultDirection"));
            wireChannel.setDefaultInversion(attrs.get("defaultInversion"));
            wireChannel.setDefaultPolarity(attrs.get("defaultPolarity"));
        }

        // Each field-ID child holds plain text read by TagReader, which leaves the parser on the
        // child's END_TAG. A child with nested elements instead makes TagReader's closing require
        // throw.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if (name.equals("outValueFieldID")) {
                wireChannel.setOutValueFieldID(tagReader.read(parser, "outValueFieldID"));
            } else if (name.equals("wireIDFieldID")) {
                wireChannel.setWireIDFieldID(tagReader.read(parser, "wireIDFieldID"));
            } else if (name.equals("directionFieldID")) {
                wireChannel.setDirectionFieldID(tagReader.read(parser, "directionFieldID"));
            } else if (name.equals("polarityFieldID")) {
                wireChannel.setPolarityFieldID(tagReader.read(parser, "polarityFieldID"));
            } else if (name.equals("inversionFieldID")) {
                wireChannel.setInversionFieldID(tagReader.read(parser, "inversionFieldID"));
            } else if (name.equals("flexFieldID")) {
                wireChannel.setFlexFieldID(tagReader.read(parser, "flexFieldID"));
            } else if (name.equals("polarities")) {
                wireChannel.setPolarities(readPolarities(parser));
            } else {
                Skipper.skip(parser);
            }
        }
        return wireChannel;
    }

    /**
     * Collects value children in document order. One bad value sets fail, but reading continues so
     * that the parser ends on comboBox's END_TAG, and then the whole box is discarded. For
     * example, three values where the second lacks storedValue give null, not a box with two
     * items.
     */
    private ComboBox readComboBox(XmlPullParser parser, final Map<String, String> strings) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "comboBox");
        ComboBox comboBox = new ComboBox();
        boolean fail = false;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("value".equals(parser.getName())) {
                Value value = readValue(parser, strings);
                if (value == null) {
                    fail = true;
                    SLog.e(TAG, "[readComboBox] failed; Value is null ");
                    continue;
                }
                comboBox.getValues().add(value);
            } else {
                Skipper.skip(parser);
            }
        }
        if (fail) {
            return null;
        }
        return comboBox;
    }

    /**
     * Follows the same rules as readComboBox for the smartComboBox tag: any invalid value discards
     * the whole box, but only after the element has been fully consumed.
     */
    private SmartComboBox readSmartComboBox(XmlPullParser parser, final Map<String, String> strings) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "smartComboBox");
        SmartComboBox comboBox = new SmartComboBox();
        boolean fail = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("value".equals(parser.getName())) {
                Value value = readValue(parser, strings);
                if (value == null) {
                    fail = true;
                    SLog.e(TAG, "[readSmartComboBox] failed; Value is null ");
                    continue;
                }
                comboBox.getValues().add(value);
            } else {
                Skipper.skip(parser);
            }
        }
        if (fail) {
            return null;
        }
        return comboBox;
    }

    /**
     * Unlike the combo readers, an invalid on or off child is dropped and the rest are kept. The
     * CheckBox is created only on the first valid child, so a check box with no valid on or off
     * returns null. On and Off items share one values list in document order.
     */
    private CheckBox readCheckBox(XmlPullParser parser, final Map<String, String> strings) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "checkBox");
        CheckBox checkBox = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String name = parser.getName();
            if ("on".equals(name)) {
                On on = readOn(parser, strings);
                if (on == null) {
                    SLog.e(TAG, "[readCheckBox] failed; On is null ");
                    continue;
                }
                if (checkBox == null) {
                    checkBox = new CheckBox();
                }
                checkBox.getValues().add(on);
            } else if ("off".equals(name)) {
                Off off = readOff(parser, strings);
                if (off == null) {
                    SLog.e(TAG, "[readCheckBox] failed; On is null ");
                    continue;
                }
                if (checkBox == null) {
                    checkBox = new CheckBox();
                }
                checkBox.getValues().add(off);
            } else {
                Skipper.skip(parser);
            }
        }
        return checkBox;
    }

    private MultiSelectBox readMultiSelectBox(XmlPullParser parser, final Map<String, String> strings) throws XmlPullParserException, IOException {
        // Checked before require so that the expected tag name matches the one the caller
        // dispatched on.
        boolean isDayOfWeek = "dayOfWeek".equals(parser.getName());
        parser.require(XmlPullParser.START_TAG, namespace, isDayOfWeek ? "dayOfWeek" : "multiSelectBox");
        MultiSelectBox multiSelectBox = isDayOfWeek ? new DayOfWeek() : new MultiSelectBox();
        boolean fail = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // After the first invalid value, later value children are skipped instead of read,
            // because the result will be null in any case.
            if (!fail && "value".equals(name)) {
                Value value = readValue(parser, strings);
                if (value == null) {
                    fail = true;
                    SLog.e(TAG, "[readMultiSelectBox] failed; Value is null ");
                    continue;
                }
                multiSelectBox.getValues().add(value);
            } else {
                Skipper.skip(parser);
            }
        }
        if (fail) {
            return null;
        }
        return multiSelectBox;
    }

    /**
     * The minValue, maxValue and step attributes are required: if NumberUtils.parseInt gives null
     * for any of them, fail is set. The slider's children are still consumed before null is
     * returned. For example, minValue="0", maxValue="x" and step="1" yield null when "x" parses to
     * null.
     */
    private SmartSlider readSmartSlider(XmlPullParser parser, Map<String, String> strings) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "smartSlider");
        SmartSlider smartSlider = new SmartSlider();
        boolean fail = false;
        if ("smartSlider".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);
            Integer minValue = NumberUtils.parseInt(attrs.get("minValue"));
            Integer maxValue = NumberUtils.parseInt(attrs.get("maxValue"));
            Integer step = NumberUtils.parseInt(attrs.get("step"));
            fail = minValue == null || maxValue == null || step == null;
            smartSlider.setMinValue(minValue);
            smartSlider.setMaxValue(maxValue);
            smartSlider.setStep(step);
            // multiValue is optional and is parsed with Float.parseFloat only when the attribute
            // is present; otherwise the slider keeps whatever value it was created with.
            if (attrs.containsKey("multiValue")) {
                smartSlider.setMultiValue(Float.parseFloat(attrs.get("multiValue")));
            }
        }
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if ("customDescription".equals(parser.getName())) {
                CustomDescription description = readCustomDescription(parser, strings);
                // A bad customDescription only raises a warning and is dropped; unlike the range
                // attributes, it does not void the slider.
                if (description == null) {
                    SLog.w(TAG, "[readSmartSlider] customDescription is null");
                    continue;
                }
                smartSlider.getCustomDescriptions().add(description);
            } else {
                Skipper.skip(parser);
            }
        }
        if (fail) {
            return null;
        }
        return smartSlider;
    }

    /**
     * Reads only the two regular-expression attributes. nextTag must land on the closing lineEdit
     * tag, so a lineEdit with child elements makes the final require throw.
     */
    private LineEdit readLineEdit(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "lineEdit");
        LineEdit lineEdit = new LineEdit();
        if ("lineEdit".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);
            final String editRegExp = attrs.get("editRegExp");
            final String saveRegExp = attrs.get("saveRegExp");
            lineEdit.setEditRegExp(editRegExp);
            lineEdit.setSaveRegExp(saveRegExp);
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "lineEdit");
        return lineEdit;
    }

    /**
     * Returns an empty list, not null, when the polarities element has no polarity children.
     */
    private List<Polarity> readPolarities(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, namespace, "polarities");
        List<Polarity> polarities = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("polarity")) {
                polarities.add(readPolarity(parser));
            } else {
                Skipper.skip(parser);
            }
        }
        return polarities;
    }

    /**
     * Copies id, current and directions from the attributes straight into the Polarity fields
     * without any checks, then expects the element to be empty.
     */
    private Polarity readPolarity(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "polarity");
        Polarity polarity = new Polarity();
        if ("polarity".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);
            polarity.id = attrs.get("id");
            polarity.current = attrs.get("current");
            polarity.directions = attrs.get("directions");
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "polarity");
        return polarity;
    }

    /**
     * Returns null when the name cannot be resolved or storedValue is missing. Even then it always
     * moves the parser to the value END_TAG first, so the calling loop stays aligned.
     */
    private Value readValue(final XmlPullParser parser, Map<String, String> strings) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "value");
        Value value = null;
        if ("value".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);

            // The name is required: a missing or empty name, or a "$." link with no entry in
            // strings, gives null.
            String name = resolveStringRequired(attrs.get("name"), strings);
            Integer storedValue = NumberUtils.parseInt(attrs.get("storedValue"));
            if (name == null || storedValue == null) {
                SLog.e(TAG, "[readValue] failed; Value is incorrect; name: %s, storedValue: %s", name, storedValue);
            } else {
                value = new Value();
                value.setName(name);
                value.setStoredValue(storedValue);
            }
            // Steps from the start tag to the closing value tag. Whitespace between them is
            // skipped, while a child element makes the next require throw.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "value");
        return value;
    }

    /**
     * Works like readValue, but the name is optional: only storedValue decides whether an On is
     * built, and a null name is stored as is.
     */
    private On readOn(final XmlPullParser parser, Map<String, String> strings) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "on");
        On on = null;
        if ("on".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);

            String name = resolveStringOptional(attrs.get("name"), strings);
            Integer storedValue = NumberUtils.parseInt(attrs.get("storedValue"));
            if (storedValue == null) {
                SLog.e(TAG, "[readValue] failed; On is incorrect; name: %s, storedValue: %s", name, storedValue);
            } else {
                on = new On();
                on.setName(name);
                on.setStoredValue(storedValue);
            }
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "on");
        return on;
    }

    /**
     * Mirrors readOn for the off tag; only a null storedValue makes the result null.
     */
    private Off readOff(final XmlPullParser parser, Map<String, String> strings) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "off");
        Off off = null;
        if ("off".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);
            String name = resolveStringOptional(attrs.get("name"), strings);
            Integer storedValue = NumberUtils.parseInt(attrs.get("storedValue"));
            if (storedValue == null) {
                SLog.e(TAG, "[readValue] failed; Off is incorrect; name: %s, storedValue: %s", name, storedValue);
            } else {
                off = new Off();
                off.setName(name);
                off.setStoredValue(storedValue);
            }
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "off");
        return off;
    }

    /**
     * text, startRange and endRange must all be present, or the description is null. The range
     * strings go through NumberUtils.parseInt with no further null check. text goes through
     * resolveStringOptional, so a present but unresolved text link is stored as null.
     */
    private CustomDescription readCustomDescription(XmlPullParser parser, Map<String, String> strings) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, namespace, "customDescription");
        CustomDescription customDescription = null;
        if ("customDescription".equals(parser.getName())) {
            final Map<String, String> attrs = attrReader.read(parser);

            String text = attrs.get("text");
            String startRange = attrs.get("startRange");
            String endRange = attrs.get("endRange");

            if (text == null || startRange == null || endRange == null) {
                SLog.e(TAG, "[readCustomDescription] failed; CustomDescription is incorrect; text: %s, startRange: %s, endRange: %s", text, startRange, endRange);
            } else {
                customDescription = new CustomDescription();
                customDescription.setText(resolveStringOptional(text, strings));
                customDescription.setStartRange(NumberUtils.parseInt(startRange));
                customDescription.setEndRange(NumberUtils.parseInt(endRange));
            }
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "customDescription");
        return customDescription;
    }

    /**
     * Resolves a mandatory display string. Null or empty input gives null. A value with the "$."
     * prefix is replaced by its entry in strings, or gives null if there is no entry. Any other
     * value is returned unchanged. For example, "$.mode" with strings {"$.mode" -> "Mode"} gives
     * "Mode", and "Auto" gives "Auto".
     */
    private String resolveStringRequired(String attrValue, Map<String, String> strings) throws XmlPullParserException {
        if ((attrValue == null) || (attrValue.isEmpty())) {
            SLog.e(TAG, "[resolveStringRequired] failed; Required attr is invalid: '%s'", attrValue);
            return null;
        }
        if (attrValue.startsWith(STRING_LINK_PREF)) {
            String result = strings.get(attrValue);
            if (result == null) {
                SLog.e(TAG, "[resolveStringRequired] failed; Required attr value not found for: '%s'", attrValue);
                return null;
            } else {
                return result;
            }
        } else {
            // Not a string link: the value is used as is
            return attrValue;
        }
    }

    /**
     * Resolves an optional display string. Null input gives null without logging. A "$." link is
     * replaced by its entry in strings, or gives null and an error log when the key is missing.
     */
    private String resolveStringOptional(String attrValue, Map<String, String> strings) {
        if (attrValue == null) {
            return null;
        }
        if (attrValue.startsWith(STRING_LINK_PREF)) {
            String result = strings.get(attrValue);
            if (result == null) {
                SLog.e(TAG, "[resolveStringOptional] failed; Optional attr value not found for: '%s'", attrValue);
                return null;
            } else {
                return result;
            }
        }
        return null;
    }
}
