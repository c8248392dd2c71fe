/*
 * Contract the management presenter drives: standalone and offline indicators, service and hijack
 * stubs, scroll position and the layout's touch listener.
 */
package ru.gardavex.wear2.mvp.main.management;

import ru.gardavex.wear2.sdk.CmdView;

public interface ManagementView extends CmdView {

    void setStandaloneVisible(boolean on);

    void setOfflineVisible(boolean on);

    float getScrollX();

    float getScrollY();

    void showServiceModeStub(boolean on);

    void showHijackModeStub(boolean on);

    TouchManager.TouchListener getLayoutListener();
}
