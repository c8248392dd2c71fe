/*
 * Builds a Form tree from a pull parser that sits on a form element. Each level has its own method
 * that reads its element through to the closing tag: a form holds frames and groups, a frame holds
 * groups, and a group holds fields. At every level the element's attributes are checked against
 * the shared filter first, and a rejected element comes back as null and is left out of its
 * parent. Values with the "$." prefix are looked up as strings in the Input. A field's widget must
 * be a "^." link found in the Input, and a field whose fieldID or widget cannot be read is
 * reported and dropped.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.Input;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Frame;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.ValueHelper;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.filter.XmlFilter;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class LinkedFormReader implements XmlReader<Input, Form> {

    private static final String TAG = "LinkedFormReader";
    private static final String ns = null;
    /**
     * Marks a string reference; the whole value, prefix included, is the key passed to
     * Input.getString.
     */
    private static final String STRING_LINK_PREF = "$.";
    /**
     * Marks a widget reference; the whole value, prefix included, is the key passed to
     * Input.getWidget.
     */
    private static final String WIDGET_LINK_PREF = "^.";


    /**
     * Applied to the attribute map of every form, frame, group and field element, and a false
     * match drops that element together with its children.
     */
    private final XmlFilter filter;
    private AttrReader attrReader;
    private TagReader tagReader;

    public LinkedFormReader(XmlFilter filter) {
        this.filter = filter;
        this.attrReader = new AttrReader();
        this.tagReader = new TagReader();
    }

    @Override
    public final Form read(XmlPullParser parser, Input input) throws XmlPullParserException, IOException {
        // Throws XmlPullParserException unless the parser is on a form start tag.
        parser.require(XmlPullParser.START_TAG, ns, "form");
        Form form = new Form();

        if ("form".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);
            if (!filter.match(attrs)) {
                // The rejected element is handed to the skipper, and the caller gets null instead
                // of a Form.
                Skipper.skip(parser);
                return null;
            }

            form.setId(attrs.get("id"));
            // The name is required: a missing or empty value, or a "$." link the Input cannot
            // resolve, leaves the name null after an error log.
            form.setName(resolveStringRequired(attrs.get("name"), input));
            form.setTarget(attrs.get("target"));
            form.setDevice(attrs.get("device"));
            form.setUser(attrs.get("user"));
        }

        // Ends at the first END_TAG reached, which must be the form's own, so every child branch
        // below has to consume its element through its closing tag; text and other events are
        // passed over.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String tagName = parser.getName();
            if (tagName.equals("frame")) {
                Frame frame = readFrame(parser, input);
                if (frame != null) {
                    form.getFrames().add(frame);
                }
                continue;
            }
            if (tagName.equals("group")) {
                Group group = readGroup(parser, input);
                if (group != null) {
                    form.getGroups().add(group);
                }
                continue;
            }
            // Any child other than frame or group goes to the skipper so that its end tag is not
            // taken for the form's.
            Skipper.skip(parser);
        }

        return form;
    }

    private Frame readFrame(XmlPullParser parser, Input input) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "frame");
        Frame frame = new Frame();

        if ("frame".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);
            if (!filter.match(attrs)) {
                Skipper.skip(parser);
                return null;
            }

            frame.setId(attrs.get("id"));
            frame.setName(resolveStringRequired(attrs.get("name"), input));
            frame.setType(attrs.get("type"));
            frame.setTarget(attrs.get("target"));
            frame.setDevice(attrs.get("device"));
            frame.setUser(attrs.get("user"));
        }

        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String tagName = parser.getName();
            if (tagName.equals("group")) {
                Group group = readGroup(parser, input);
                if (group != null) {
                    // Frames keep only groups, and a group rejected by the filter is left out.
                    frame.groups.add(group);
                }
                continue;
            }
            Skipper.skip(parser);
        }

        return frame;
    }

    private Group readGroup(XmlPullParser parser, Input input) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "group");
        Group group = new Group();

        if ("group".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);
            if (!filter.match(attrs)) {
                Skipper.skip(parser);
                return null;
            }

            group.setName(resolveStringRequired(attrs.get("name"), input));
            group.setTarget(attrs.get("target"));
            group.setDevice(attrs.get("device"));
            group.setUser(attrs.get("user"));
        }

        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String tagName = parser.getName();
            if (tagName.equals("field")) {

                Field field = readField(parser, input);
                if (field == null) {
                    // A null field, whether it was filtered out or invalid, is logged and left
                    // out, and the group goes on to its next child.
                    SLog.w(TAG, "[readGroup] skip; field is null: Group{'%s'}", group.getName());
                    continue;
                }
                group.getFields().add(field);
                continue;
            }
            Skipper.skip(parser);
        }

        return group;
    }

    private Field readField(XmlPullParser parser, Input input) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "field");
        Field field = new Field();
        if ("field".equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser);
            if (!filter.match(attrs)) {
                SLog.w(TAG, "[readField] skip by filter; attrs: %s", attrs);
                Skipper.skip(parser);
                return null;
            }

            field.setName(resolveStringRequired(attrs.get("name"), input));
            field.setTarget(attrs.get("target"));
            field.setDevice(attrs.get("device"));
            field.setUser(attrs.get("user"));
        }

        // Set when fieldID or widget fails; reading still continues to the field's end tag so the
        // parser stays in step before the field is dropped.
        boolean isInvalid = false;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();

            if (tagName.equals("fieldID")) {
                String fieldId = tagReader.read(parser, "fieldID");
                if (fieldId != null) {
                    field.setFieldID(fieldId);
                } else {
                    isInvalid = true;
                    SLog.e(TAG, "[readField] failed; fieldId is null: Field{'%s': '%s'}", field.getFieldID(), field.getName());
                }
                continue;
            }
            if (tagName.equals("defaultValue")) {
                // ValueHelper.tryIntValue converts the defaultValue text before it is stored.
                field.setDefaultValue(ValueHelper.tryIntValue(tagReader.read(parser, "defaultValue")));
                continue;
            }
            if (tagName.equals("number")) {
                field.setNumber(tagReader.read(parser, "number"));
                continue;
            }
            if (tagName.equals("tooltip")) {
                // Only a "$." link is kept: a tooltip of "$.hint" becomes the string found for
                // that key, while plain text such as "Hint" or an unknown link becomes null.
                field.setTooltip(resolveStringOptional(tagReader.read(parser, "tooltip"), input));
                continue;
            }
            if (tagName.equals("grayTooltip")) {
                field.setGrayTooltip(resolveStringOptional(tagReader.read(parser, "grayTooltip"), input));
                continue;
            }
            if (tagName.equals("widget")) {
                // The widget text must be a "^." link that the Input knows; anything else marks
                // the field invalid.
                Widget widget = resolveWidget(tagReader.read(parser, "widget"), input);
                if (widget != null) {
                    field.setWidget(widget);
                } else {
                    isInvalid = true;
                    SLog.e(TAG, "[readField] failed; Widget is null: Field{'%s': '%s'}", field.getFieldID(), field.getName());
                }
                continue;
            }
            Skipper.skip(parser);
        }

        // An invalid field is logged, passed to SLog.report as an exception, and returned as null
        // so that readGroup leaves it out.
        if (isInvalid) {
            SLog.e(TAG, "[readField] Field is invalid: %s", field);
            SLog.report(new XmlPullParserException("[readField] Field is invalid: " + field));
            return null;
        }
        return field;
    }

    private Widget resolveWidget(String widgetAttr, Input input) throws XmlPullParserException {
        // Returns null, with a log each time, for null or empty text, for text without the "^."
        // prefix, or for a link the Input does not know.
        if (widgetAttr == null || widgetAttr.isEmpty()) {
            SLog.e(TAG, "[resolveWidget] Widget attr is invalid: '%s'", widgetAttr);
            return null;
        }

        if (!widgetAttr.startsWith(WIDGET_LINK_PREF)) {
            SLog.e(TAG, "[resolveWidget] Widget attr is not a link: '%s'", widgetAttr);
            return null;
        }

        Widget widget = input.getWidget(widgetAttr);
        if (widget == null) {
            SLog.e(TAG, "[resolveWidget] Widget not found for: '%s'", widgetAttr);
            return null;
        }

        return widget;
    }

    private String resolveStringRequired(String str, Input input) throws XmlPullParserException {
        // For a value that must be present, "$.title" returns Input.getString("$.title") when that
        // result is non-null and "Save" comes back unchanged. Null, empty text or an unresolved
        // link returns null after an error log.
        if (str == null || str.isEmpty()) {
            SLog.e(TAG, "[resolveStringRequired] failed; Required attr is invalid: '%s'", str);
            return null;
        }

        if (str.startsWith(STRING_LINK_PREF)) {
            String resolved = input.getString(str);
            if (resolved != null) {
                return resolved;
            } else {
                SLog.e(TAG, "[resolveStringRequired] failed; Required attr value not found for: '%s'", str);
                return null;
            }
        }

        return str;
    }

    private String resolveStringOptional(String str, Input input) throws XmlPullParserException {
        // Unlike the required variant, text without the "$." prefix is not returned as it stands
        // but gives null with no log, so only a resolvable link produces a value.
        if (str == null || !str.startsWith(STRING_LINK_PREF)) {
            return null;
        }

        String resolved = input.getString(str);
        if (resolved != null) {
            return resolved;
        }

        SLog.e(TAG, "[resolveStringOptional] failed; Optional attr value not found for: '%s'", str);
        return null;
    }
}
