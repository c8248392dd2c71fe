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
        // One toast per start: the service stops and is not started again after the process dies.
        stopSelf(startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
