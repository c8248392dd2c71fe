/*
 * Adds loading indicators, a list of control items and error display to CmdView for the controls
 * screen.
 */
package ru.gardavex.main;

import java.util.List;

import ru.gardavex.sdk.device.domain.ControlItem;

public interface ControlsView<T extends ControlItem> extends CmdView {

  String TAG = "ControlsView";

  void showItems(List<ControlItem> items);

  void showProgress();

  void hideProgress();

  void showError(Throwable error);
}
