package ru.gardavex.sdk.settings.gen6.data.context;

/**
 * Holds an enabled flag per field id and reports each change to its listeners.
 */
public interface EnabledHolder {
  /**
   * Устанавливает состояние включенности свойству.
   * 
   * @param id идентификатор поля
   * @param enabled новое состояние включенности поля
   */
  void setEnabled(String id, boolean enabled);

  /**
   * Возвращает состояние включенности свойству.
   * 
   * @param id идентификатор поля
   * @return true - если свойство включено, false - нет
   */
  boolean isEnabled(String id);

  void addListener(Listener listener);

  void removeListener(Listener listener);

  interface Listener {
    /**
     * In EnabledHolderImpl this is called synchronously on every setEnabled call, even when the
     * state does not change.
     */
    void onEnabledChanged(String id, boolean currentState);
  }
}
