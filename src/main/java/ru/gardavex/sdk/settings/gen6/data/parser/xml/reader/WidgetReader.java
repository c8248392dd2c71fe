/*
 * Turns a widget element from a pull parser into a Widget model. read sends each child element, by
 * name, to a private reader for wire channels, combo boxes, smart combo boxes, check boxes,
 * multi-select boxes, smart sliders or line edits, and passes unknown children to Skipper.skip.
 * Each private reader starts on its element's start tag and takes the attributes through the
 * shared AttrReader while the parser is still there. It must then return with the parser on that
 * element's end tag, because every enclosing loop stops at the first END_TAG it sees. Leaf
 * elements such as value, on, off, polarity and customDescription must be empty, and list elements
 * collect their children in document order.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.CheckBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.ComboBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.CustomDescription;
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
 * Keeps no parse results between calls: each read builds a new Widget, and only the two helper
 * readers live on the instance.
 */
public class WidgetReader implements XmlReader<Void[], Widget> {

    /**
     * With a null namespace, every require call checks only the event type and the element name,
     * so elements in any namespace are accepted.
     */
    private static final String ns = null;
    /**
     * Both helper readers are created once per WidgetReader, in the instance initializer, and are
     * shared by all the private readers below.
     */
    private AttrReader attrReader;
    private TagReader tagReader;

    {
        attrReader = new AttrReader();
        tagReader = new TagReader();
    }

    /**
     * Builds a Widget from the children of one widget element and leaves the parser on the widget
     * end tag.
     */
    @Override
    public Widget read(XmlPullParser parser, Void... arguments) throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the caller has already placed the parser on a
        // widget start tag.
        parser.require(XmlPullParser.START_TAG, ns, "widget");

        Widget widget = new Widget();

        // The loop ends at the widget's own end tag: each child handler consumes its whole
        // subtree, so the first END_TAG met at this level belongs to widget. Text and other
        // non-start events fall through to the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            String name = parser.getName();
            // A repeated child of the same kind calls its setter again, so the later element's
            // result is the one passed last.
            if (name.equals("wireChannel")) {
                widget.setWireChannel(readWireChannel(parser));
            } else if (name.equals("comboBox")) {
                widget.setComboBox(readComboBox(parser));
            } else if (name.equals("smartComboBox")) {
                widget.setSmartComboBox(readSmartComboBox(parser));
            } else if (name.equals("checkBox")) {
                widget.setCheckBox(readCheckBox(parser));
            } else if (name.equals("multiSelectBox")) {
                widget.setMultiSelectBox(readMultiSelectBox(parser));
            } else if (name.equals("smartSlider")) {
                widget.setSmartSlider(readSmartSlider(parser));
            } else if (name.equals("lineEdit")) {
                widget.setLineEdit(readLineEdit(parser));
            } else {
                // Unrecognised children go to Skipper.skip so that the loop can carry on after
                // them.
                Skipper.skip(parser);
            }
        }

        return widget;
    }

    private WireChannel readWireChannel(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "wireChannel");

        WireChannel wireChannel = new WireChannel();

        if ("wireChannel".equals(parser.getName())) {
            // Attributes can only be read on the START_TAG event, so they are taken before next()
            // moves past it.
            Map<String, String> attrs = attrReader.read(parser);

            // These attributes are stored as raw strings, with no number conversion, unlike the
            // integer attributes of smartSlider, value and customDescription.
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

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            // Each field-id child is read by tagReader, which is given its own tag name, while
            // polarities is a nested list handled by readPolarities.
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

    private ComboBox readComboBox(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "comboBox");

        ComboBox comboBox = new ComboBox();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            // Only value children are kept, appended to getValues() in document order; every other
            // child is skipped.
            if ("value".equals(parser.getName())) {
                Value value = readValue(parser);
                comboBox.getValues().add(value);
            } else {
                Skipper.skip(parser);
            }
        }

        return comboBox;
    }

    private SmartComboBox readSmartComboBox(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "smartComboBox");

        SmartComboBox smartComboBox = new SmartComboBox();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            // Collects value children exactly as readComboBox does, but into the smart combo box's
            // list.
            if ("value".equals(parser.getName())) {
                Value value = readValue(parser);
                smartComboBox.getValues().add(value);
            } else {
                Skipper.skip(parser);
            }
        }

        return smartComboBox;
    }

    private CheckBox readCheckBox(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "checkBox");

        // Stays null until the first on or off child appears, so a checkBox element with neither
        // yields null, and read then passes null to setCheckBox.
        CheckBox checkBox = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            String name = parser.getName();
            if ("on".equals(name)) {
                if (checkBox == null) {
                    checkBox = new CheckBox();
                }

                // readOn returns null when NumberUtils.parseInt gives null for storedValue, and
                // that null is added to the list as it is.
                On on = readOn(parser);
                checkBox.getValues().add(on);
            } else if ("off".equals(name)) {
                if(checkBox == null) {
                    checkBox = new CheckBox();
                }

                Off off = readOff(parser);
                checkBox.getValues().add(off);
            } else {
                Skipper.skip(parser);
            }
        }

        return checkBox;
    }

    private MultiSelectBox readMultiSelectBox(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "multiSelectBox");

        MultiSelectBox multiSelectBox = new MultiSelectBox();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            // Collects value children the same way as readComboBox, into the multi-select box's
            // list.
            if ("value".equals(parser.getName())) {
                Value value = readValue(parser);
                multiSelectBox.getValues().add(value);
            } else {
                Skipper.skip(parser);
            }
        }

        return multiSelectBox;
    }

    private SmartSlider readSmartSlider(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "smartSlider");

        SmartSlider smartSlider = new SmartSlider();

        if ("smartSlider".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            // minValue, maxValue and step each hold whatever NumberUtils.parseInt returns for the
            // attribute, not the raw string.
            smartSlider.setMinValue(NumberUtils.parseInt(attrs.get("minValue")));
            smartSlider.setMaxValue(NumberUtils.parseInt(attrs.get("maxValue")));
            smartSlider.setStep(NumberUtils.parseInt(attrs.get("step")));
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            // customDescription children are appended in document order, and other children are
            // skipped.
            if ("customDescription".equals(parser.getName())) {
                CustomDescription customDescription = readCustomDescription(parser);
                smartSlider.getCustomDescriptions().add(customDescription);
            } else {
                Skipper.skip(parser);
            }
        }

        return smartSlider;
    }

    private LineEdit readLineEdit(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "lineEdit");

        LineEdit lineEdit = new LineEdit();

        if ("lineEdit".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            lineEdit.setEditRegExp(attrs.get("editRegExp"));
            lineEdit.setSaveRegExp(attrs.get("saveRegExp"));

            // nextTag skips whitespace and must land on the end tag for the require below to pass.
            // A lineEdit with text content or child elements makes nextTag or require throw
            // XmlPullParserException.
            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "lineEdit");

        return lineEdit;
    }

    /**
     * Returns a new list for each polarities element, which is empty when the element has no
     * polarity children.
     */
    private List<Polarity> readPolarities(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "polarities");

        List<Polarity> polarities = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            String name = parser.getName();
            if (name.equals("polarity")) {
                Polarity polarity = readPolarity(parser);
                polarities.add(polarity);
            } else {
                Skipper.skip(parser);
            }
        }

        return polarities;
    }

    private Polarity readPolarity(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "polarity");

        Polarity polarity = new Polarity();

        if ("polarity".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            // Polarity fields are assigned directly rather than through setters, and all three
            // hold raw attribute strings.
            polarity.id = attrs.get("id");
            polarity.current = attrs.get("current");
            polarity.directions = attrs.get("directions");

            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "polarity");

        return polarity;
    }

    private Value readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "value");

        Value value = new Value();

        if ("value".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            value.setName(attrs.get("name"));
            // name stays a string, while storedValue goes through NumberUtils.parseInt.
            value.setStoredValue(NumberUtils.parseInt(attrs.get("storedValue")));

            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "value");

        return value;
    }

    private On readOn(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "on");

        // Stays null unless storedValue yields a non-null Integer; a name alone never creates an
        // On.
        On on = null;

        if ("on".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            String name = attrs.get("name");
            Integer value = NumberUtils.parseInt(attrs.get("storedValue"));

            // Only a non-null parse result builds the On. nextTag still runs either way, so the
            // parser ends on the end tag even when null is returned.
            if(value != null) {
                on = new On();

                on.setName(name);
                on.setStoredValue(value);
            }

            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "on");

        return on;
    }

    private Off readOff(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "off");

        Off off = null;

        if ("off".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            String name = attrs.get("name");
            Integer value = NumberUtils.parseInt(attrs.get("storedValue"));

            // Same rule as readOn: a null from parseInt leaves off as null, but the parser still
            // advances to the end tag.
            if(value != null) {
                off = new Off();

                off.setName(name);
                off.setStoredValue(value);
            }

            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "off");

        return off;
    }

    private CustomDescription readCustomDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "customDescription");

        CustomDescription customDescription = new CustomDescription();

        if ("customDescription".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);

            customDescription.setText(attrs.get("text"));
            // startRange and endRange go through NumberUtils.parseInt, while text is kept as
            // written.
            customDescription.setStartRange(NumberUtils.parseInt(attrs.get("startRange")));
            customDescription.setEndRange(NumberUtils.parseInt(attrs.get("endRange")));

            parser.nextTag();
        }

        parser.require(XmlPullParser.END_TAG, ns, "customDescription");

        return customDescription;
    }

}
