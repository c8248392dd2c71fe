/*
 * Shows a layout holding three ControlButton2 views, starts each one off and attaches a long-tap
 * listener to it. A long tap on any button disables all three, and 5000 ms later the tapped button
 * is set to the opposite of the on value the listener received and all three are enabled again.
 * The listener is an inner class, so it reaches the three button fields, which onCreate must
 * assign before any long tap can arrive.
 */
package ru.gardavex;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ProgressBar;

import ru.gardavex.ui.ControlButton2;

public class TestActivity extends AppCompatActivity {

    private ControlButton2 leftBtn;
    private ControlButton2 centerBtn;
    private ControlButton2 rightBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_car_action_page_test);

        ProgressBar progressBar = findViewById(R.id.progress_bar);

        Drawable leftBgOn = getResources().getDrawable(R.drawable.car_control_btn_left_on_dark);
        Drawable leftBgOff = getResources().getDrawable(R.drawable.car_control_btn_left_off_dark);
        Drawable leftBgOnPress = getResources().getDrawable(R.drawable.car_control_btn_left_pressed_dark);

        Drawable centerBgOn = getResources().getDrawable(R.drawable.car_control_btn_central_on_dark);
        Drawable centerBgOff = getResources().getDrawable(R.drawable.car_control_btn_central_off_dark);
        Drawable centerBgOnPress = getResources().getDrawable(R.drawable.car_control_btn_central_pressed_dark);

        Drawable rightBgOn = getResources().getDrawable(R.drawable.car_control_btn_right_on_dark);
        Drawable rightBgOff = getResources().getDrawable(R.drawable.car_control_btn_right_off_dark);
        Drawable rightBgOnPress = getResources().getDrawable(R.drawable.car_control_btn_right_pressed_dark);

        Drawable engineOn = getResources().getDrawable(R.drawable.car_control_icon_engine_on_dark);
        Drawable engineOff = getResources().getDrawable(R.drawable.car_control_icon_engine_off_dark);

        Drawable lockOn = getResources().getDrawable(R.drawable.car_control_icon_lock_on_dark);
        Drawable lockOff = getResources().getDrawable(R.drawable.car_control_icon_lock_off_dark);

        Drawable beepOn = getResources().getDrawable(R.drawable.car_control_icon_beep_on_dark);
        Drawable beepOff = getResources().getDrawable(R.drawable.car_control_icon_beep_off_dark);

        // Each button is looked up, forced to the off state and given its own listener instance;
        // the instances share no state, so a long tap only schedules work for that tap's button.
        leftBtn = findViewById(R.id.car_control_btn_left_one);
        leftBtn.setOn(false);
        leftBtn.setOnLongTapListener(new ControlListener());

        centerBtn = findViewById(R.id.car_control_btn_center_one);
        centerBtn.setOn(false);
        centerBtn.setOnLongTapListener(new ControlListener());

        rightBtn = findViewById(R.id.car_control_btn_right_one);
        rightBtn.setOn(false);
        rightBtn.setOnLongTapListener(new ControlListener());
    }

    private class ControlListener implements ControlButton2.OnLongTapListener {

        @Override
        public void onLongTap(final ControlButton2 button, final boolean on) {
            // All three buttons are disabled, not only the tapped one, so the whole row stays
            // inactive until the delayed Runnable enables it again.
            leftBtn.setEnabled(false);
            centerBtn.setEnabled(false);
            rightBtn.setEnabled(false);
            // postDelayed queues the Runnable on the button's thread; button and on are final so
            // the anonymous class can capture them. Example: a long tap reported with on true
            // leads, 5000 ms later, to setOn(false) on that button.
            button.postDelayed(new Runnable() {
                @Override
                public void run() {
                    button.setOn(!on);
                    leftBtn.setEnabled(true);
                    centerBtn.setEnabled(true);
                    rightBtn.setEnabled(true);
                }
            }, 5000);
        }
    }
}
