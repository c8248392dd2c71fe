/*
 * Indexes a loaded forms tree into maps of forms, groups and fields by id or name, plus each
 * field's owning group. It also listens to the value holder to keep the dirty flags on fields and
 * groups current. setForms must run before any lookup returns anything; after that, a value change
 * marks its field and recomputes the group's flag from all of its fields.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Form;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Frame;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;

public class UIStructureHolderImpl implements UIStructureHolder, ValueHolder.Listener {

  private Forms formsContainer;
  private final Map<String, Form> forms = new HashMap<>();
  private final Map<String, Group> groups = new HashMap<>();
  private final Map<String, Field> fields = new HashMap<>();
  /**
   * Maps each field id to the group it was found in; when ids repeat, the last group indexed wins.
   */
  private final Map<String, Group> fieldToGroup = new HashMap<>();
  private final ValueHolder valueHolder;

  public UIStructureHolderImpl(final ValueHolder valueHolder) {
    this.valueHolder = valueHolder;
    // Registers at construction, so this holder hears value changes before any listener added
    // later.
    valueHolder.addListener(this);
  }

  @Override
  public void setForms(final Forms formsContainer) {
    this.formsContainer = formsContainer;

    // The maps are not cleared, so calling this again merges the new tree over the old one.
    for (final Form eachForm : formsContainer.getForms()) {

      forms.put(eachForm.getId(), eachForm);

      // Groups placed directly on the form are indexed before the groups inside its frames.
      initGroups(eachForm.getGroups());

      for (final Frame frame : eachForm.getFrames()) {
        initGroups(frame.getGroups());
      }
    }
  }

  private void initGroups(final List<Group> groups) {
    for (final Group eachGroup : groups) {

      this.groups.put(eachGroup.getName(), eachGroup);

      for (final Field eachField : eachGroup.getFields()) {
        fields.put(eachField.getId(), eachField);
        fieldToGroup.put(eachField.getId(), eachGroup);
      }
    }
  }

  @Override
  public Forms getForms() {
    return formsContainer;
  }

  @Override
  public Form getForm(final String id) {
    return forms.get(id);
  }

  @Override
  public Group getGroup(final String name) {
    return groups.get(name);
  }

  @Override
  public Group getGroup(final Form form, final String groupName) {
    // Scans the form's own groups and then its frames without stopping, so the last group with
    // that name wins; returns null when none matches.
    Group found = null;

    for (final Group eachGroup : form.getGroups()) {
      if (Objects.equals(eachGroup.getName(), groupName)) {
        found = eachGroup;
      }
    }

    for (final Frame frame : form.getFrames()) {
      for (final Group eachGroup : frame.getGroups()) {
        if (Objects.equals(eachGroup.getName(), groupName)) {
          found = eachGroup;
        }
      }
    }

    return found;
  }

  @Override
  public Field getField(final String id) {
    return fields.get(id);
  }

  @Override
  public Collection<String> getFieldIds() {
    return fields.keySet();
  }

  @Override
  public Map<String, Field> getFields() {
    return fields;
  }

  @Override
  public void onValueChanged(final String fieldId, final Object value) {
    final boolean dirty = valueHolder.isDirty(fieldId);
    final Field field = fields.get(fieldId);

    if (field != null) {
      field.setDirty(dirty);
    } else {
      // An unknown id only logs a warning; fieldToGroup has the same keys as fields, so the method
      // then returns below.
      SLog.w(TAG, "No field for \"%s\"", fieldId);
    }

    final Group affectedGroup = fieldToGroup.get(fieldId);

    if (affectedGroup == null) {
      return;
    }

    boolean groupDirty = false;

    // The group stays dirty while any of its fields is dirty, so resetting one field does not
    // clear the group if another field is still changed.
    for (final Field each : affectedGroup.getFields()) {
      if (valueHolder.isDirty(each.getId())) {
        groupDirty = true;
        break;
      }
    }

    affectedGroup.setDirty(groupDirty);
  }
}
