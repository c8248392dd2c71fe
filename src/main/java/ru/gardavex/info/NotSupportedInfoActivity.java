/*
 * Shows the not-supported info screen: start() opens this activity with an explicit intent, and
 * onCreate inflates its layout after InfoActivity's setup.
 */
package ru.gardavex.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.gardavex.R;

public class NotSupportedInfoActivity extends InfoActivity {

    /**
     * The context should be an Activity, because the intent carries no FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NotSupportedInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_not_supported);
    }
}
