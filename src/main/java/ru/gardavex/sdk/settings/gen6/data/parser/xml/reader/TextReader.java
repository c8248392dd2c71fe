/*
 * Returns the text that directly follows the current start tag and leaves the parser on the next
 * tag, or returns "" when no text follows.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextReader implements XmlReader<Void[], String> {
    @Override
    public String read(XmlPullParser parser, Void... attrs) throws IOException, XmlPullParserException {
        String result = "";
        // For an empty element, next() already lands on the END_TAG, so no nextTag call is made.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }
}
