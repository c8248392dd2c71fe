/*
 * Reads a widgetItem element into a WidgetItem that pairs its key attribute with the widget nested
 * inside it. LinkedWidgetReader parses that widget, given the same string map passed in as input.
 * Returns null, with an error log, when either part is missing.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;
import ru.gardavex.sdk.settings.gen6.data.model.xml.widgets.WidgetItem;
import ru.gardavex.sdk.settings.gen6.data.parser.xml.utils.Skipper;

public class LinkedWidgetItemReader implements XmlReader<Map<String, String>, WidgetItem> {

    private static final String TAG = "LinkedWidgetItemReader";
    private static final String ns = null;
    private final AttrReader attrReader;
    private final LinkedWidgetReader widgetReader;

    public LinkedWidgetItemReader() {
        this.attrReader = new AttrReader();
        this.widgetReader = new LinkedWidgetReader();
    }

    @Override public WidgetItem read(XmlPullParser parser, Map<String, String> input) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "widgetItem");

        String widgetItemKey = null;
        Widget widget = null;
        if ("widgetItem".equals(parser.getName())) {
            Map<String, String> widgetItemAttrs = attrReader.read(parser);
            widgetItemKey = widgetItemAttrs.get("key");
        }

        // Ends on widgetItem's own end tag. If several widget children appear, the last one read
        // replaces the earlier ones, and other children go to the skipper.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String innerTagName = parser.getName();

            if (innerTagName.equals("widget")) {
                widget = widgetReader.read(parser, input);
                continue;
            }

            Skipper.skip(parser);
        }

        // The key is trimmed, so key=" speed " becomes "speed". A missing key or a null widget
        // from the reader gives null instead.
        if (widgetItemKey != null && widget != null) {
            return new WidgetItem(widgetItemKey.trim(), widget);
        }

        SLog.e(TAG, "[read] failed; key: %s, value: %s", widgetItemKey, widget);
        return null;
    }
}
