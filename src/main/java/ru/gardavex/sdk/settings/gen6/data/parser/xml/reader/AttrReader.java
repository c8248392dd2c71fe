/*
 * Copies every attribute of the parser's current start tag into a new map from name to value,
 * leaving out any name listed in excludeAttr.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml.reader;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class AttrReader implements XmlReader<String[], Map<String, String>> {
    @Override
    public Map<String, String> read(XmlPullParser parser, String... excludeAttr) {
        Map<String, String> attrDir = new HashMap<>();

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String key = parser.getAttributeName(i);
            // Exclusion needs an exact, case-sensitive match; when called with no excludes, every
            // attribute is kept.
            if (!contains(excludeAttr, key))
                attrDir.put(key, parser.getAttributeValue(i));
        }

        return attrDir;
    }


    private boolean contains(String[] src, String keyArg) {
        for (String key : src)
            if (key.equals(keyArg))
                return true;

        return false;
    }
}
