/*
 * Shows the selected device's OBD error codes in a list, following the Mosby MVP pattern. Each
 * time the fragment resumes, it asks its presenter to reload the errors. Through the view
 * callbacks it then shows a progress indicator, fills the adapter with formatted rows, or shows an
 * error dialog.
 */
package ru.gardavex.main.control.obd;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.gardavex.R;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.v1.device.obd.OBDError;

import rx.android.schedulers.AndroidSchedulers;

public class OBDErrorsFragment extends MvpFragment<OBDErrorsView, OBDErrorsPresenter> implements OBDErrorsView {

    /**
     * Factor that turns the server's error timestamp, in seconds, into the milliseconds expected
     * by Date.
     */
    public static final long MS = 1000;

    /**
     * Uses the device's default locale, so month names follow the system language.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault());

    private View progressView;
    private TextView progressTextView;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private OBDAdapter adapter;

    public static OBDErrorsFragment newInstance() {
        return new OBDErrorsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.errors_code_fragment, container, false);
    }

    @Override
    public OBDErrorsPresenter createPresenter() {
        // The presenter delivers its results on the Android main thread, so the view callbacks can
        // touch widgets directly.
        return new OBDErrorsPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress views come from the standard platform ids, which the inflated layout must
        // contain.
        progressView = view.findViewById(android.R.id.progress);
        progressTextView = view.findViewById(android.R.id.secondaryProgress);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OBDAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.errors_code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen always refreshes the list.
        getPresenter().getObdErrors();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void showProgress() {
        progressTextView.setText(R.string.data_loading);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showObdErrors(List<OBDError> errors) {
        SLog.e(TAG, "[showObdErrors] errors: %s", errors.size());
        final ArrayList<OBDAdapter.OBDErrorItem> list = new ArrayList<>(errors.size());
        for (OBDError error : errors) {
            // For example, an errorTs of 1,700,000,000 seconds becomes 1,700,000,000,000 ms before
            // formatting.
            final String time = timeFormat.format(new Date(error.getErrorTs() * MS));
            final Map<String, String> descriptions = error.getDescriptions();
            list.add(new OBDAdapter.OBDErrorItem(error.getError(), time, getErrorDescription(descriptions)));
        }
        adapter.setItems(list);
    }

    @Override
    public void showError(Throwable th) {
        SLog.e(TAG, "[showError] error: %s", th);
        final Context context = getContext();
        // The fragment may already be detached when an error arrives. In that case no dialog is
        // shown.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
            .setTitle(getString(R.string.update_data_error))
            .setMessage(getString(R.string.update_data_error_text))
            .setPositiveButton(R.string.ok, null)
            .create().show();
    }

    private String getErrorDescription(Map<String, String> descriptions) {
        // Uses the language code of the current configuration, such as "en", as the key into the
        // descriptions map.
        String selectedLangCode = getResources().getConfiguration().locale.getLanguage();
        // Uses the placeholder string when the map is null, has no entry for the language, or
        // holds an empty value.
        if (descriptions != null && descriptions.get(selectedLangCode) != null && !descriptions.get(selectedLangCode).isEmpty()) {
            return descriptions.get(selectedLangCode);
        }
        return getString(R.string.empty_obd_description);
    }
}
