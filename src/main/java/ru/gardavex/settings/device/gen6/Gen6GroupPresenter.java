/*
 * Drives loading for one settings group. Each time settings arrive, it looks up the group by name.
 * Only on the first delivery does it show progress and ask the settings interactor to fetch that
 * group's field values; variablesRequested then stays true for the life of the presenter.
 * Dependencies are injected each time a view attaches.
 */
package ru.gardavex.settings.device.gen6;

import ru.gardavex.di.DIContext;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.settings.gen6.data.context.Gen6Context;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Group;
import ru.gardavex.sdk.settings.gen6.domain.Gen6Settings;

import rx.Scheduler;

public class Gen6GroupPresenter extends Gen6AbstractPresenter<Gen6GroupView> {

    private static final String TAG = "Gen6GroupPresenter";

    private final String groupName;
    private boolean variablesRequested;

    Gen6GroupPresenter(final long deviceId, final String groupName, final Scheduler operationScheduler) {
        super(deviceId, operationScheduler);
        this.groupName = groupName;
    }

    @Override
    public void attachView(final Gen6GroupView view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
    }

    @Override
    void afterSettingsReceived(final Gen6Settings settings) {
        final Gen6Context context = settings.getContext();
        final Group group = context.getGroup(groupName);
        if (!variablesRequested) {
            variablesRequested = true;
            loadVariables(group, context);
        }
    }

    private void loadVariables(final Group group, final Gen6Context context) {
        SLog.d(tag(), "[loadVariables] groupName: %s", groupName);
        getView().showProgress();
        settingsInteractor.fetchVariables(deviceId, group.getFields(), context);
    }

    @Override
    protected String tag() {
        return TAG;
    }
}
