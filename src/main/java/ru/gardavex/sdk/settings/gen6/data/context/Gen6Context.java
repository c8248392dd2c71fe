package ru.gardavex.sdk.settings.gen6.data.context;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.json.MemoryView;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Field;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;

/**
 * Gathers field values, types, UI structure and enabled and visible state behind one interface,
 * and reports their changes through Listener.
 */
public interface Gen6Context extends HasType {


  /**
   * Устанавливает оригинальные значения.
   */
  void putOrigValues(Map<String, Object> origValues);

  boolean hasOrigValues();

  /**
   * True when every listed field has a current value, new or original. An empty list gives true.
   */
  boolean hasOrigValues(List<Field> fields);

  /**
   * Возвращает новые значения полей.
   */
  Map<String, Object> getNewValues();

  /**
   * Очищает список новых значений полей.
   */
  void clearNewValues();

  /**
   * Устанавливает новое значение поля.
   */
  void putNewValue(String fieldId, Object value);

  /**
   * Возвращает значение поля.
   */
  Object getValue(String fieldId);

  /**
   * Возвращает оригинальное значение поля.
   */
  Object getOrigValue(String fieldId);

  /**
   * Возвращает значение поля с приведением к нужному типу.
   */
  <T> T getValue(String fieldId, Class<T> clazz);

  /**
   * Определяет изменилось ли значение поля.
   */
  boolean isDirty(String fieldId);

  /**
   * Определяет изменилось ли значение какого-либо поля группы.
   */
  boolean isDirty(Group group);

  /**
   * Возвращает информацию об изменении данных в текущем контексте.
   */
  boolean isDirty();

  /**
   * Устанавливает список секций.
   */
  void setMemoryViews(List<MemoryView> memoryViews);

  @Override
  Type<?> getType(String fieldId);

  <T> Type<T> getType(String fieldId, Class<T> clazz);


  /**
   * Включает или выключает поле.
   *
   * @param fieldId идентификатор поля
   * @param enabled новое состояние поля
   */
  void setEnabled(String fieldId, boolean enabled);

  /**
   * Признак включенности поля.
   *
   * @param fieldId идентификатор поля
   * @return true - поле включено, false - выключено
   */
  boolean isEnabled(String fieldId);

  /**
   * Делает поле видимым/невидимым.
   *
   * @param fieldId идентификатор поля
   * @param visible новое состояние видимости
   */
  void setVisible(String fieldId, boolean visible);

  /**
   * Видимо ли поле.
   *
   * @param fieldId идентификатор поля
   * @return true - если поле видимое, false - если поле невидимое
   */
  boolean isVisible(String fieldId);

  /**
   * Lookups by name or id return null when nothing is indexed under that key.
   */
  Forms getForms();

  Group getGroup(String name);

  Field getField(String id);

  Map<String, Field> getFields();

  Collection<String> getFieldIds();


  /**
   * Устанавливает типы полей.
   */
  @Deprecated
  void setTypes(Map<String, Type<?>> types);

  /**
   * Устанавливает формы.
   */
  void setForms(Forms forms);

  /**
   * Добавляет слушатель изменений в контексте.
   */
  void addListener(Listener listener);

  /**
   * Удаляет слушатель изменений в контексте.
   */
  void removeListener(Listener listener);

  /**
   * Слушатель изменений в контексте.
   */
  interface Listener {
    /**
     * Listeners are called synchronously, in registration order, after the underlying holder has
     * stored the change.
     */
    void onEnabledChanged(String fieldId, boolean enabled);
    void onVisibilityChanged(String fieldId, boolean visible);
    void onValueChanged(String fieldId, Object value);
  }
}
