/*
 * Voice command page. A long press opens the system speech recognizer, and the first recognized
 * text is matched against four localized phrases to send a set-state request through the bound
 * session service. While any command runs, touches on the button are ignored, but the progress bar
 * appears only for the commands listed here. That state is rebuilt from the service on resume and
 * on the service-connected broadcast. Between onResume and onPause it is kept current by the
 * set-state broadcasts.
 */
package ru.gardavex.wear;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.R;

public class VoiceActionFragment extends SessionFragment {

    public static final String TAG = VoiceActionFragment.class.getSimpleName();

    /**
     * Links onActivityResult back to the recognizer launch; it is the only request code this
     * fragment uses.
     */
    private static final int SPEECH_REQUEST_CODE = 0;

    private ActionButton actionButton;
    private ActionProgressBar actionProgressBar;
    /**
     * Maps each command id to the phrase searched for in spoken text. It is filled in onCreate and
     * used both to match speech and to decide whether progress is shown for a running command.
     */
    private HashMap<Integer, String> supported = new HashMap<>();

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            int cmd = intent.getIntExtra(SessionService.EXTRA_CMD, -1);
            final int state;
            // ACTION_SERVICE_DISCONNECTED is registered but falls to the default -1, so it changes
            // nothing.
            switch (intent.getAction()) {
                case SessionService.ACTION_SERVICE_CONNECTED:
                    state = 0;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_STARTED:
                    state = 1;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_COMPLETED:
                    state = 2;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_FAILED:
                    state = 3;
                    break;
                case SessionService.ACTION_SET_STATE_REQUEST_CANCELED:
                    state = 4;
                    break;
                default:
                    state = -1;
                    break;
            }
            switch (state) {
                case 0:
                    initCmdRunning();
                    break;
                case 1:
                    // Touch is blocked for any started command, but progress is shown only when
                    // the command is one of the four in supported.
                    if (supported.containsKey(cmd)) {
                        showProgress();
                    }
                    actionButton.setIgnoreTouch(true);
                    break;
                case 2:
                // Completed, failed and canceled all end the command the same way.
                case 3:
                case 4:
                    hideProgress();
                    actionButton.setIgnoreTouch(false);
                    break;
            }
        }
    };

    /**
     * Attaches an empty arguments bundle; the fragment reads no arguments.
     */
    public static Fragment newInstance() {
        final VoiceActionFragment fragment = new VoiceActionFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phrases come from string resources, so matching follows the current locale; getString
        // needs the fragment attached, which it is by onCreate.
        supported.put(Wear.Data.RequestType.SetState.Cmd.ARM_ON, getString(R.string.cmd_arm));
        supported.put(Wear.Data.RequestType.SetState.Cmd.ARM_OFF, getString(R.string.cmd_disarm));
        supported.put(Wear.Data.RequestType.SetState.Cmd.IGN_ON, getString(R.string.cmd_start_engine));
        supported.put(Wear.Data.RequestType.SetState.Cmd.IGN_OFF, getString(R.string.cmd_stop_engine));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.action_voice, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button hands its touches to the layout as its OnTouchListener, so the layout also
        // sees touch events that land on the button.
        ActionLayout actionLayout = (ActionLayout) view.findViewById(R.id.button);
        actionLayout.setOnLongPressListener(new ActionLayout.OnLongPressListener() {
            @Override
            public void onLongPress(final ActionLayout view) {
                displaySpeechRecognizer();
            }
        });

        actionButton = (ActionButton) view.findViewById(R.id.action_btn);
        actionButton.setOnTouchListener(actionLayout);

        actionProgressBar = (ActionProgressBar) view.findViewById(android.R.id.progress);
        // Hidden at first; initCmdRunning in onResume then sets the real visibility.
        actionProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The result is only searched for known phrases, not parsed, so the free-form model is used.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == SPEECH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first result, the recognizer's top match, is tried. If it contains no
                // known phrase, a toast is shown and nothing is sent.
                List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String spokenText = results.get(0);
                int cmd = findCommand(spokenText);
                if (cmd != -1) {
                    sendSetStateRequest(cmd);
                } else {
                    Toast.makeText(getActivity(), R.string.unknown_cmd, Toast.LENGTH_SHORT).show();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SessionService.ACTION_SERVICE_CONNECTED);
        filter.addAction(SessionService.ACTION_SERVICE_DISCONNECTED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_STARTED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_COMPLETED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_FAILED);
        filter.addAction(SessionService.ACTION_SET_STATE_REQUEST_CANCELED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
        // The receiver is unregistered while paused, so broadcasts sent then were missed;
        // re-reading the service state catches up.
        initCmdRunning();
    }

    /**
     * Sets the button and progress from the service's current state rather than from a broadcast.
     * With no bound service, no command counts as running, so the button is enabled and progress
     * hidden.
     */
    private void initCmdRunning() {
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

    /**
     * Returns the first command whose phrase occurs anywhere in the text, matched
     * case-sensitively, or -1 if none does. HashMap order is unspecified, so if the text contains
     * two phrases, or one phrase contains another, which command wins is not fixed.
     */
    private int findCommand(final String spokenText) {
        for (Map.Entry<Integer, String> entry : supported.entrySet()) {
            int cmd = entry.getKey();
            String cmdText = entry.getValue();
            if (spokenText.contains(cmdText)) {
                return cmd;
            }
        }
        return -1;
    }

    /**
     * Both checks return false when no service is bound.
     */
    private boolean isCmdRunning() {
        return getSessionService() != null && getSessionService().isCmdRunning();
    }

    private boolean isCmdSupported() {
        return getSessionService() != null && supported.containsKey(getSessionService().getCmd());
    }

    /**
     * Does nothing when no service is bound; no toast or error is shown.
     */
    private void sendSetStateRequest(final int cmd) {
        if (getSessionService() != null) {
            getSessionService().sendSetStateRequest(cmd);
        }
    }

    private void hideProgress() {
        actionProgressBar.setVisibility(View.INVISIBLE);
    }

    private void showProgress() {
        actionProgressBar.setVisibility(View.VISIBLE);
    }

}
