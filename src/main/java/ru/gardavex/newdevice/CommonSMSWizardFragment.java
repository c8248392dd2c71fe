/*
 * A base wizard step that lays out three panels (send, wait and receive) in one layout and shows
 * one at a time through setMode. In the send panel the user enters a phone number and an SMS body,
 * each checked by its own validation form. The send button then calls the onSendSms hook and asks
 * CommonSMSWizardFragmentPermissionsDispatcher for the SMS permission; sendWizardSMS hands off to
 * the inherited sendSMS, while the denied and never-ask handlers open the system SMS app with the
 * same text. The setters and getters check for null because onDestroyView clears every view field,
 * and countdown ticks and the timeout arrive through onTimeUpdate and onTimeout.
 */
package ru.gardavex.newdevice;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;

import ru.gardavex.R;
import ru.gardavex.util.SmsUtil;
import ru.gardavex.util.TimeUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.IsPhone;
import ru.gardavex.validation.validations.NotEmpty;
import ru.gardavex.wizardold.SendReceiveSMSWizardFragment;

public abstract class CommonSMSWizardFragment extends SendReceiveSMSWizardFragment {

    /**
     * The class [[ ][0-9]] is a union of a space and a digit, so the pattern needs a leading + and
     * then 8 to 13 spaces or digits. For example, + followed by 11 digits matches, while +
     * followed by 4 digits or any letter does not.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^[+][[ ][0-9]]{8,13}$");
    protected ViewGroup smsSendGroup;
    protected TextView smsSendTitle;
    protected EditText smsSendPhone;
    protected EditText smsSendBody;
    protected TextView smsSendInfo;
    protected Button smsSendButton;
    protected ViewGroup smsWaitGroup;
    protected TextView smsWaitTitle;
    protected TextView smsWaitTimer;
    protected ViewGroup smsReceiveGroup;
    protected TextView smsReceiveTitle;
    protected TextView smsReceiveHeader;
    protected TextView smsReceiveBody;
    /**
     * Validates the body field. It is a field and not a local so that it can outlive
     * onViewCreated, and the send click listener reads it together with the local phone form.
     */
    private Form formSmsSendBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each child is looked up inside its own group, so every id must sit under the matching
        // group in the layout, or the lookup returns null and later calls fail.
        View view = inflater.inflate(R.layout.newdevice_common_sms, container, false);

        smsSendGroup = (ViewGroup) view.findViewById(R.id.newdevice_common_sms_send);
        smsSendTitle = (TextView) smsSendGroup.findViewById(R.id.newdevice_common_sms_send_title);
        smsSendPhone = (EditText) smsSendGroup.findViewById(R.id.newdevice_common_sms_send_phone);
        smsSendBody = (EditText) smsSendGroup.findViewById(R.id.newdevice_common_sms_send_body);
        smsSendButton = (Button) smsSendGroup.findViewById(R.id.newdevice_common_sms_send_btn);
        smsSendInfo = (TextView) smsSendGroup.findViewById(R.id.newdevice_common_sms_send_info);

        smsWaitGroup = (ViewGroup) view.findViewById(R.id.newdevice_common_sms_wait);
        smsWaitTitle = (TextView) smsWaitGroup.findViewById(R.id.newdevice_common_sms_wait_title);
        smsWaitTimer = (TextView) smsWaitGroup.findViewById(R.id.newdevice_common_sms_wait_timer);

        smsReceiveGroup = (ViewGroup) view.findViewById(R.id.newdevice_common_sms_receive);
        smsReceiveTitle = (TextView) smsReceiveGroup.findViewById(R.id.newdevice_common_sms_receive_title);
        smsReceiveHeader = (TextView) smsReceiveGroup.findViewById(R.id.newdevice_common_sms_receive_header);
        smsReceiveBody = (TextView) smsReceiveGroup.findViewById(R.id.newdevice_common_sms_receive_body);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextInputLayout passwordInputLayout = ((TextInputLayout) smsSendGroup
                .findViewById(R.id.newdevice_common_sms_send_phone_textInput));


        // The TextWatcherHandler is bound to the phone's TextInputLayout, and the same layout is
        // then wrapped as a Field, so the watcher and the form act on one input.
        TextWatcherHandler passwordWatcherHandler = new TextWatcherHandler(passwordInputLayout);
        EditText passwordInput = passwordInputLayout.getEditText();
        passwordInput.addTextChangedListener(passwordWatcherHandler);

        final Form form = new MaterialForm(getActivity());
        smsSendPhone.setHint(R.string.newdevice_common_phone_hint);
        // The phone field must pass both NotEmpty and IsPhone when the form validates. The pattern
        // tint below is separate and only changes the colour while typing.
        form.addField(Field.using(passwordInputLayout).add(NotEmpty.build(getActivity()))
                .add(IsPhone.build((getActivity()))));

        smsSendPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Re-checked on every keystroke: a full match tints the field's background with
                // primary_dark, and any other text tints it red. The form's own validation is not
                // affected.
                if (PHONE_PATTERN.matcher(charSequence).matches()) {
                    smsSendPhone.getBackground().setColorFilter(getResources().getColor(R.color.primary_dark),
                            PorterDuff.Mode.SRC_ATOP);

                } else {
                    smsSendPhone.getBackground().setColorFilter(getResources().getColor(R.color.holo_red_light),
                            PorterDuff.Mode.SRC_ATOP);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        TextInputLayout passwordInputLayoutBody = ((TextInputLayout) smsSendGroup
                .findViewById(R.id.newdevice_common_sms_send_body_textInput));
        TextWatcherHandler passwordWatcherHandlerBody = new TextWatcherHandler(passwordInputLayoutBody);
        EditText passwordInputBody = passwordInputLayoutBody.getEditText();
        passwordInputBody.addTextChangedListener(passwordWatcherHandlerBody);
        formSmsSendBody = new MaterialForm(getActivity());
        // The body field only has to be non-empty.
        formSmsSendBody.addField(Field.using(passwordInputLayoutBody).add(NotEmpty.build(getActivity())));

        smsSendButton.setOnClickListener((View v) -> {
            // The && operator short-circuits, so the body form is validated only after the phone
            // form passes.
            if (form.validate() && formSmsSendBody.validate()) {
                // Once onSMSDenied has set the flag, further clicks do nothing until onPause
                // clears it.
                if (!permissionGranted) {
                    // The hook runs before the permission check, with the phone text as it is at
                    // click time.
                    onSendSms(getPhoneNumber());
                    CommonSMSWizardFragmentPermissionsDispatcher.sendWizardSMSWithCheck(this);
                }
            }
        });

    }

    /**
     * A no-op hook that subclasses can override to react to the entered number before the SMS is
     * sent.
     */
    protected void onSendSms(String phoneNumber) {

    }

    /**
     * A public entry point that only delegates to the inherited sendSMS, which works from
     * getPhoneNumber and getSMSBody.
     */
    public void sendWizardSMS() {
        sendSMS();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag when the fragment leaves the foreground lets the send button work
        // again after the user returns from the SMS app.
        permissionGranted = false;
    }

    /**
     * Set by onSMSDenied and cleared by onPause. While it is true, the send button's click handler
     * skips both the hook and the permission request.
     */
    private boolean permissionGranted;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results must be forwarded so the dispatcher can continue with the send path
        // or the fallback paths.
        CommonSMSWizardFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Opens the system SMS app with the entered number and body, and sets the flag so repeated
     * clicks are ignored until onPause.
     */
    void onSMSDenied() {
        permissionGranted = true;
        SmsUtil.startSMS(getContext(), getPhoneNumber(), getSMSBody());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Every view reference is dropped here, which is why the setters, getters and setMode all
        // test for null before touching a view.
        smsSendGroup = null;
        smsSendTitle = null;
        smsSendPhone = null;
        smsSendBody = null;
        smsSendButton = null;
        smsSendInfo = null;

        smsWaitGroup = null;
        smsWaitTitle = null;
        smsWaitTimer = null;

        smsReceiveGroup = null;
        smsReceiveTitle = null;
        smsReceiveHeader = null;
        smsReceiveBody = null;
    }

    public void setSMSSendTitle(int stringId) {
        if (smsSendTitle != null) {
            smsSendTitle.setText(stringId);
        }
    }

    public void setSMSSendPhone(int stringId) {
        if (smsSendPhone != null) {
            smsSendPhone.setText(stringId);
        }
    }

    public void setSMSSendBody(int stringId) {
        if (smsSendBody != null) {
            smsSendBody.setText(stringId);
        }
    }

    public void setSMSSendInfo(int stringId) {
        if (smsSendInfo != null) {
            smsSendInfo.setText(stringId);
            // This is the only setter that also changes visibility, so the info line appears once
            // text is set.
            smsSendInfo.setVisibility(View.VISIBLE);
        }
    }

    public void setSMSWaitTitle(int stringId) {
        if (smsWaitTitle != null) {
            smsWaitTitle.setText(stringId);
        }
    }

    public void setSMSReceiveTitle(int stringId) {
        if (smsReceiveTitle != null) {
            smsReceiveTitle.setText(stringId);
        }
    }

    public void setSMSReceiveBody(int stringId) {
        if (smsReceiveBody != null) {
            smsReceiveBody.setText(stringId);
        }
    }


    public void setSMSSendTitle(String string) {
        if (smsSendTitle != null) {
            smsSendTitle.setText(string);
        }
    }

    public void setSMSSendPhone(String string) {
        if (smsSendPhone != null) {
            smsSendPhone.setText(string);
        }
    }

    public void setSMSSendBody(String string) {
        if (smsSendBody != null) {
            smsSendBody.setText(string);
        }
    }

    public void setSMSSendInfo(String string) {
        if (smsSendInfo != null) {
            smsSendInfo.setText(string);
            smsSendInfo.setVisibility(View.VISIBLE);
        }
    }

    public void setSMSWaitTitle(String string) {
        if (smsWaitTitle != null) {
            smsWaitTitle.setText(string);
        }
    }

    public void setSMSWaitTimeout(long timeout) {
        if (smsWaitTimer != null) {
            // The raw number is shown at once, and onTimeUpdate then replaces it with TimeUtil's
            // format on each tick. When the view is gone, setTimeout is not called either.
            smsWaitTimer.setText(Long.toString(timeout));
            setTimeout(timeout);
        }
    }

    public void setSMSReceiveTitle(String string) {
        if (smsReceiveTitle != null) {
            smsReceiveTitle.setText(string);
        }
    }

    public void setSMSReceiveBody(String string) {
        if (smsReceiveBody != null) {
            smsReceiveBody.setText(string);
        }
    }

    @Override
    protected void onTimeUpdate(long timeout) {
        if (smsWaitTimer != null) {
            smsWaitTimer.setText(TimeUtil.toString(timeout));
        }
    }

    @Override
    protected void onTimeout() {
        super.onTimeout();
        // The dialog is shown with showAllowingStateLoss so that it can still appear if the
        // timeout fires after the activity has saved its state.
        if (getChildFragmentManager() != null) {
            TimeoutDialogFragment.newInstance().showAllowingStateLoss(getFragmentManager(),
                    TimeoutDialogFragment.TAG);
        }
    }


    @Override
    protected String getPhoneNumber() {
        // Returns null instead of throwing after onDestroyView; otherwise it returns the current
        // text of the phone field.
        return smsSendPhone != null && smsSendPhone.getText() != null ? smsSendPhone.getText().toString() : null;
    }

    @Override
    protected String getSMSBody() {
        return smsSendBody != null && smsSendBody.getText() != null ? smsSendBody.getText().toString() : null;
    }

    @Override
    protected boolean onNext() {
        // The receive header is hidden when leaving the wait step. Choosing SEND in setMode shows
        // it again.
        if (mode == Mode.WAIT) {
            smsReceiveHeader.setVisibility(View.GONE);
        }
        return super.onNext();
    }

    @Override
    protected void setMode(Mode mode) {
        // The superclass runs first so that the inherited mode field is updated before the panels
        // change. Each case then makes exactly one of the three groups visible.
        super.setMode(mode);
        switch (mode) {
            case SEND:
                if (smsSendGroup != null) {
                    smsSendGroup.setVisibility(View.VISIBLE);
                }
                if (smsWaitGroup != null) {
                    smsWaitGroup.setVisibility(View.GONE);
                }
                if (smsReceiveGroup != null) {
                    smsReceiveGroup.setVisibility(View.GONE);
                }
                // Returning to SEND restores the header hidden in onNext and clears the previous
                // reply text.
                if (smsReceiveHeader != null) {
                    smsReceiveHeader.setVisibility(View.VISIBLE);
                }
                if (smsReceiveBody != null) {
                    smsReceiveBody.setText(null);
                }
                break;
            case WAIT:
                if (smsSendGroup != null) {
                    smsSendGroup.setVisibility(View.GONE);
                }
                if (smsWaitGroup != null) {
                    smsWaitGroup.setVisibility(View.VISIBLE);
                }
                if (smsReceiveGroup != null) {
                    smsReceiveGroup.setVisibility(View.GONE);
                }
                break;
            case RECEIVE:
                if (smsSendGroup != null) {
                    smsSendGroup.setVisibility(View.GONE);
                }
                if (smsWaitGroup != null) {
                    smsWaitGroup.setVisibility(View.GONE);
                }
                if (smsReceiveGroup != null) {
                    smsReceiveGroup.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Shows the SMS rationale message and leaves it to the user's choice to resume or cancel the
     * pending request.
     */
    void showRationaleForSMS(final PermissionRequest request) {
        showRationaleDialog(R.string.rational_dialog_sms_permission, request);
    }

    /**
     * Even with the permission permanently refused, the SMS can still be sent: a toast explains
     * this and the system SMS app opens with the same number and body.
     */
    void onSMSNeverAskAgain() {
        Toast.makeText(getActivity(), R.string.sms_permission_never_ask_again, Toast.LENGTH_LONG).show();
        SmsUtil.startSMS(getContext(), getPhoneNumber(), getSMSBody());
    }

    private void showRationaleDialog(int messageResId, final PermissionRequest request) {
        // The dialog cannot be cancelled, so it closes only through Allow, which calls proceed, or
        // Deny, which calls cancel, and the pending request always gets one of the two.
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.button_allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.button_deny), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }
}
