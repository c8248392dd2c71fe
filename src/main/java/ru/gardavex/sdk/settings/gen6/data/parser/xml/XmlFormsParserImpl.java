/*
 * Reads a forms XML stream with a pull parser into a Forms object. Attributes of the root become
 * the version and device fields. Each form child goes through a LinkedFormReader that also
 * receives the caller's Input, and a dependences child goes through DependenciesReader. Both
 * readers share the XmlFilter given to the constructor. Any exception at any depth is logged and
 * makes the whole result null, so one malformed form loses every form.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.Input;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.filter.XmlFilter;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.AttrReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.DependenciesReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.LinkedFormReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class XmlFormsParserImpl implements XmlFormsParser {

    // We don't use namespaces
    private static final String ns = null;

    private AttrReader attrReader;
    private LinkedFormReader formReader;
    private DependenciesReader dependenciesReader;

    public XmlFormsParserImpl(XmlFilter xmlFilter) {
        attrReader = new AttrReader();
        formReader = new LinkedFormReader(xmlFilter);
        dependenciesReader = new DependenciesReader(xmlFilter);
    }

    @Override
    public Forms parse(InputStream in, Input input) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, "UTF-8");
            // nextTag moves from the document start to the root start tag, skipping whitespace, so
            // that require sees the root.
            parser.nextTag();
            return parseForms(parser, input);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[parse] failed: %s", t);
            return null;
        }
    }

    private Forms parseForms(XmlPullParser parser, Input input) throws XmlPullParserException, IOException {
        // A root other than forms throws, and parse turns that into null.
        parser.require(XmlPullParser.START_TAG, ns, Tag.FORMS);

        Forms forms = new Forms();

        if (Tag.FORMS.equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser, "xmlns:xsi", "xsi:noNamespaceSchemaLocation");
            forms.setSettingsVersion(attrs.get(Attr.SETTINGS_VERSION));
            forms.setMinVersion(attrs.get(Attr.MIN_VERSION));
            forms.setDeviceID(attrs.get(Attr.DEVICE_ID));
            forms.setParserVersion(attrs.get(Attr.PARSER_VERSION));
        }

        // The loop ends at the first END_TAG at this level, so every branch must leave the parser
        // on its own element's end tag, or the loop would stop inside a child.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals(Tag.FORM)) {
                Form form = formReader.read(parser, input);

                if (form != null) {
                    forms.forms.add(form);
                }
            } else if (name.equals(Tag.DEPENDENCIES)) {
                // A second dependences element replaces the first.
                forms.dependencies = dependenciesReader.read(parser);
            } else {
                Skipper.skip(parser);
            }
        }

        return forms;
    }
}
