/*
 * Presents the two login choices on the watch: opening the flow on the phone or typing a PIN. Both
 * buttons only notify the activity's presenter, which calls back into the view to switch screens
 * or start the phone flow.
 */
package ru.gardavex.wear2.mvp.login;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;

public class SelectLoginFragment extends Fragment {

    @BindView(R.id.open_on_phone)
    LinearLayout openOnPhone;
    @BindView(R.id.enter_pin)
    LinearLayout enterPin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_select_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The fragment assumes its host is LoginActivity; under any other activity this cast
        // throws ClassCastException. The presenter is fetched once here, after the views are
        // bound.
        LoginPresenter presenter = ((LoginActivity)getActivity()).getPresenter();

        openOnPhone.setOnClickListener(v -> presenter.onClickOpenOnPhone());

        enterPin.setOnClickListener(v -> presenter.onClickEnterPin());
    }

    public static SelectLoginFragment newInstance() {
        SelectLoginFragment fragment = new SelectLoginFragment();
        return fragment;
    }
}
