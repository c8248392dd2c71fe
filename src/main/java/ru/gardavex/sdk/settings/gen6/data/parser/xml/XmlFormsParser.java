/*
 * Contract for reading forms XML with an Input into Forms; its log tag has the same text as
 * XmlStringsParser's.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.xml;

import java.io.InputStream;

import ru.gardavex.sdk.settings.gen6.data.model.xml.Input;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;

public interface XmlFormsParser {

    String TAG = "XmlStringsParser";

    Forms parse(InputStream in, Input input);
}
