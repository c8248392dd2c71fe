/*
 * Bundles an alarm's id, display summary and editable state with a view or edit mode flag.
 */
package ru.gardavex.settings.device.alarm.model

data class AlarmViewModel(
  val id: AlarmId,
  val summary: AlarmSummary,
  val editable: AlarmEditable,
  val mode: Mode = Mode.VIEW,
) {

  // Mode is deliberately left out of equality
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as AlarmViewModel

    if (id != other.id) return false
    if (summary != other.summary) return false
    if (editable != other.editable) return false

    return true
  }

  /**
   * Combines the same three fields that equals compares, so two items differing only in mode hash
   * alike.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + summary.hashCode()
    result = 31 * result + editable.hashCode()
    return result
  }

  enum class Mode {
    VIEW,
    EDIT;

    /**
     * Flips mode: EDIT to VIEW, VIEW to EDIT.
     */
    fun toggle() = if (this == EDIT) VIEW else EDIT
  }
}
