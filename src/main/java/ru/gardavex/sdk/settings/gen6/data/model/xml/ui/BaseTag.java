/*
 * Declares three string accessors for tags; Field implements it and answers getId from its
 * fieldID.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

public interface BaseTag {

    String getId();

    String getTarget();

    String getUser();

}
