/*
 * Builds a Form model from a "form" element, walking the tree form, frame, group, field with an
 * XmlPullParser. At each of these four levels the element's attributes are first checked by the
 * shared XmlFilter. A rejected element is handed to Skipper.skip, its reader returns null and the
 * parent leaves it out, so filtering one node drops its whole subtree. Field contents come from
 * TagReader for simple text tags and from WidgetReader for the widget tag. Each reader starts on
 * its START_TAG and returns on the matching END_TAG, which keeps the parent's next() loop in step.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Frame;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.ValueHelper;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.filter.XmlFilter;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class FormReader implements XmlReader<Void[], Form> {
    /**
     * A null namespace lets require match the tag by name only.
     */
    private static final String ns = null;
    private final XmlFilter filter;

    private AttrReader attrReader;
    private TagReader tagReader;
    private WidgetReader widgetReader;

    /**
     * One AttrReader, TagReader and WidgetReader are created per FormReader and reused for every
     * element it reads.
     */
    public FormReader(XmlFilter filter) {
        this.filter = filter;

        attrReader = new AttrReader();
        tagReader = new TagReader();
        widgetReader = new WidgetReader();
    }


    /**
     * Final, so subclasses cannot change the entry point. Returns null, not an empty Form, when
     * the form's own attributes fail the filter.
     */
    @Override
    public final Form read(XmlPullParser parser, Void... arguments) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "form");

        Form form = new Form();

        if ("form".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            if (!filter.match(attrDict)) {
                Skipper.skip(parser);
                return null;
            } else {
                form.setId(attrDict.get("id"));
                form.setName(attrDict.get("name"));
                form.setTarget(attrDict.get("target"));
                form.setDevice(attrDict.get("device"));
                form.setUser(attrDict.get("user"));
            }
        }

        // Frames and groups may both sit directly under form and go into separate lists in
        // document order. A null from a filtered child is dropped rather than stored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("frame")) {
                Frame frame = this.readFrame(parser);

                if (frame != null)
                    form.getFrames().add(frame);
            } else if (name.equals("group")) {
                Group group = this.readGroup(parser);

                if (group != null)
                    form.getGroups().add(group);
            } else
                Skipper.skip(parser);
        }

        return form;
    }


    /**
     * Unlike form and group, a frame also takes a type attribute. It holds only group children,
     * and each of these is filtered like the others.
     */
    private Frame readFrame(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "frame");

        Frame frame = new Frame();

        if ("frame".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            if (!filter.match(attrDict)) {
                Skipper.skip(parser);
                return null;
            } else {
                frame.setId(attrDict.get("id"));
                frame.setName(attrDict.get("name"));
                frame.setType(attrDict.get("type"));
                frame.setTarget(attrDict.get("target"));
                frame.setDevice(attrDict.get("device"));
                frame.setUser(attrDict.get("user"));
            }
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("group")) {
                Group group = this.readGroup(parser);

                if (group != null)
                    frame.groups.add(group);
            } else
                Skipper.skip(parser);
        }

        return frame;
    }


    /**
     * A group accepts only field children, and anything else is skipped. A group reached from form
     * and one reached from frame are read the same way.
     */
    private Group readGroup(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "group");

        Group group = new Group();

        if ("group".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            if (!filter.match(attrDict)) {
                Skipper.skip(parser);
                return null;
            } else {
                group.setName(attrDict.get("name"));
                group.setTarget(attrDict.get("target"));
                group.setDevice(attrDict.get("device"));
                group.setUser(attrDict.get("user"));
            }
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("field")) {
                Field field = this.readField(parser);

                if (field != null)
                    group.getFields().add(field);
            } else {
                Skipper.skip(parser);
            }
        }

        return group;
    }


    /**
     * Each known child tag sets one property; if a tag repeats, the later value replaces the
     * earlier one.
     */
    private Field readField(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "field");

        Field field = new Field();

        if ("field".equals(parser.getName())) {
            // Read attributes
            Map<String, String> attrDict = attrReader.read(parser);

            if (!filter.match(attrDict)) {
                Skipper.skip(parser);
                return null;
            } else {
                field.setName(attrDict.get("name"));
                field.setTarget(attrDict.get("target"));
                field.setDevice(attrDict.get("device"));
                field.setUser(attrDict.get("user"));
            }
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals("fieldID")) {
                // tagReader receives the expected tag name while the parser is on that tag's
                // START_TAG. The loop then relies on it leaving the parser on the matching
                // END_TAG.
                field.setFieldID(tagReader.read(parser, "fieldID"));
            } else if (name.equals("defaultValue")) {
                String value = tagReader.read(parser,"defaultValue");

                // The raw text is passed through ValueHelper.tryIntValue before it is stored,
                // while fieldID, number, tooltip and grayTooltip are stored as read.
                field.setDefaultValue(ValueHelper.tryIntValue(value));
            } else if (name.equals("number")) {
                field.setNumber(tagReader.read(parser,"number"));
            } else if (name.equals("tooltip")) {
                field.setTooltip(tagReader.read(parser,"tooltip"));
            } else if (name.equals("grayTooltip")) {
                field.setGrayTooltip(tagReader.read(parser,"grayTooltip"));
            } else if (name.equals("widget")) {
                // The whole widget subtree is delegated to WidgetReader.
                field.setWidget(widgetReader.read(parser));
            } else {
                Skipper.skip(parser);
            }
        }

        return field;
    }
}
