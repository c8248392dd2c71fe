/*
 * Lets the user pick male or female and sends that choice as a profile update. Dependencies are
 * injected in onCreate before the layout is bound, so the click handlers can use the client and
 * the store. Each tap builds a request map, shows the progress view, runs the update call on the
 * client's executor and comes back to the main thread, where a returned profile or an error closes
 * the screen. The pending subscription is dropped in onPause.
 */
package ru.gardavex.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLIDExceptionHandler;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.user.ProfileResponse;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileSexActivity extends SLActivity {

	/**
	 * Codes sent as the "sex" value: "M" from the male button, "F" from the female one.
	 */
	private static final String MALE = "M";
	private static final String FEMALE = "F";

	@BindView(R.id.progress)
	View progressView;

	@Inject
	SlidClient slidClient;

	@Inject
	SlidStore slidStore;

	private Subscription subscription;

	/**
	 * Starts this screen with no extras, since the activity reads nothing from its intent.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ProfileSexActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before any click can reach send, which reads slidClient and
		// slidStore.
		DIContext.getInstance().view().inject(this);
		setContentView(R.layout.activity_profile_sex);
		ButterKnife.bind(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow acts like the back button, and the event counts as handled.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@OnClick(R.id.male)
	public void onMale(View view) {
		send(MALE);
	}

	@OnClick(R.id.female)
	public void onFemale(View view) {
		send(FEMALE);
	}

	/**
	 * For example, send(FEMALE) posts userId set to the stored profile id and sex set to "F".
	 */
	private void send(String sex) {
		Map<String, Object> map = new HashMap<>();
		map.put("userId", slidStore.getProfileId());
		map.put("sex", sex);

		progressView.setVisibility(View.VISIBLE);
		// A null response, or one without a profile, is filtered out, so the success handler never
		// runs. Only the completion handler then hides the progress view, and the screen stays
		// open.
		subscription = slidClient.userService().update(map)
				.filter(response -> response != null && response.getProfile() != null)
				.map(ProfileResponse::getProfile)
				.subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(profile -> {
					progressView.setVisibility(View.GONE);
					finish();
				}, e -> {
					progressView.setVisibility(View.GONE);
					SLIDExceptionHandler.handle(this, e);
					finish();
				}, () -> progressView.setVisibility(View.GONE));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unsubscribing stops callbacks once the screen leaves the foreground, so a late result
		// can no longer touch progressView or call finish.
		if(subscription != null) subscription.unsubscribe();
	}
}
