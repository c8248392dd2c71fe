/*
 * Holds child conditions in two public lists, both starting empty, which And, Or and Not inherit
 * unchanged.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator;

import java.util.ArrayList;
import java.util.List;

public class CompoundBool implements Bool {

    public List<Bool> boolList = new ArrayList<>();
    public List<If> ifList = new ArrayList<>();
}
