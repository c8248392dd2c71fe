package ru.gardavex.main;

import static org.junit.Assert.assertTrue;
import static ru.gardavex.main.MainTestSupport.startDemo;

import android.text.Spannable;
import android.text.style.URLSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.diagnostics.DiagnosticsActivity;
import ru.gardavex.info.NotSupportedInfoActivity;
import ru.gardavex.info.OfflineInfoActivity;

/**
 * The diagnostics screen opens with its three actions, the not-supported screen opens, and the offline
 * info screen links its contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void diagnosticsAndOfflineInfoOpen() {
        startDemo();
        DiagnosticsActivity diagnostics = Robolectric.setupActivity(DiagnosticsActivity.class);
        assertTrue(diagnostics.findViewById(R.id.share_logs).isEnabled());
        diagnostics.findViewById(R.id.clear_logs).performClick();

        NotSupportedInfoActivity notSupported = Robolectric.setupActivity(NotSupportedInfoActivity.class);
        assertTrue(notSupported.findViewById(android.R.id.content) != null && !notSupported.isFinishing());

        OfflineInfoActivity offline = Robolectric.setupActivity(OfflineInfoActivity.class);
        TextView contacts = offline.findViewById(R.id.info_offline_9);
        assertTrue(((Spannable) contacts.getText()).getSpans(0, contacts.length(), URLSpan.class).length > 0);
    }
}
