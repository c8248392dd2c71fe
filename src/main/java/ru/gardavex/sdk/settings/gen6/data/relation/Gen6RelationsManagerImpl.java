/*
 * Keeps, for each field id, the relations to run again when that field's value changes, and serves
 * as a Gen6Context listener. addRelation appends to the field's list, onValueChanged runs that
 * field's relations in insertion order, and emitValueChanged replays every entry of
 * context.getNewValues() through onValueChanged. Enabled and visibility callbacks are only logged.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;

public class Gen6RelationsManagerImpl implements Gen6RelationsManager,
        Gen6Context.Listener {

    /**
     * The lists keep insertion order and allow duplicates, so a relation added twice runs twice.
     */
    private final Map<String, List<Relation>> relationsMap = new HashMap<>();
    private final Gen6Context context;

    public Gen6RelationsManagerImpl(Gen6Context context) {
        this.context = context;
    }

    @Override
    public void addRelation(String fieldId, Relation relationAction) {
        // A missing list is created here and put back below, so the first addRelation call for a
        // field registers its key.
        List<Relation> relationList = relationsMap.get(fieldId);
        if (relationList == null) {
            relationList = new ArrayList<>();
        }

        relationList.add(relationAction);
        relationsMap.put(fieldId, relationList);
    }

    private void tempRelations() {
        addRelation("guard_auth_enter_ind",
                SetEnabledRelation.newInstance(context,
                        Condition.Builder.eq(context, "guard_auth_enter_ind", 3),
                        "outs_ctrl_siren_enter_vol"));
        addRelation("guard_auth_enter_ind",
                SetVisibilityRelation
                        .newInstance(context, Condition.Builder.eq(context,
                        "guard_auth_enter_ind",
                        3),
                        "guard_auth_alert_ind"));
    }

    @Override
    public void onValueChanged(String fieldId, Object value) {
        SLog.d(TAG, "[onValueChanged] fieldId: %s, value: %s", fieldId, value);

        // Fields with no registered relations are ignored, and the value argument is used only in
        // the log line.
        List<Relation> relationList = relationsMap.get(fieldId);
        if (relationList != null) {
            for (Relation relationAction : relationList) {
                relationAction.run();
            }
        }
    }

    @Override
    public void onEnabledChanged(String fieldId, boolean enabled) {
        SLog.d(TAG, "[onEnabledChanged] fieldId: %s, enabled: %s", fieldId, enabled);
    }

    @Override
    public void onVisibilityChanged(String fieldId, boolean visible) {
        SLog.d(TAG, "[onVisibilityChanged] fieldId: %s, visible: %s", fieldId, visible);
    }

    @Override
    public void emitValueChanged() {
        // Each new value is handled as if it had just changed, in the map's iteration order, so
        // every relation keyed on those fields re-evaluates.
        for (Map.Entry<String, Object> entry : context.getNewValues().entrySet()) {
            onValueChanged(entry.getKey(), entry.getValue());
        }
    }

}
