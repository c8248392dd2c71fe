/*
 * Shows the voice info layout when its presenter asks; tapping the microphone option returns
 * RESULT_OK to the caller and closes the activity.
 */
package ru.gardavex.wear2.mvp.voiceinfo;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.gardavex.R;
import ru.gardavex.wear2.app.SLWear2Activity;

import rx.android.schedulers.AndroidSchedulers;

public class VoiceInfoActivity extends SLWear2Activity<VoiceInfoView, VoiceInfoPresenter> implements VoiceInfoView {

    @BindView(R.id.use_microphone)
    LinearLayout useMicrophone;

    @Override
    public VoiceInfoPresenter createPresenter() {
        return new VoiceInfoPresenter(this, AndroidSchedulers.mainThread());
    }

    @Override
    public void showVoiceInfo() {
        // Layout and bindings are set here, not in onCreate, so useMicrophone stays null until the
        // presenter calls this.
        setContentView(R.layout.voice_info_layout);
        ButterKnife.bind(this);

        useMicrophone.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
