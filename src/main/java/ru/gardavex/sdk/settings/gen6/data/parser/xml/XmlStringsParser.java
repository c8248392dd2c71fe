/*
 * Contract for reading a strings XML stream into a map from key to text.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import java.io.InputStream;
import java.util.Map;

public interface XmlStringsParser {

    String TAG = "XmlStringsParser";

    Map<String, String> parse(InputStream in);
}
