/*
 * Small widget that starts or stops the engine. It maps the ignition flag to the IGN control, a
 * start or stop image and a command text. It also shows the neutral icon when the car reports
 * neutral.
 */
package ru.gardavex.app.widget;

import android.content.Context;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.util.ThemeUtil;

public class SmallEngineWidget extends Widget {

	private static final String TAG = "SmallEngineWidget";

	public SmallEngineWidget() {
		super(TAG, new SmallWidgetView(TAG) {

			@Override
			public Class getWidgetClass() {
				return SmallEngineWidget.class;
			}

			@Override
			protected Control.Type getControlType() {
				return Control.Type.IGN;
			}

			@Override
			protected int getWidgetImageResId(Context context, CarState carState) {
				// A null ignition flag gets a fixed disabled image; ignition on shows the themed
				// stop image, off the start image.
				return carState.getIgn() == null ?
						R.drawable.car_control_icon_ign_off_disable :
						ThemeUtil.getResId(context, carState.getIgn() ?
								R.attr.carControlIconIgnStop :
								R.attr.carControlIconIgnStart);
			}

			@Override
			protected boolean isIconVisible(CarState carState) {
				// Shown only when the neutral flag is present and true; a null car state or flag
				// hides it.
				return carState != null && carState.getNeutral() != null && carState.getNeutral() ? true : false;
			}

			@Override
			protected int getIconResId(Context context) {
				return ThemeUtil.getResId(context, R.attr.widgetNeutralDefault);
			}

			@Override
			CharSequence getWidgetText(Context context, CarState carState) {
				// Text mirrors the image choice: unsupported for null, stop engine when ignition
				// is on, start engine when off.
				return carState.getIgn() == null ?
						context.getString(R.string.cmd_unsupported) :
						context.getString(carState.getIgn() ? R.string.cmd_stop_engine : R.string.cmd_start_engine);
			}
		});
	}
}
