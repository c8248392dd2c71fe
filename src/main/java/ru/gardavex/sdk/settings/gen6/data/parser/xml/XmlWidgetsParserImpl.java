/*
 * Reads a widgets XML stream into a map of Widget by key. The root must be widgets, and each
 * widgetItem child is read by LinkedWidgetItemReader, which gets the strings map, then stored
 * under its key. Parse errors are logged and give null, but a missing strings map is reported by
 * an exception instead.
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
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;
import ru.gardavex.sdk.settings.gen6.data.model.xml.widgets.WidgetItem;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.reader.LinkedWidgetItemReader;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class XmlWidgetsParserImpl implements XmlWidgetsParser {

    // We don't use namespaces
    private static final String ns = null;

    private LinkedWidgetItemReader widgetItemReader;

    public XmlWidgetsParserImpl() {
        widgetItemReader = new LinkedWidgetItemReader();
    }

    @Override
    public final Map<String, Widget> parse(InputStream in, Map<String, String> strings) {
        // This check sits outside the try, so the IllegalArgumentException reaches the caller
        // instead of becoming null. An empty map, which XmlStringsParserImpl returns for a file
        // without items, is rejected too.
        if (strings == null || strings.isEmpty()) {
            throw new IllegalArgumentException("strings must not be null or empty");
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, "UTF-8");
            parser.nextTag();
            return parseWidgets(parser, strings);
        } catch (Throwable t) {
            SLog.e(TAG, t, "[parse] failed: %s", t);
            return null;
        }
    }

    private Map<String, Widget> parseWidgets(XmlPullParser parser, Map<String, String> strings) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, Tag.WIDGETS);

        Map<String, Widget> widgets = new HashMap<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();

            if (name.equals(Tag.WIDGET_ITEM)) {
                WidgetItem item = widgetItemReader.read(parser, strings);

                // A null item does not stop parsing; only that entry is lost.
                if (item == null) {
                    SLog.e(TAG, "[parseWidgets] failed; widgetItem is null");
                    continue;
                }

                // HashMap keeps no document order, and a repeated key keeps only the last widget.
                widgets.put(item.getKey(), item.getValue());
            } else {
                Skipper.skip(parser);
            }
        }

        return widgets;
    }
}
