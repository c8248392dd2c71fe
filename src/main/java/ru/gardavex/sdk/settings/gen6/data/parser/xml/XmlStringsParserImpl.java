/*
 * Reads a strings XML stream into a map from key to text. The root must be strings, each
 * stringItem child is read by StringItemReader and stored under its key, and other children are
 * skipped. Failures are logged and give null, while a root with no items gives an empty map;
 * XmlWidgetsParserImpl rejects both.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.strings.StringItem;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.StringItemReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class XmlStringsParserImpl implements XmlStringsParser {

    // We don't use namespaces
    private static final String ns = null;

    private StringItemReader stringItemReader;

    public XmlStringsParserImpl() {
        stringItemReader = new StringItemReader();
    }

    @Override
    public final Map<String, String> parse(InputStream in) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, "UTF-8");
            // Moves past whitespace to the root start tag before require checks it.
            parser.nextTag();
            return parseStrings(parser);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[parse] failed: %s", t);
            return null;
        }
    }

    private Map<String, String> parseStrings(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, Tag.STRINGS);

        Map<String, String> strings = new HashMap<>();

        // Ends at the first end tag at this level, so each reader must consume its whole element.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals(Tag.STRING_ITEM)) {
                StringItem item = stringItemReader.read(parser);

                if (item != null) {
                    // A repeated key overwrites the earlier text, so the last stringItem wins.
                    strings.put(item.getKey(), item.getValue());
                }
            } else {
                Skipper.skip(parser);
            }
        }

        return strings;
    }
}
