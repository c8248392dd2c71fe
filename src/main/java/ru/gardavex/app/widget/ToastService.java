package ru.gardavex.app.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

public class ToastService extends Service {

    public static final String MESSAGE = "message";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // -1 marks a missing extra. Nothing is shown in that case.
        int messageResId = intent.getIntExtra(MESSAGE, -1);
        if (messageResId != -1) {
            Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
        }
        // If the process is killed, the same intent is delivered again, which can show the toast a
        // second time.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
