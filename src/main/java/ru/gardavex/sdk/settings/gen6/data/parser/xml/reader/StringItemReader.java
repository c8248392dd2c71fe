/*
 * Reads one stringItem element into a StringItem that holds its key attribute and its text body,
 * both trimmed, or returns null when either is absent. TextReader advances the parser through the
 * body, so the method ends on the item's END_TAG.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.gardavex.sdk.settings.gen6.data.model.xml.strings.StringItem;

public class StringItemReader implements XmlReader<Void[], StringItem> {
    private static final String ns = null;

    private final AttrReader attrReader = new AttrReader();
    private final TextReader textReader = new TextReader();

    @Override
    public StringItem read(final XmlPullParser parser, Void... arguments) throws XmlPullParserException, IOException {
        // Attributes are read while the parser is still on the start tag, before TextReader moves
        // past it.
        parser.require(XmlPullParser.START_TAG, ns, "stringItem");
        String key = null;
        if ("stringItem".equals(parser.getName())) {
            final Map<String, String> stringItemAttrs = attrReader.read(parser);
            key = stringItemAttrs.get("key");
        }
        final String text = textReader.read(parser);
        parser.require(XmlPullParser.END_TAG, ns, "stringItem");
        // For example, key " a " and text " b " yield key "a" and text "b".
        if (key == null || text == null) {
            return null;
        }
        return new StringItem(key.trim(), text.trim());
    }
}
