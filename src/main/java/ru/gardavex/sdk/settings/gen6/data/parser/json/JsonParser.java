/*
 * Contract for turning a JSON stream into an array of MemoryView.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.json;

import java.io.InputStream;

import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;

public interface JsonParser {

    MemoryView[] parse(InputStream in);
}
