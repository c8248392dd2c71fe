/*
 * Type strings accepted in the JSON, compared case-sensitively by TypeDeserializer; BCD16 has no
 * case there.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.json;

public interface Types {

    String NONE = "none";
    String S08 = "S08";
    String S16 = "S16";
    String S32 = "S32";
    String U08 = "U08";
    String U16 = "U16";
    String U32 = "U32";
    String BCD16 = "BCD16";
    String STRING = "string";
}
