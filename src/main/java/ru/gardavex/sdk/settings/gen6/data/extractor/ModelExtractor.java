/*
 * Flattens nested configuration models into flat lookups. JSON memory views become a map from
 * field id to value type. XML UI forms become either a map from field id to UI field or an ordered
 * list of field ids. Each walk follows the containment path: view, then block, then field; or
 * form, then its direct groups before the groups of each frame, then fields. Null containers are
 * skipped on the way. Null or empty top-level input gives an immutable empty collection; otherwise
 * a new HashMap or ArrayList is returned, and no state is kept between calls.
 */
package ru.gardavex.sdk.settings.gen6.data.extractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.json.Block;
import ru.gardavex.sdk.settings.gen6.data.model.json.Field;
import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Frame;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;

public class ModelExtractor {

    /**
     * Calling with no arguments gives an empty array, so the list overload returns the empty map.
     */
    public Map<String, Type<?>> extractFieldTypes(MemoryView... views) {
        return extractFieldTypes(Arrays.asList(views));
    }

    public Map<String, Type<?>> extractFieldTypes(List<MemoryView> views) {
        if (views == null || views.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, Type<?>> fieldMap = new HashMap<String, Type<?>>();

        for (MemoryView view : views) {
            if (view == null || view.getBlocks() == null) {
                continue;
            }
            for (Block block : view.getBlocks()) {
                if (block == null || block.getFields() == null) {
                    continue;
                }
                for (Field field : block.getFields()) {
                    // A repeated id in a later block or view replaces the earlier type, so the
                    // last occurrence wins: a field "a" typed S16 in one view and U16 in the next
                    // ends as U16.
                    fieldMap.put((field.getId()), field.getType());
                }
            }
        }
        return fieldMap;
    }

    public Map<String, ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field> extractFields(Forms forms) {
        if (forms == null || forms.getForms() == null || forms.getForms().isEmpty()) {
            return Collections.emptyMap();
        }
        HashMap<String, ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field> fieldMap = new HashMap<String, ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field>();
        for (Form form : forms.getForms()) {
            if (form == null) {
                continue;
            }
            // Direct groups are read before frame groups, so when an id repeats, the field found
            // inside a frame is the one left in the map.
            if (form.getGroups() != null) {
                extractFields(form.getGroups(), fieldMap);
            }
            if (form.getFrames() != null) {
                for (Frame frame : form.getFrames()) {
                    if (frame == null || frame.getGroups() == null) continue;
                    extractFields(frame.getGroups(), fieldMap);
                }
            }
        }
        return fieldMap;
    }

    /**
     * Same traversal as extractFields, but duplicates are kept and order is preserved: for each
     * form, its direct groups come first, then each frame's groups.
     */
    public List<String> extractFieldIds(Forms forms) {
        if (forms == null || forms.getForms() == null || forms.getForms().isEmpty()) {
            return Collections.emptyList();
        }
        ArrayList<String> fields = new ArrayList<String>();
        for (Form form : forms.getForms()) {
            if (form == null) {
                continue;
            }
            if (form.getGroups() != null) {
                extractFields(form.getGroups(), fields);
            }
            if (form.getFrames() != null) {
                for (Frame frame : form.getFrames()) {
                    if (frame == null || frame.getGroups() == null) continue;
                    extractFields(frame.getGroups(), fields);
                }
            }
        }
        return fields;
    }

    /**
     * Fills the caller's map in place with put, so a later field with the same id overwrites an
     * earlier one.
     */
    private void extractFields(List<Group> groups, Map<String, ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field> fieldList) {
        for (Group group : groups) {
            if (group == null || group.getFields() == null) continue;
            for (ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field field : group.getFields()) {
                fieldList.put(field.getId(), field);
            }
        }
    }

    private void extractFields(List<Group> groups, List<String> list) {
        for (Group group : groups) {
            if (group == null || group.getFields() == null) continue;
            for (ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field field : group.getFields()) {
                list.add(field.getId());
            }
        }
    }
}
