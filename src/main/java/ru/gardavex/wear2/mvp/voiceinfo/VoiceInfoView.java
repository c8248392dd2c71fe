/*
 * Callback the presenter uses to make the activity set and show its layout.
 */
package ru.gardavex.wear2.mvp.voiceinfo;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface VoiceInfoView extends MvpView {
    void showVoiceInfo();
}
