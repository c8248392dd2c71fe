package ru.gardavex.wear2.mvp.settings;

import android.content.Context;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.mvp.BaseMvpPresenter;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.sdk.device.domain.DeviceInteractor;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;

/**
 * One setting on a page of its own: a title and a description. The sign-out item asks for
 * confirmation; confirming drops the user and opens the sign-in screen.
 */
public class SettingItemPresenter extends BaseMvpPresenter<SettingItemPresenter.View> {

    @Inject DeviceInteractor deviceInteractor;
    @Inject SlidClient slidClient;
    @Inject UserStore userStore;

    private final int title;
    private final int description;

    public SettingItemPresenter(int title, int description) {
        this.title = title;
        this.description = description;
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        DIContext.getInstance().presenter().inject(this);
        if (title == R.string.settings_logout) {
            // The account that is signed out.
            getView().showItem(title, userStore.getUsername(), true);
        } else {
            getView().showItem(title, description != 0 ? view.getContext().getString(description) : null, false);
        }
    }

    public void onConfirm(Context context) {
        if (title == R.string.settings_logout) {
            SLWear2Application.logout(context);
        }
        getView().close();
    }

    public interface View extends MvpView {
        Context getContext();

        void showItem(int title, String description, boolean confirm);

        void close();
    }
}
