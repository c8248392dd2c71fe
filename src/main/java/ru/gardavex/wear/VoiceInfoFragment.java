/*
 * Static info page for the voice feature: it inflates its card layout and lets the CardFrame
 * expand downward.
 */
package ru.gardavex.wear;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.wearable.view.CardFrame;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.gardavex.R;

public class VoiceInfoFragment extends Fragment {

    public static VoiceInfoFragment newInstance() {
        final VoiceInfoFragment fragment = new VoiceInfoFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.action_voice_info, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CardFrame cardFrame = (CardFrame) view.findViewById(R.id.card_frame);
        // Expansion has to be enabled for the direction and factor below to have an effect; 10.0
        // is the multiplier CardFrame uses to limit how far the expanded card may grow.
        cardFrame.setExpansionEnabled(true);
        cardFrame.setExpansionDirection(CardFrame.EXPAND_DOWN);
        cardFrame.setExpansionFactor(10.0f);
    }


}
