/*
 * Small widget that arms or disarms the car. It maps the car's arm flag to the ARM control, a
 * start or stop image and a command text. It also shows the moving icon when the car reports that
 * flag.
 */
package ru.gardavex.app.widget;

import android.content.Context;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.util.ThemeUtil;

public class SmallArmWidget extends Widget {

	private static final String TAG = "SmallArmWidget";

	public SmallArmWidget() {
		super(TAG, new SmallWidgetView(TAG) {

			@Override
			public Class getWidgetClass() {
				return SmallArmWidget.class;
			}

			@Override
			protected Control.Type getControlType() {
				return Control.Type.ARM;
			}

			@Override
			protected int getWidgetImageResId(Context context, CarState carState) {
				// A null arm flag gets a fixed disabled image; true shows the themed stop (disarm)
				// image, false the start image.
				return carState.getArm() == null ?
						R.drawable.car_control_icon_arm_off_disable :
						ThemeUtil.getResId(context, carState.getArm() ?
								R.attr.carControlIconArmStop :
								R.attr.carControlIconArmStart);
			}

			@Override
			protected boolean isIconVisible(CarState carState) {
				// Visible only when the car state and its moving flag are both present and the
				// flag is true.
				return carState != null && carState.getArmMovingPb() != null && carState.getArmMovingPb()
						? true
						: false;
			}

			@Override
			protected int getIconResId(Context context) {
				return ThemeUtil.getResId(context, R.attr.widgetPMovingDefault);
			}

			@Override
			CharSequence getWidgetText(Context context, CarState carState) {
				// Text mirrors the image choice: unsupported for null, disarm when armed, arm when
				// not.
				return carState.getArm() == null ?
						context.getString(R.string.cmd_unsupported) :
						context.getString(carState.getArm() ? R.string.cmd_disarm : R.string.cmd_arm);
			}
		});
	}
}
