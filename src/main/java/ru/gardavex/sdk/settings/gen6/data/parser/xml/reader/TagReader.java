/*
 * Reads the text body of a tag whose name is given as the argument. The parser must start on that
 * tag's START_TAG and ends on its END_TAG, and an empty body gives "" from TextReader.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TagReader implements XmlReader<String, String> {
    private static final String ns = null;

    private TextReader textReader = new TextReader();

    @Override
    public String read(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String title = textReader.read(parser);
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return title;
    }
}
