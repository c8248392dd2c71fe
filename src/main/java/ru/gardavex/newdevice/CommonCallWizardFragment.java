/*
 * Base wizard screen with three stacked panels: one where the user enters a phone number and
 * starts a call, one showing a countdown while an SMS is awaited, and one showing the received
 * SMS. onCreateView caches the panel views, onViewCreated wires validation and the call button,
 * and setMode shows exactly one panel for the current mode. The public setters let subclasses fill
 * in texts and skip silently when a view is absent, since onDestroyView clears every cached
 * reference. Timer ticks and the timeout come from the superclass through onTimeUpdate and
 * onTimeout.
 */
package ru.gardavex.newdevice;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.gardavex.R;
import ru.gardavex.util.TimeUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.wizardold.SendCallReceiveSMSWizardFragment;

public abstract class CommonCallWizardFragment extends SendCallReceiveSMSWizardFragment {
    /**
     * Matches a plus sign followed by 8 to 13 characters that are each a digit or a space, since
     * [[ ][0-9]] is the union of both classes; "+79991234567" (11 digits) matches, while
     * "79991234567" without the plus does not.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^[+][[ ][0-9]]{8,13}$");

    protected ViewGroup callSendGroup;
    protected TextView callSendTitle;
    protected EditText callSendPhone;
    protected Button callSendButton;
    protected TextView callSendInfo;

    protected ViewGroup smsWaitGroup;
    protected TextView smsWaitTitle;
    protected TextView smsWaitTimer;

    protected ViewGroup smsReceiveGroup;
    protected TextView smsReceiveTitle;
    protected TextView smsReceiveHeader;
    protected TextView smsReceiveBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.newdevice_common_call, container, false);

        // Each child is looked up inside its own group, so ids are resolved within the panel that
        // holds them.
        callSendGroup = view.findViewById(R.id.newdevice_common_call_send);
        callSendTitle = callSendGroup.findViewById(R.id.newdevice_common_call_send_title);
        callSendPhone = callSendGroup.findViewById(R.id.newdevice_common_call_send_phone);
        callSendButton = callSendGroup.findViewById(R.id.newdevice_common_call_send_btn);
        callSendInfo = callSendGroup.findViewById(R.id.newdevice_common_call_send_info);

        smsWaitGroup = view.findViewById(R.id.newdevice_common_sms_wait);
        smsWaitTitle = smsWaitGroup.findViewById(R.id.newdevice_common_sms_wait_title);
        smsWaitTimer = smsWaitGroup.findViewById(R.id.newdevice_common_sms_wait_timer);

        smsReceiveGroup = view.findViewById(R.id.newdevice_common_sms_receive);
        smsReceiveTitle = smsReceiveGroup.findViewById(R.id.newdevice_common_sms_receive_title);
        smsReceiveHeader = smsReceiveGroup.findViewById(R.id.newdevice_common_sms_receive_header);
        smsReceiveBody = smsReceiveGroup.findViewById(R.id.newdevice_common_sms_receive_body);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The form only checks that the phone is not empty; PHONE_PATTERN below only tints the
        // field and does not decide whether the call happens.
        TextInputLayout phoneInput = callSendGroup.findViewById(R.id.newdevice_common_call_send_phone_textInput);
        TextWatcherHandler handler = new TextWatcherHandler(phoneInput);
        phoneInput.getEditText().addTextChangedListener(handler);

        final Form formCallSendPhone = new MaterialForm(getActivity());
        formCallSendPhone.addField(
                Field.using(phoneInput)
                        .add(NotEmpty.build(getActivity()))
        );

        callSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call() runs only when validation passes, so an empty number never reaches the
                // superclass call logic.
                if (formCallSendPhone.validate()) {
                    call();
                }
            }
        });

        callSendPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches() requires the whole text to fit, so trailing letters or a missing
                // leading plus turn the field red.
                Matcher matcher = PHONE_PATTERN.matcher(s);
                if (matcher.matches()) {
                    // SRC_ATOP tints only the non-transparent pixels of the background, recoloring
                    // the field's line without changing its shape.
                    callSendPhone.getBackground().setColorFilter(getResources().getColor(R.color.primary_dark), PorterDuff.Mode.SRC_ATOP);
                } else {
                    callSendPhone.getBackground().setColorFilter(getResources().getColor(R.color.holo_red_light), PorterDuff.Mode.SRC_ATOP);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // References are dropped so the fragment does not keep the old view hierarchy after it is
        // destroyed; this is why every setter below checks for null.
        callSendGroup = null;
        callSendTitle = null;
        callSendPhone = null;
        callSendButton = null;
        callSendInfo = null;

        smsWaitGroup = null;
        smsWaitTitle = null;
        smsWaitTimer = null;

        smsReceiveGroup = null;
        smsReceiveTitle = null;
        smsReceiveHeader = null;
        smsReceiveBody = null;
    }

    public void setCallSendTitle(@StringRes int resId) {
        if (callSendTitle != null) {
            callSendTitle.setText(resId);
        }
    }

    public void setCallSendInfo(@StringRes int resId) {
        if (callSendInfo != null) {
            callSendInfo.setText(resId);
            // The info line is made visible whenever text is set, and nothing in this class hides
            // it again.
            callSendInfo.setVisibility(View.VISIBLE);
        }
    }

    public void setSMSWaitTitle(@StringRes int resId) {
        if (smsWaitTitle != null) {
            smsWaitTitle.setText(resId);
        }
    }

    public void setSMSReceiveTitle(@StringRes int resId) {
        if (smsReceiveTitle != null) {
            smsReceiveTitle.setText(resId);
        }
    }

    public void setSMSReceiveBody(@StringRes int resId) {
        if (smsReceiveBody != null) {
            smsReceiveBody.setText(resId);
        }
    }

    public void setCallSendTitle(String text) {
        if (callSendTitle != null) {
            callSendTitle.setText(text);
        }
    }

    public void setCallSendPhone(String phone) {
        if (callSendPhone != null) {
            callSendPhone.setText(phone);
        }
    }

    public void setCallSendInfo(String text) {
        if (callSendInfo != null) {
            callSendInfo.setText(text);
            callSendInfo.setVisibility(View.VISIBLE);
        }
    }

    public void setSMSWaitTitle(String text) {
        if (smsWaitTitle != null) {
            smsWaitTitle.setText(text);
        }
    }

    public void setSMSWaitTimeout(long timeout) {
        if (smsWaitTimer != null) {
            // The raw number is shown first; later calls to onTimeUpdate replace it with
            // TimeUtil's formatted time.
            smsWaitTimer.setText(Long.toString(timeout));
            // The countdown value is forwarded only inside the null check, so nothing is passed on
            // once the timer view is gone.
            setTimeout(timeout);
        }
    }

    public void setSMSReceiveTitle(String text) {
        if (smsReceiveTitle != null) {
            smsReceiveTitle.setText(text);
        }
    }

    public void setSMSReceiveBody(String text) {
        if (smsReceiveBody != null) {
            smsReceiveBody.setText(text);
        }
    }

    @Override
    protected void onTimeUpdate(long time) {
        if (smsWaitTimer != null) {
            smsWaitTimer.setText(TimeUtil.toString(time));
        }
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // The dialog is hosted by the child fragment manager, so it belongs to this fragment;
        // showAllowingStateLoss lets it appear even if the timeout fires after state was saved.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            TimeoutDialogFragment dialog = TimeoutDialogFragment.newInstance();
            dialog.showAllowingStateLoss(fragmentManager, TimeoutDialogFragment.TAG);
        }
    }

    @Override
    protected String getPhoneNumber() {
        // Stays null when the view has been destroyed, so callers get null rather than an empty
        // string.
        String phoneNumber = null;
        if (callSendPhone != null) {
            if (callSendPhone.getText() != null) {
                phoneNumber = callSendPhone.getText().toString();
            }
        }
        return phoneNumber;
    }

    @Override
    protected boolean onNext() {
        // Leaving the wait step hides the received-SMS header before the superclass advances;
        // setMode(SEND) shows it again.
        if (mode == Mode.WAIT) {
            smsReceiveHeader.setVisibility(View.GONE);
        }
        return super.onNext();
    }

    @Override
    protected void setMode(Mode mode) {
        super.setMode(mode);

        // The cached views are used here without null checks, so setMode must only be called while
        // the view exists.
        switch (mode) {
            // Returning to SEND also resets the receive panel, making the header visible and
            // clearing the body so a later RECEIVE does not show the previous SMS.
            case SEND:
                callSendGroup.setVisibility(View.VISIBLE);
                smsWaitGroup.setVisibility(View.GONE);
                smsReceiveGroup.setVisibility(View.GONE);
                smsReceiveHeader.setVisibility(View.VISIBLE);
                smsReceiveBody.setText(null);
                break;
            // WAIT and RECEIVE leave the receive header and body as they are and only switch which
            // group is visible.
            case WAIT:
                callSendGroup.setVisibility(View.GONE);
                smsWaitGroup.setVisibility(View.VISIBLE);
                smsReceiveGroup.setVisibility(View.GONE);
                break;
            case RECEIVE:
                callSendGroup.setVisibility(View.GONE);
                smsWaitGroup.setVisibility(View.GONE);
                smsReceiveGroup.setVisibility(View.VISIBLE);
                break;
        }
    }
}
