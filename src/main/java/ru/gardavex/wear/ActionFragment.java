/*
 * Shows one on/off control for a single command: a round button, a growing long-press circle, an
 * on ring, an alarm ring and a progress indicator. The command and layout id come in through
 * newInstance arguments. A completed long press on the layout sends a set-state request through
 * the session service. While the fragment is resumed, local broadcasts from that service drive the
 * views: progress shows while a request runs, touches are blocked until it ends, and afterwards
 * the views are refreshed from the stored device state. The receiver is registered in onResume and
 * removed in onPause, so onResume re-syncs instead of relying on broadcasts sent while paused.
 */
package ru.gardavex.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;

public class ActionFragment extends SessionFragment {

    public static final String TAG = ActionFragment.class.getSimpleName();

    private int cmd;

    private ActionAlarmBar actionAlarmBar;
    private ActionCircleBar actionCircleBar;
    private ActionLayout actionLayout;
    private ActionButton actionButton;
    private ActionProgressBar actionProgressBar;

    private int resId;

    public static final int OFF = 0;
    public static final int ON = 1;

    /**
     * The layout must contain views of the expected types under the ids looked up in
     * onViewCreated; cmd is also the value compared with the command extra of broadcasts.
     */
    public static ActionFragment newInstance(final int cmd, final int resId) {
        final ActionFragment fragment = new ActionFragment();

        final Bundle args = new Bundle();
        args.putInt("cmd", cmd);
        args.putInt("resId", resId);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cmd = getArguments().getInt("cmd");
        resId = getArguments().getInt("resId");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(resId, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actionLayout = (ActionLayout) view.findViewById(R.id.button);
        actionLayout.setOnLongPressListener(new ActionLayout.OnLongPressListener() {
            @Override
            public void onLongPress(ActionLayout view) {
                sendSetStateRequest();
            }
        });

        actionButton = (ActionButton) view.findViewById(R.id.action_btn);
        // The layout itself listens to the button's down and up events, which drive its growing
        // circle and long-press detection.
        actionButton.setOnTouchListener(actionLayout);

        actionProgressBar = (ActionProgressBar) view.findViewById(android.R.id.progress);
        // All three indicators start hidden; onResume then shows whichever the current state calls
        // for.
        actionProgressBar.setVisibility(View.INVISIBLE);

        actionCircleBar = (ActionCircleBar) view.findViewById(R.id.action_circle);
        actionCircleBar.setVisibility(View.INVISIBLE);

        actionAlarmBar = (ActionAlarmBar) view.findViewById(R.id.action_alarm);
        actionAlarmBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        // Hiding the circle bar through setVisibility also stops its fill or rotate animation.
        actionAlarmBar.setVisibility(View.INVISIBLE);
        actionCircleBar.setVisibility(View.INVISIBLE);
        actionProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        actionProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(SessionService.ACTION_SERVICE_CONNECTED);
        filter.addAction(SessionService.ACTION_SERVICE_DISCONNECTED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_STARTED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_COMPLETED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_CANCELED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_FAILED);
        filter.addAction(SessionService.ACTION_DEVICE_UPDATED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);

        // init runs before initCmdRunning so that, when a request is in progress, showProgress
        // hides the rings init may have made visible.
        init();

        initCmdRunning();
    }

    private void initCmdRunning() {
        // While any request runs, every fragment blocks its button's listener, but only the
        // fragment whose cmd matches the running one shows progress.
        if (isCmdRunning()) {
            actionButton.setIgnoreTouch(true);
            if (isCmdSupported()) {
                showProgress();
            } else {
                hideProgress();
            }
        } else {
            hideProgress();
            actionButton.setIgnoreTouch(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int event;

            // -1 when the broadcast carries no command.
            final int cmd = intent.getIntExtra(SessionService.EXTRA_CMD, -1);

            // Map the broadcast action to an event code handled below
            switch (intent.getAction()) {
                case SessionService.ACTION_SERVICE_CONNECTED:
                    event = 0;
                    break;
                case SessionService.ACTION_DEVICE_UPDATED:
                    event = 1;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_STARTED:
                    event = 2;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_COMPLETED:
                    event = 3;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_FAILED:
                    event = 4;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_CANCELED:
                    event = 5;
                    break;
                default:
                    event = -1;
            }

            // ACTION_SERVICE_DISCONNECTED is registered but maps to -1 and so changes nothing
            // here.
            switch (event) {
                case 0:
                    initCmdRunning();
                    break;
                case 1:
                    // Device updates are ignored while a request runs so the rings do not change
                    // under the progress view; the completion events refresh them afterwards.
                    if (!isCmdRunning()) {
                        init();
                    }
                    break;
                case 2:
                    // Progress appears only for a request for this fragment's command, while
                    // touches are blocked for any request.
                    if (cmd == ActionFragment.this.cmd) {
                        showProgress();
                    }
                    actionButton.setIgnoreTouch(true);
                    break;
                case 3:
                case 4:
                case 5:
                    // Completed, failed and canceled end the same way: progress hidden, views
                    // reread from the stored device state, touches allowed again.
                    hideProgress();
                    init();
                    actionButton.setIgnoreTouch(false);
                    break;
            }
        }
    };

    private void init() {
        // Any nonzero value counts as on: the button is activated and the circle bar shown, while
        // zero deactivates and hides them; the alarm bar follows the stored alarm byte the same
        // way.
        final byte value = getValue(cmd);

        actionButton.setActivated(value != 0);
        actionCircleBar.setVisibility(value != 0 ? View.VISIBLE : View.INVISIBLE);

        final byte alarm = DeviceStore.getInstance().getAlarm();
        actionAlarmBar.setVisibility(alarm == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Maps a command to the stored byte it reflects: the three ARM commands read getArm and the
     * three IGN commands read getIgn; any other command returns OFF (0).
     */
    public static byte getValue(final int cmd) {
        final byte value;
        switch (cmd) {
            case Wear.Data.RequestType.SetState.Cmd.ARM_TOGGLE:
            case Wear.Data.RequestType.SetState.Cmd.ARM_ON:
            case Wear.Data.RequestType.SetState.Cmd.ARM_OFF:
                value = DeviceStore.getInstance().getArm();
                break;
            case Wear.Data.RequestType.SetState.Cmd.IGN_TOGGLE:
            case Wear.Data.RequestType.SetState.Cmd.IGN_ON:
            case Wear.Data.RequestType.SetState.Cmd.IGN_OFF:
                value = DeviceStore.getInstance().getIgn();
                break;
            default:
                value = OFF;
        }
        return value;
    }

    private void sendSetStateRequest() {
        // Does nothing when getSessionService() returns null, so a long press made then is
        // dropped.
        if (getSessionService() != null) {
            getSessionService().sendSetStateRequest(cmd);
        }
    }

    private boolean isCmdRunning() {
        return getSessionService() != null ? getSessionService().isCmdRunning() : false;
    }

    private boolean isCmdSupported() {
        // True only when the service's current command is this fragment's cmd.
        return getSessionService() != null && cmd == getSessionService().getCmd();
    }
}
