package ru.gardavex.sdk.settings.gen6.data.context;

/**
 * Holds a visibility flag per field id. In VisibleHolderImpl, fields count as visible until set
 * otherwise.
 */
public interface VisibleHolder {
  /**
   * Устанавливает состояние видимости свойству.
   * 
   * @param id идентификатор поля
   * @param visible новое состояние видимости поля
   */
  void setVisible(String id, boolean visible);

  /**
   * Возвращает состояние видимости свойства.
   * 
   * @param id идентификатор поля
   * @return true - если свойство видимое, false - нет
   */
  boolean isVisible(String id);

  void addListener(Listener listener);

  void removeListener(Listener listener);

  /**
   * Слушатель изменений видимости полей.
   */
  interface Listener {
    /**
     * In VisibleHolderImpl this is called synchronously on every setVisible call, even when
     * visibility does not change.
     */
    void onVisibilityChanged(String fieldId, boolean currentState);
  }
}
