/*
 * Contract for reading a forms XML stream into Forms.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import java.io.InputStream;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;

public interface XmlParser {

    String TAG = "XmlParser";

    Forms parse(InputStream in);
}
