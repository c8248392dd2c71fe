/*
 * Callbacks the presenter uses to render the history screen: device switch, filter state and
 * visibility, progress, loaded items, the empty state, errors and standalone mode.
 */
package ru.gardavex.main.history;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import ru.gardavex.sdk.history.domain.Filter;
import ru.gardavex.sdk.history.domain.HistoryItem;

public interface HistoryView extends MvpView {

    void showDevice(Long deviceId);

    void showFilter(Filter filter);

    void setFilterVisibility(boolean visibility);

    void showError(Throwable e);

    void showHistory(List<HistoryItem> historyItems);

    void showEmpty();

    void showStandalone(boolean standalone);

    void showProgress();

    void hideProgress();
}
