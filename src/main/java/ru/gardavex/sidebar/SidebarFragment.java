/*
 * Shows the drawer's device list with a user header and a search mode, and passes user actions to
 * SidebarPresenter, which answers through the SidebarView methods. Dependencies are injected in
 * onCreate, views are bound in onCreateView, and onViewCreated builds the list and starts the
 * presenter's login, device and list loading. onResume starts the debounced search stream and
 * onPause stops it. The searchMode flag is the shared state: searchMode() and normalMode() swap
 * the header between the profile line and the search field, and showDevices, initHeader and
 * onDrawerClosed all read it. Devices with a user-agreement URL go through
 * UserAgreementDialogFragment before they are selected.
 */
package ru.gardavex.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.jakewharton.rxbinding4.widget.RxSearchView;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.log.SLog;
import ru.gardavex.main.DrawerAdapter;
import ru.gardavex.main.history.EmptyDecoration;
import ru.gardavex.profile.ProfileActivity;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.ui.TopMarginDecoration;
import ru.gardavex.useragreement.UserAgreementDialogFragment;
import ru.gardavex.util.ImageUtil;
import ru.gardavex.util.ThemeUtil;
import ru.gardavex.wizard.WizardActivity;

import rx.android.schedulers.AndroidSchedulers;

public class SidebarFragment extends MvpFragment<SidebarView, SidebarPresenter>
        implements SidebarView, DrawerAdapter.Listener, SidebarAdapter.Listener,
        SwipeRefreshLayout.OnRefreshListener, UserAgreementDialogFragment.Listener {

    public static final String TAG = "SidebarFragment";

    /**
     * Top margin in dp passed to TopMarginDecoration for the list.
     */
    private static final int MARGIN_TOP_DP = 8;
    private static final boolean DEBUG_AGREEMENT = false;
    /**
     * Milliseconds the query must stay unchanged before a search runs; typing "a", "ab", "abc"
     * less than 300 ms apart sends only "abc".
     */
    private static final int SEARCH_DELAY = 300;
    /**
     * The search button shows only when the list holds more than this many items: 4 devices show
     * it, 3 hide it.
     */
    private static final int DEVICE_COUNT = 3;

    @BindView(R.id.header) ViewGroup stickyHeaderView;
    @BindView(R.id.user_pic) ImageView userPicView;
    @BindView(R.id.refresh) ImageButton refreshBtn;
    @BindView(R.id.full_name) TextView fullNameView;
    @BindView(R.id.username) TextView usernameView;
    @BindView(R.id.search) ImageButton searchBtn;
    @BindView(R.id.searchView) SearchView searchView;
    @BindView(R.id.ptr_layout) SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.add_device) View addDeviceView;

    @Inject UserStore userStore;
    @Inject SlidStore slidStore;

    private Unbinder unbinder;
    private DrawerAdapter drawerAdapter;
    private SidebarAdapter adapter;
    private EmptyDecoration emptyDecoration;

    /**
     * True while the header shows the search field; only searchMode() and normalMode() set it.
     */
    private boolean searchMode;
    /**
     * Live query-text subscription, replaced in onResume and disposed in onPause.
     */
    private Disposable searchSubscription;

    public static SidebarFragment newInstance() {
        return new SidebarFragment();
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // drawerAdapter is set only when the host activity is a DrawerAdapter, and closeDrawer and
        // openDrawer call through it. Registering this fragment as its listener routes
        // onDrawerOpened and onDrawerClosed here.
        if (activity instanceof DrawerAdapter) {
            drawerAdapter = (DrawerAdapter) activity;
            drawerAdapter.setListener(this);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // Injection comes before everything else because createPresenter reads userStore.
        DIContext.getInstance().view().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sidebar, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * The presenter is bound to the user id current at this moment; SidebarPresenter.getDevices
     * later compares it with the store and loads nothing once they differ.
     */
    @Override public SidebarPresenter createPresenter() {
        Long userId = userStore.getUserId();
        return new SidebarPresenter(userId, AndroidSchedulers.mainThread());
    }

    @Override public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The presenter calls below come after super, where Mosby attaches the presenter. Its
        // attachView also injects the DeviceInteractor that observeDevice and getDevices need.
        super.onViewCreated(view, savedInstanceState);

        // recycler view
        adapter = new SidebarAdapter(view.getContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new TopMarginDecoration(getContext(), MARGIN_TOP_DP));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Kept in a field so showDevices can set or clear the empty-list text.
        recyclerView.addItemDecoration(emptyDecoration = new EmptyDecoration(getContext()));

        swipeToRefresh.setOnRefreshListener(this);
        swipeToRefresh.setColorSchemeResources(R.color.holo_blue_light, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Closing the search field leaves search mode, drops any pending search and puts back the
        // last full list.
        searchView.setOnCloseListener(() -> {
            normalMode();
            getPresenter().cancelSearch();
            getPresenter().getLastDevices();
            // Returning false lets SearchView run its own close handling as well.
            return false;
        });

        // A later login event, or a null device emission, triggers getDevices again through these
        // observers.
        getPresenter().observeLogin();
        getPresenter().observeDevice();
        getPresenter().getDevices();
    }

    @Override public void onItemClick(int position, Device device) {
        // A null or empty agreement URL means the device can be selected now; otherwise the dialog
        // opens first and onAccepted does the selecting.
        if (device.getUaUrl() == null || device.getUaUrl().isEmpty()) {
            getPresenter().select(device);
        } else {
            UserAgreementDialogFragment.openAllowingStateLoss(this, device.getId(), device.getUaUrl());
        }
    }

    @Override public void onItemLongClick(int position, Device device) {

    }

    @Override public void onAccepted(long deviceId) {
        SLog.v(SidebarFragment.TAG, "[onAccepted] deviceId: %s", deviceId);
        // Selects by id, which skips the agreement check in select(Device) that would show the
        // dialog again, then reloads the list.
        getPresenter().select(deviceId);
        getPresenter().getDevices();
    }

    @Override public void onDeclined(long deviceId) {
        SLog.v(SidebarFragment.TAG, "[onDeclined] deviceId: %s", deviceId);
    }

    @Override public void onDrawerOpened() {

    }

    @Override public void showUserAgreement(long deviceId, String uaUrl) {
        UserAgreementDialogFragment.openAllowingStateLoss(this, deviceId, uaUrl);
    }

    @Override public void closeDrawer() {
        drawerAdapter.closeDrawer();
    }

    @OnClick(R.id.refresh) public void onRefreshClick(View view) {
        getPresenter().getDevices();
    }

    @OnClick(R.id.search) public void onSearchClick(View view) {
        searchMode();
    }

    @OnClick(R.id.add_device) public void onAddClick(View view) {
        WizardActivity.start(view.getContext());
    }

    @OnClick(R.id.user_pic) public void onUserPicClick(View view) {
        // Demo mode has no profile to open, so tapping the avatar does nothing there.
        if (!DemoUtil.isDemoMode(view.getContext())) {
            ProfileActivity.start(view.getContext());
        }
    }

    private void searchMode() {
        searchMode = true;
        // setIconified(false) expands the field so it is ready for typing.
        searchView.setIconified(false);
        searchView.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
        fullNameView.setVisibility(View.GONE);
        usernameView.setVisibility(View.GONE);
        userPicView.setVisibility(View.GONE);
        stickyHeaderView.setBackgroundResource(ThemeUtil.getResId(getContext(), R.attr.sidebarItemBackground));
        // The header shrinks to the search field's height. requestLayout is what applies the
        // changed height, because editing the params alone does not.
        stickyHeaderView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        stickyHeaderView.requestLayout();
    }

    private void normalMode() {
        searchMode = false;
        // Clears the query without submitting it; the text change still reaches the debounced
        // stream while that stream is subscribed.
        searchView.setQuery(null, false);
        searchView.setVisibility(View.GONE);
        // Same rule as showDevices: the search button comes back only above DEVICE_COUNT items.
        searchBtn.setVisibility(adapter.getItemCount() > DEVICE_COUNT ? View.VISIBLE : View.GONE);
        refreshBtn.setVisibility(View.VISIBLE);
        fullNameView.setVisibility(View.VISIBLE);
        usernameView.setVisibility(View.VISIBLE);
        userPicView.setVisibility(View.VISIBLE);
        stickyHeaderView.setBackgroundResource(ThemeUtil.getResId(getContext(), R.attr.colorPrimaryDark));
        // Restores the fixed header height from resources, which searchMode replaced with
        // WRAP_CONTENT.
        stickyHeaderView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.sidebar_header_height);
        stickyHeaderView.requestLayout();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SLog.v(TAG, "[onSaveInstanceState] %s", outState);
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();
        // Any earlier stream is disposed so that only one feeds the presenter.
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        searchSubscription = observeSearchQuery();
        boolean demo = DemoUtil.isDemoMode(getActivity());
        // Demo mode hides adding and refreshing devices.
        addDeviceView.setVisibility(demo ? View.GONE : View.VISIBLE);
        refreshBtn.setVisibility(demo ? View.GONE : View.VISIBLE);
        initHeader();
    }

    /**
     * Each query change is turned into a string and held until SEARCH_DELAY passes with no newer
     * text, then handed to the presenter's search. Errors are only logged, and they end the
     * stream.
     */
    private Disposable observeSearchQuery() {
        return RxSearchView.queryTextChanges(searchView)
                .map(CharSequence::toString)
                .debounce(SEARCH_DELAY, TimeUnit.MILLISECONDS)
                .subscribe(
                        text -> getPresenter().search(text),
                        e -> SLog.e(TAG, "[observeSearchQuery] failed: %s", e)
                );
    }

    @Override public void onRefresh() {
        SLog.d(TAG, "[onRefresh] no args");
        // Clears the query without submitting, so the reload shows the full list and not a
        // filtered one.
        searchView.setQuery(null, false);
        getPresenter().getDevices();
    }

    @Override public void onPause() {
        super.onPause();
        if (searchSubscription != null) {
            searchSubscription.dispose();
        }
        // A search in flight is dropped so its result does not arrive while the fragment is
        // paused.
        getPresenter().cancelSearch();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, which is why showProgress and
        // hideProgress check swipeToRefresh for null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override public void onDrawerClosed() {
        // Closing the drawer mid-search goes back to the normal header and the last full list, the
        // same as closing the search field.
        if (searchMode) {
            normalMode();
            getPresenter().cancelSearch();
            getPresenter().getLastDevices();
        }
    }

    @Override public void showDevices(List<Device> devices) {
        // Null and empty lists both clear the adapter and show the no-devices text inside the
        // list; a non-empty list clears that text.
        if (devices == null || devices.size() == 0) {
            emptyDecoration.setText(getString(R.string.no_devices));
            adapter.clear();
        } else {
            emptyDecoration.setText("");
            adapter.setItems(devices);
        }
        // Example: 5 results outside search mode show the search button. Any count during search
        // hides it, since the search field takes its place.
        searchBtn.setVisibility(!searchMode && adapter.getItemCount() > DEVICE_COUNT
                ? View.VISIBLE : View.GONE);
    }

    @Override public void showSelected(Device selected) {
        // A full data-set refresh redraws every row against the new selection.
        adapter.setSelected(selected);
        adapter.notifyDataSetChanged();
    }

    @Override public void openDrawer() {
        drawerAdapter.openDrawer();
    }

    @Override public void showProgress() {
        // Presenter callbacks can arrive after onDestroyView has nulled the bound views.
        if (swipeToRefresh != null) {
            swipeToRefresh.setRefreshing(true);
        }
    }

    @Override public void hideProgress() {
        if (swipeToRefresh != null) {
            swipeToRefresh.setRefreshing(false);
        }
    }

    @Override public void showErrorGetDevices(Throwable e) {
        SLog.e(TAG, "[showErrorGetDevices] error: ", e);
        Toast.makeText(getContext(), R.string.error_get_devices, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the avatar and names from the stores; demo mode passes no avatar URL and the fixed
     * name "demo".
     */
    private void initHeader() {
        if (DemoUtil.isDemoMode(getContext())) {
            ImageUtil.loadAvatar(getContext(), (String) null, userPicView);
            fullNameView.setText("demo");
            return;
        } else {
            String avatarUrl = slidStore.getAvatarUrl();
            ImageUtil.loadAvatar(getActivity(), avatarUrl, userPicView);
            String username = userStore.getUsername();
            String fullName = slidStore.getFullName();
            // With a full name, it goes on the first line and the username below. Otherwise the
            // username moves to the first line and the second line is hidden.
            if (fullName != null && fullName.length() > 0) {
                fullNameView.setText(fullName);
                usernameView.setText(username);
                usernameView.setVisibility(View.VISIBLE);
            } else {
                fullNameView.setText(username);
                usernameView.setVisibility(View.GONE);
            }
        }
        // The lines above and onResume make header views visible, so an active search mode is
        // applied again to hide them.
        if (searchMode) {
            searchMode();
        }
    }
}
