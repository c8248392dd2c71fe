package ru.gardavex.auth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.util.KeyboardUtil;

/**
 * Service screen, opened from the login form with the secret login "server" and password "change".
 * It keeps the SLID and SLNet hosts chosen here; an empty field falls back to the built-in host.
 * The application re-creates its clients for the new hosts when it implements {@link Listener}.
 */
public class SelectServerFragment extends Fragment {

    public static final String TAG = "SelectServerFragment";

    private static final String PREFS = "select_server";
    private static final String KEY_SLID_HOST = "slid_host";
    private static final String KEY_SLNET_HOST = "slnet_host";

    /**
     * Implemented by the application: builds its clients again for the hosts now chosen.
     */
    public interface Listener {
        void onServerChanged(String slidHost, String slnetHost);
    }

    @Inject SlidClient slidClient;
    @Inject SlidStore slidStore;

    private TextInputLayout slidHostView;
    private TextInputLayout slnetHostView;

    public static Fragment newInstance() {
        return new SelectServerFragment();
    }

    /**
     * The SLID host chosen on this screen, or fallback when none is chosen.
     */
    public static String getSlidHost(Context context, String fallback) {
        return prefs(context).getString(KEY_SLID_HOST, fallback);
    }

    /**
     * The SLNet host chosen on this screen, or fallback when none is chosen.
     */
    public static String getSlnetHost(Context context, String fallback) {
        return prefs(context).getString(KEY_SLNET_HOST, fallback);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DIContext.getInstance().view().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_select_server, container, false);
        slidHostView = view.findViewById(R.id.select_server_slid);
        slnetHostView = view.findViewById(R.id.select_server_slnet);
        slidHostView.getEditText().setText(getSlidHost(getContext(), null));
        slnetHostView.getEditText().setText(getSlnetHost(getContext(), null));
        view.findViewById(R.id.select_server_done).setOnClickListener(v -> apply());
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().show();
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        activity.setTitle(R.string.auth_select_server);
    }

    private void apply() {
        String slidHost = slidHostView.getEditText().getText().toString().trim();
        String slnetHost = slnetHostView.getEditText().getText().toString().trim();
        SharedPreferences.Editor editor = prefs(getContext()).edit();
        if (TextUtils.isEmpty(slidHost)) editor.remove(KEY_SLID_HOST); else editor.putString(KEY_SLID_HOST, slidHost);
        if (TextUtils.isEmpty(slnetHost)) editor.remove(KEY_SLNET_HOST); else editor.putString(KEY_SLNET_HOST, slnetHost);
        editor.commit();

        // Tokens of the old server are worthless on the new one.
        slidStore.clear();
        Application application = getActivity().getApplication();
        if (application instanceof Listener) {
            ((Listener) application).onServerChanged(getSlidHost(getContext(), null), getSlnetHost(getContext(), null));
        }
        Toast.makeText(getContext(), getString(R.string.auth_select_server_done, slidClient.getEndpoint()),
                Toast.LENGTH_LONG).show();
        KeyboardUtil.hideSoftKeyboard(getActivity());
        getFragmentManager().popBackStack();
    }
}
