/*
 * Placeholder fragment that inflates a fixed layout. It reports the control-content string as its
 * title resource, so hosts that read HasTitleResource show that title.
 */
package ru.gardavex.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.app.HasTitleResource;

public class DummyFragment extends Fragment implements HasTitleResource {

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_dummy, container, false);
    }

    @Override public int getTitleResource() {
        return R.string.content_control;
    }
}
