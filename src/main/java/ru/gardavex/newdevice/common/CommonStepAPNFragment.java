/*
 * Base for the wizard's APN step. It shows a form for the APN url, DNS, login and password, and
 * keeps the Next button disabled until the url has more than three characters. On Next it copies
 * each field's text into the wizard under provider_apn_ keys. The DNS divider and container views
 * are held in protected fields that subclasses can reach.
 */
package ru.gardavex.newdevice.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.gardavex.R;
import ru.gardavex.wizardold.WizardFragment;

/**
 * APN settings step fragment. It stores the entered APN url, DNS, login and
 * password in the wizard.
 */
public abstract class CommonStepAPNFragment extends WizardFragment {

	/**
	 * These views are found in onViewCreated and stay null until then, which is why onNext checks
	 * each one.
	 */
	protected View dnsDivider;
	protected View dnsContainer;
	protected EditText urlView;
	protected EditText dnsView;
	protected EditText loginView;
	protected EditText passView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Next starts disabled so the step cannot be left before a url is typed; the text watcher
		// below is what turns it on.
		getWizard().setNextEnabled(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.newdevice_common_step_apn, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		dnsDivider = view.findViewById(R.id.newdevice_common_apn_dns_divider);
		dnsContainer = view.findViewById(R.id.newdevice_common_apn_dns_container);
		urlView = (EditText) view.findViewById(R.id.newdevice_common_apn_url);
		dnsView = (EditText) view.findViewById(R.id.newdevice_common_apn_dns);
		loginView = (EditText) view.findViewById(R.id.newdevice_common_apn_login);
		passView = (EditText) view.findViewById(R.id.newdevice_common_apn_pass);

		// enable next only when the APN url is longer than 3 characters
		urlView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A url of four or more characters enables Next. A three-character url such as web
				// keeps it disabled, and deleting back to three characters disables it again.
				if (s.length() > 3) {
					getWizard().setNextEnabled(true);
				} else {
					getWizard().setNextEnabled(false);
				}
			}
		});
	}

	@Override
	protected boolean onNext() {
		// Each field is stored only if its view and text exist. An empty field still stores an
		// empty string, replacing any earlier value under that key.
		if (urlView != null && urlView.getText() != null) {
			String url = urlView.getText().toString();
			getWizard().putString("provider_apn_url", url);
		}
		if (dnsView != null && dnsView.getText() != null) {
			String dns = dnsView.getText().toString();
			getWizard().putString("provider_apn_dns", dns);
		}
		if (loginView != null && loginView.getText() != null) {
			String login = loginView.getText().toString();
			getWizard().putString("provider_apn_login", login);
		}
		if (passView != null && passView.getText() != null) {
			String pass = passView.getText().toString();
			getWizard().putString("provider_apn_password", pass);
		}
		// The values are stored before super.onNext runs, so they are already in the wizard
		// whatever the base step does next.
		return super.onNext();
	}
}
