/*
 * Reads a forms XML stream into Forms the same way as XmlFormsParserImpl, except that each form is
 * read by a FormReader with no Input. The root forms element supplies the version and device
 * attributes. Form children are collected in document order, a dependences child is handed to
 * DependenciesReader, and other children are skipped. Any exception is logged and yields null.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.filter.XmlFilter;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.AttrReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.DependenciesReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.FormReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class XmlParserImpl implements XmlParser {

    // We don't use namespaces
    private static final String ns = null;

    private AttrReader attrReader;
    private FormReader formReader;
    private DependenciesReader dependenciesReader;

    public XmlParserImpl(XmlFilter xmlFilter) {
        attrReader = new AttrReader();
        formReader = new FormReader(xmlFilter);
        dependenciesReader = new DependenciesReader(xmlFilter);
    }

    @Override
    public final Forms parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, "UTF-8");
            // Positions the parser on the root start tag so that require can check it.
            parser.nextTag();
            return parseForms(parser);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[parse] failed: %s", t);
            return null;
        }
    }

    private Forms parseForms(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Throws for any root other than forms, and parse then returns null.
        parser.require(XmlPullParser.START_TAG, ns, Tag.FORMS);

        Forms forms = new Forms();

        if (Tag.FORMS.equals(parser.getName())) {
            Map<String, String> attrs = attrReader.read(parser, "xmlns:xsi", "xsi:noNamespaceSchemaLocation");
            forms.setSettingsVersion(attrs.get(Attr.SETTINGS_VERSION));
            forms.setMinVersion(attrs.get(Attr.MIN_VERSION));
            forms.setDeviceID(attrs.get(Attr.DEVICE_ID));
            forms.setParserVersion(attrs.get(Attr.PARSER_VERSION));
        }

        // Stops at the first end tag seen at this level, which is </forms> only if each reader and
        // Skipper leaves the parser on its element's closing tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals(Tag.FORM)) {
                Form form = formReader.read(parser);

                if (form != null) {
                    forms.forms.add(form);
                }
            } else if (name.equals(Tag.DEPENDENCIES)) {
                // Only the last dependences element is kept.
                forms.dependencies = dependenciesReader.read(parser);
            } else {
                Skipper.skip(parser);
            }
        }

        return forms;
    }
}
