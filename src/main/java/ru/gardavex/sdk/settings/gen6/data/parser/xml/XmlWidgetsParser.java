/*
 * Contract for reading a widgets XML stream into a map of Widget by key, given a strings map.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import java.io.InputStream;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;

public interface XmlWidgetsParser {

    String TAG = "XmlWidgetsParser";

    Map<String, Widget> parse(InputStream in, Map<String, String> strings);
}
