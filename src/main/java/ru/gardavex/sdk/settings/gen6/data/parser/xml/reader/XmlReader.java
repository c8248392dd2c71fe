/*
 * Common contract for readers that turn the parser's current element, plus one parameter, into a
 * result.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface XmlReader<Param, Result> {

    Result read(XmlPullParser parser, Param param) throws XmlPullParserException, IOException;

}
