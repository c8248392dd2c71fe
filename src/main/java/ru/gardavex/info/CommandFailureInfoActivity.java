/*
 * Shows the command-failure info screen: start() opens this activity with an explicit intent, and
 * onCreate lets InfoActivity do its setup before inflating the screen's layout.
 */
package ru.gardavex.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.gardavex.R;

public class CommandFailureInfoActivity extends InfoActivity {

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CommandFailureInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_command_failure);
    }
}
