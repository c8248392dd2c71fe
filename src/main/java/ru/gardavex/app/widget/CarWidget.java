/*
 * Car widget provider whose view reports this class as its widget class.
 */
package ru.gardavex.app.widget;

public class CarWidget extends Widget {

	public static final String TAG = "CarWidget";

	public CarWidget() {
		super(TAG, new CarWidgetView(TAG) {
			@Override
			public Class getWidgetClass() {
				return CarWidget.class;
			}
		});
	}
}
