/*
 * Contract the control presenter drives: indicator visibility, enabling balance and info buttons,
 * update animation, and result dialogs, where alert variants take minutes from a too-early error.
 */
package ru.gardavex.main.control;

import ru.gardavex.main.CmdView;

public interface ControlView extends CmdView {

    String TAG = "ControlView";

    void setStandaloneVisible(boolean visible);

    void setOfflineVisible(boolean visible);

    void setBalanceEnabled(boolean enabled);

    void setInfoEnabled(boolean enabled);

    void startProgressAnimation();

    void stopProgressAnimation();

    void showUpdateInfoDialog();

    void showUpdateInfoError();

    void showUpdateInfoAlert(long minutes);

    void showGetBalanceDialog();

    void showGetBalanceError();

    void showGetBalanceAlert(long minutes);
}
