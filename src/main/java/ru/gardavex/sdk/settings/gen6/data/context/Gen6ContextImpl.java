/*
 * Combines five holders behind one context: values, value types, enabled flags, visibility flags
 * and the UI structure each live in their own holder, and most methods pass straight through to
 * one of them. The context registers itself with the value, visibility and enabled holders and
 * relays each of their events to its own listeners, so a client needs only one listener. The UI
 * structure holder shares the value holder, which lets value changes update the dirty flags on
 * fields and groups.
 */
package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;

public class Gen6ContextImpl implements Gen6Context, ValueHolder.Listener, VisibleHolder.Listener,
    EnabledHolder.Listener {
  private final ValueTypeHolder valueTypeHolder = new ValueTypeHolderImpl();
  private final ValueHolder valueHolder = new ValueHolderImpl();
  private final VisibleHolder visibleHolder = new VisibleHolderImpl();
  private final EnabledHolder enabledHolder = new EnabledHolderImpl();
  /**
   * Built from the same value holder instance, so its dirty tracking sees the edits made through
   * this context.
   */
  private final UIStructureHolderImpl uiStructureHolder = new UIStructureHolderImpl(valueHolder);

  private final List<Listener> listeners = new ArrayList<>();

  /**
   * Field initializers run before this body, so the structure holder is already registered with
   * the value holder and refreshes dirty flags before this context relays onValueChanged to its
   * listeners.
   */
  public Gen6ContextImpl() {
    valueHolder.addListener(this);
    visibleHolder.addListener(this);
    enabledHolder.addListener(this);
  }

  @Override
  public void putOrigValues(final Map<String, Object> origValues) {
    valueHolder.putOrigValues(origValues);
  }

  @Override
  public boolean hasOrigValues() {
    // True once any original value has been put, whichever fields it covers.
    return valueHolder.hasOrigValues();
  }

  @Override
  public boolean hasOrigValues(final List<Field> fields) {
    // Returns false at the first field with no value, new or original, and returns true for an
    // empty list.
    for (final Field field : fields) {
      if (valueHolder.getValue(field.getFieldID()) == null) {
        return false;
      }
    }

    return true;
  }

  @Override
  public Map<String, Object> getNewValues() {
    return valueHolder.getNewValues();
  }

  @Override
  public void clearNewValues() {
    valueHolder.clearNewValues();
  }

  @Override
  public void putNewValue(final String fieldId, final Object value) {
    valueHolder.putNewValue(fieldId, value);
  }

  @Override
  public Object getValue(final String fieldId) {
    return valueHolder.getValue(fieldId);
  }


  @Override
  public Object getOrigValue(String fieldId) {
    return valueHolder.getOrigValue(fieldId);
  }


  @Override
  public <T> T getValue(final String fieldId, final Class<T> clazz) {
    return valueHolder.getValue(fieldId, clazz);
  }

  @Override
  public boolean isDirty(final String fieldId) {
    return valueHolder.isDirty(fieldId);
  }

  @Override
  public boolean isDirty(final Group group) {
    // The group is dirty as soon as one of its fields is; a group without fields is clean.
    for (final Field field : group.getFields()) {
      if (isDirty(field.getId())) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean isDirty() {
    return valueHolder.isDirty();
  }

  @Override
  public void setMemoryViews(final List<MemoryView> memoryViews) {
    // Rebuilds the type lookup from the views' blocks, replacing any types set earlier.
    valueTypeHolder.setMemoryViews(memoryViews);
  }

  @Override
  public Type<?> getType(final String fieldId) {
    return valueTypeHolder.getType(fieldId);
  }

  @Override
  public <T> Type<T> getType(final String fieldId, final Class<T> clazz) {
    return valueTypeHolder.getType(fieldId, clazz);
  }

  @Override
  public void setEnabled(final String fieldId, final boolean enabled) {
    // The enabled holder calls back into onEnabledChanged, which reaches this context's listeners
    // before this call returns.
    enabledHolder.setEnabled(fieldId, enabled);
  }

  @Override
  public boolean isEnabled(final String fieldId) {
    return enabledHolder.isEnabled(fieldId);
  }

  @Override
  public void setVisible(final String fieldId, final boolean visible) {
    visibleHolder.setVisible(fieldId, visible);
  }

  @Override
  public boolean isVisible(final String fieldId) {
    return visibleHolder.isVisible(fieldId);
  }

  @Override
  public Forms getForms() {
    return uiStructureHolder.getForms();
  }

  @Override
  public Group getGroup(final String name) {
    return uiStructureHolder.getGroup(name);
  }

  @Override
  public Field getField(final String id) {
    return uiStructureHolder.getField(id);
  }

  @Override
  public Map<String, Field> getFields() {
    return uiStructureHolder.getFields();
  }

  @Override
  public Collection<String> getFieldIds() {
    return uiStructureHolder.getFieldIds();
  }

  @Override
  @Deprecated
  public void setTypes(final Map<String, Type<?>> types) {
    valueTypeHolder.setTypes(types);
  }

  @Override
  public void setForms(final Forms formsContainer) {
    uiStructureHolder.setForms(formsContainer);
  }

  @Override
  public void addListener(final Listener listener) {
    // Null listeners are ignored; the same listener added twice is called twice per event.
    if (listener != null) {
      listeners.add(listener);
    }
  }

  @Override
  public void removeListener(final Listener listener) {
    if (listener != null) {
      listeners.remove(listener);
    }
  }

  @Override
  public void onEnabledChanged(final String id, final boolean currentState) {
    for (final Listener each : listeners) {
      each.onEnabledChanged(id, currentState);
    }
  }

  @Override
  public void onVisibilityChanged(final String id, final boolean currentState) {
    for (final Listener each : listeners) {
      each.onVisibilityChanged(id, currentState);
    }
  }

  @Override
  public void onValueChanged(final String id, final Object value) {
    // Forwards in registration order; a listener that throws stops delivery to the listeners after
    // it.
    for (final Listener each : listeners) {
      each.onValueChanged(id, value);
    }
  }
}
