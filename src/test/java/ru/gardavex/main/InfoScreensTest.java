package ru.gardavex.main;

import static org.junit.Assert.assertTrue;
import static ru.gardavex.main.MainTestSupport.startDemo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.R;
import ru.gardavex.diagnostics.DiagnosticsActivity;
import ru.gardavex.info.NotSupportedInfoActivity;

/**
 * The diagnostics screen opens with its three actions and the not-supported screen opens (the offline
 * info screen: ControlTabTest, from a command the offline unit does not take).
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void diagnosticsAndNotSupportedOpen() {
        startDemo();
        DiagnosticsActivity diagnostics = Robolectric.setupActivity(DiagnosticsActivity.class);
        assertTrue(diagnostics.findViewById(R.id.share_logs).isEnabled());
        diagnostics.findViewById(R.id.clear_logs).performClick();

        NotSupportedInfoActivity notSupported = Robolectric.setupActivity(NotSupportedInfoActivity.class);
        assertTrue(notSupported.findViewById(android.R.id.content) != null && !notSupported.isFinishing());
    }
}
