package ru.gardavex.core.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.gardavex.core.rx.Subscriptions;
import rx.Subscription;

/**
 * Presenter base: the subscriptions it adds live while a view is attached and are released on
 * detach (and destroy), so no callback reaches a detached view.
 */
public class BaseMvpPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    private final Subscriptions subscriptions = new Subscriptions();

    @Override
    public void attachView(V view) {
        super.attachView(view);
        subscriptions.init();
    }

    @Override
    public void detachView() {
        subscriptions.release();
        super.detachView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void detachView(boolean retainInstance) {
        subscriptions.release();
        super.detachView(retainInstance);
    }

    @Override
    public void destroy() {
        subscriptions.release();
        super.destroy();
    }

    /**
     * Keeps the subscription in slot id, unsubscribing the one there before.
     */
    protected void add(int id, Subscription subscription) {
        subscriptions.add(id, subscription);
    }

    protected void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void remove(int id) {
        subscriptions.remove(id);
    }

    protected void remove(Subscription subscription) {
        subscriptions.remove(subscription);
    }
}
