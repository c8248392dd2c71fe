/*
 * Hosts a three-page pager (map, control, history) linked to the host activity's tab strip. It
 * decides from what DeviceStore reports whether to show a no-device stub, the map alone, or all
 * tabs. While resumed it is subscribed to the default EventBus, so device, init and screen-mode
 * events either toggle the progress overlay or re-run init(). init() picks a Mode, and setMode()
 * applies it to the stub, tab strip and pager only when the mode changes. Activity results and
 * permission results that reach this fragment are passed on to every child page fragment.
 */
package ru.gardavex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.app.DeviceStore;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.event.ScreenEvent;
import ru.gardavex.app.event.device.DeviceSelectFailEvent;
import ru.gardavex.app.event.device.DeviceSelectStartEvent;
import ru.gardavex.app.event.device.DeviceSelectedEvent;
import ru.gardavex.app.event.device.DeviceUpdatedEvent;
import ru.gardavex.app.event.device.InitEndEvent;
import ru.gardavex.app.event.device.InitStartEvent;
import ru.gardavex.main.control.ControlFragment;
import ru.gardavex.main.history.HistoryFragment;
import ru.gardavex.main.map.ProxyMapFragment;
import ru.gardavex.ui.SLViewPager;

/**
 * Фрагмент-контейнер для {@link ProxyMapFragment}, {@link ControlFragment} и {@link HistoryFragment}.
 */
public class ContentFragment extends Fragment implements HasBack {

    public static final String TAG = ContentFragment.class.getSimpleName();

    /**
     * Supplies the tab strip. It is set in onAttach only when the activity implements HasTabs, and
     * cleared in onDetach. onCreateView and setMode dereference it, so the host activity is
     * expected to implement HasTabs.
     */
    private HasTabs tabsHolder;

    /**
     * Progress overlay and its label, found in the inflated layout under the platform ids progress
     * and secondaryProgress.
     */
    private View progressView;
    private TextView progressTextView;

    private ContentPagerAdapter pagerAdapter;
    private SLViewPager viewPager;
    private TextView stubView;
    /**
     * Last screen state received through ScreenEvent. It starts as NORMAL and is read by the page
     * listener to leave full screen when the user moves off the map page.
     */
    private ScreenEvent.ScreenMode screenMode = ScreenEvent.ScreenMode.NORMAL;
    /**
     * Null until the first init(). setMode compares against it so view changes run only on a
     * transition, and onDestroyView resets it so a rebuilt view gets its mode applied again.
     */
    private Mode mode;

    public static ContentFragment newInstance() {
        ContentFragment fragment = new ContentFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HasTabs) {
            tabsHolder = (HasTabs) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.main_content, container, false);
        stubView = (TextView) result.findViewById(R.id.main_no_device);
        // The child fragment manager is used because the pages are nested inside this fragment;
        // the adapter uses the context only to look up page titles.
        pagerAdapter = new ContentPagerAdapter(getActivity().getApplicationContext(), getChildFragmentManager());
        viewPager = (SLViewPager) result.findViewById(R.id.content_pager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page created: from page 1 both neighbours are
        // 1 away, and from page 0 pages 1 and 2 are within 2.
        viewPager.setOffscreenPageLimit(2);

        // Tab wiring, including the page-selection callback, is skipped when the holder has no tab
        // layout.
        if(tabsHolder.getTabLayout() != null){
            tabsHolder.getTabLayout().setViewPager(viewPager);
            tabsHolder.getTabLayout().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // FragmentPagerAdapter tags each page fragment as android:switcher:<pager
                    // id>:<position>, so this finds the already created page, for example the
                    // history page at position 2.
                    String fragmentTag = "android:switcher:" + viewPager.getId() + ":" + position;
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);

                    // Only a resumed page is told it was selected, so onSelected does not run on a
                    // page that is not yet active.
                    if (fragment instanceof Selectable
                            && fragment.isResumed()) {
                        ((Selectable) fragment).onSelected();
                    }

                    // Full screen is kept only on the map page; moving to page 1 or 2 posts
                    // NORMAL, which re-enables paging through onEventMainThread(ScreenEvent).
                    if (screenMode == ScreenEvent.ScreenMode.FULL && viewPager.getCurrentItem() != 0) {
                        EventBus.getDefault().post(new ScreenEvent(ScreenEvent.ScreenMode.NORMAL));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        progressView = result.findViewById(android.R.id.progress);
        progressTextView = (TextView) result.findViewById(android.R.id.secondaryProgress);

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts on the control page at position 1; setMode can later move it to 0 in BEACON or
        // back to 1 in SIGNALING.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sticky registration replays the last sticky event of each subscribed type, so events
        // posted while paused still reach this fragment. init() then applies the current store
        // state even if no event arrives.
        EventBus.getDefault().registerSticky(this);
        init();
    }

    //<editor-fold desc="EventBus">

    public void onEventMainThread(InitStartEvent event) {
        showProgress(R.string.data_loading);
    }

    public void onEventMainThread(InitEndEvent event) {
        hideProgress();
    }

    /**
     * An update can change which kinds of data DeviceStore holds, so the mode is re-evaluated.
     */
    public void onEventMainThread(DeviceUpdatedEvent event) {
        init();
    }

    public void onEventMainThread(DeviceSelectStartEvent event) {
        showProgress(R.string.main_loading_device);
    }

    /**
     * A failed selection only removes the overlay; the mode stays as it was.
     */
    public void onEventMainThread(DeviceSelectFailEvent event) {
        hideProgress();
    }

    public void onEventMainThread(ScreenEvent event) {
        // In the map-only layout paging stays disabled, so screen-mode changes are ignored and
        // screenMode is not updated.
        if (mode == Mode.BEACON) return;

        screenMode = event.getScreenMode();

        switch (event.getScreenMode()) {
            case FULL:
                // Full screen locks the pager. If the current page is not the map, NORMAL is
                // posted straight back, which unlocks it again, so full screen only holds on page
                // 0.
                viewPager.setPagingEnabled(false);
                if (viewPager.getCurrentItem() != 0) {
                    EventBus.getDefault().post(new ScreenEvent(ScreenEvent.ScreenMode.NORMAL));
                }
                break;

            case NORMAL:
                viewPager.setPagingEnabled(true);
                break;
        }
    }

    /**
     * A finished selection ends the loading overlay and re-evaluates the mode for the newly
     * selected device.
     */
    public void onEventMainThread(DeviceSelectedEvent event) {
        hideProgress();
        init();
    }

    //</editor-fold>

    public void showProgress(String text) {
        progressView.setVisibility(View.VISIBLE);
        progressTextView.setText(text);
    }

    public void showProgress(int resId) {
        progressView.setVisibility(View.VISIBLE);
        progressTextView.setText(resId);
    }

    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        // Shows the overlay with an empty label.
        progressTextView.setText(null);
    }

    public void hideProgress() {
        // GONE also removes the overlay from layout, not just from sight.
        progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean onBack() {
        boolean result = false;
        // Looks up the visible page using the same adapter tag format as onPageSelected;
        // R.id.content_pager is the pager's id.
        Fragment child = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_pager + ":" + viewPager.getCurrentItem());
        // Returns true only when the current page implements HasBack and consumed the press; false
        // leaves the back press to the caller.
        if (child instanceof HasBack && ((HasBack) child).onBack()) {
            result = true;
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerSticky in onResume, so events are handled only while resumed; the
        // overlay is hidden so it is not still showing when the fragment returns.
        EventBus.getDefault().unregister(this);
        hideProgress();
    }

    private void init() {
        // Example: position and controls known but no events gives BEACON; no position gives STUB
        // whatever else is known.
        if (DeviceStore.getInstance().hasPosition() && DeviceStore.getInstance().hasControls() && DeviceStore.getInstance().hasEvents()) {
            setMode(Mode.SIGNALING);
        } else if (DeviceStore.getInstance().hasPosition()) {
            setMode(Mode.BEACON);
        } else {
            setMode(Mode.STUB);
        }
    }

    private void setMode(Mode mode) {
        // Repeated init() calls with the same result do nothing, so the current page is not reset
        // on every device update.
        if (this.mode != mode) {
            this.mode = mode;

            switch (mode) {
                case STUB:
                    // INVISIBLE keeps the tab strip and pager occupying their space while the stub
                    // text shows.
                    stubView.setVisibility(View.VISIBLE);
                    if(tabsHolder.getTabLayout() != null){
                        tabsHolder.getTabLayout().setVisibility(View.INVISIBLE);
                    }
                    viewPager.setVisibility(View.INVISIBLE);
                    break;

                case BEACON:
                    stubView.setVisibility(View.GONE);
                    if(tabsHolder.getTabLayout() != null){
                        tabsHolder.getTabLayout().setVisibility(View.GONE);
                    }
                    viewPager.setVisibility(View.VISIBLE);
                    // Map-only layout: tabs removed, swiping disabled, pager pinned to page 0.
                    viewPager.setPagingEnabled(false);
                    viewPager.setCurrentItem(0);
                    break;

                case SIGNALING:
                    stubView.setVisibility(View.GONE);
                    if(tabsHolder.getTabLayout() != null){
                        tabsHolder.getTabLayout().setVisibility(View.VISIBLE);
                    }
                    viewPager.setVisibility(View.VISIBLE);
                    viewPager.setPagingEnabled(true);
                    // Full layout: tabs shown, swiping re-enabled, and the control page selected.
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(getChildFragmentManager() != null) {
            // Forwards the result to every child page so the page that started the request can
            // handle it; null entries in the manager's list are skipped.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(getChildFragmentManager() != null) {
            // Same fan-out as onActivityResult, applied to runtime permission results.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and pager belonged to the destroyed view. Mode is reset so setMode
        // re-applies visibility to the next view instead of treating it as unchanged.
        pagerAdapter = null;
        viewPager = null;
        mode = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tabsHolder = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void hideFragment(String tag) {
        int index = getIndex(tag);
        if (index != -1) {
            Fragment fragment = pagerAdapter.getItem(index);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }

    private void showFragment(String tag) {
        int index = getIndex(tag);
        if(index != -1){
            Fragment fragment = pagerAdapter.getItem(index);
            if(fragment != null){
                getChildFragmentManager().beginTransaction().show(fragment).commit();
            }
        }
    }

    /**
     * Maps a page fragment's TAG to its pager position in ContentPagerAdapter's order; any other
     * tag, including null, gives -1.
     */
    private int getIndex(String tag){
        int index = -1;

        if(ProxyMapFragment.TAG.equals(tag)){
            index = 0;
        }else if(ControlFragment.TAG.equals(tag)){
            index = 1;
        }else if(HistoryFragment.TAG.equals(tag)){
            index = 2;
        }

        return index;
    }

    private boolean isActionBarVisible() {
        boolean result = false;
        // Only an AppCompatActivity is checked for a showing support action bar; any other host
        // counts as no visible action bar.
        if (getActivity() instanceof AppCompatActivity) {
            result = ((AppCompatActivity) getActivity()).getSupportActionBar().isShowing();
        } else {
            result = false;
        }

        return result;
    }

    public enum Mode {
        /**
         * Состояние показа заглушки.
         * Когда нет данных о позиции.
         */
        STUB,

        /**
         * Состояние показа только карты без вкладок.
         * Когда есть данные о позиции, но нет данных об управлении или о событиях.
         */
        BEACON,

        /**
         * Состояние показа карты и управления.
         * Когда есть данные о позиции, об управлении и о событиях.
         */
        SIGNALING
    }
}
