package ru.gardavex.sdk.settings.gen6.data;

import java.io.IOException;
import java.io.InputStream;

/**
 * A basic simple provider of input streams for Gen6 settings files
 */
public interface Gen6StreamProvider {

    /**
     * Each call opens a new stream that the caller must close. A missing file is reported as
     * IOException.
     */
    InputStream openJson() throws IOException;
    InputStream openJsonA96() throws IOException;
    InputStream openJsonA96User() throws IOException;
    InputStream openXml() throws IOException;
    InputStream openVariables() throws IOException;
}
