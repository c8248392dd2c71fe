/*
 * Base view for one-button small widgets, driven by a WidgetPresenter it creates with its tag.
 * Each state method fetches the RemoteViews that WidgetsManager holds for the small layout and
 * sets text, images, colours, visibility and the tap intent on it. Subclasses supply the control
 * type, the normal-state image and text, and a secondary icon. Device state is resolved in a fixed
 * priority: the update notice without BLE first, then hijack, then valet, then the subclass's own
 * state. Progress, tutorial and update-warning states draw nothing here.
 */
package ru.gardavex.app.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import ru.gardavex.R;
import ru.gardavex.app.widget.services.WidgetSyncReceiver;
import ru.gardavex.app.widget.services.WidgetsManager;
import ru.gardavex.core.BoolUtil;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.settings.SettingsActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.util.ThemeUtil;

abstract class SmallWidgetView implements WidgetView {

	/**
	 * Created with this view so the presenter can call back into it; its model builds the tap
	 * intents used below.
	 */
	private final WidgetPresenter presenter;

	public SmallWidgetView(String tag) {
		this.presenter = new WidgetPresenter(tag, this);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.widget_small;
	}

	@Override
	public void updateViews(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider) {
		// Each method edits the RemoteViews returned for this layout and pushes nothing to the
		// host itself.
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		Context context = getContext(provider);
        remoteViews.setImageViewResource(R.id.widget_background, ThemeUtil.getResId(context, R.attr.widgetBackground));
        // Alpha is the transparency setting scaled to 0..255 and truncated: with the default 0.9,
        // 0.9 * 255 = 229.5 becomes 229.
        remoteViews.setInt(R.id.widget_background, "setAlpha", (int) (SettingsManager.getWidgetTransparency(context, 0.9f) * 255));
    }

	/**
	 * The small layout has no separate progress, tutorial or update-warning view, so these three
	 * calls are left empty.
	 */
	@Override
	public void showProgressStatus(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, boolean canShowUpdate) {}

	@Override
	public void showTutorial(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, Device device, boolean canShowUpdate, boolean canShowControls) {}

	@Override
	public void showUpdateWarning(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, Device device, boolean canShowUpdate) {}

	@Override
	public void showNoUserAvailable(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		Context context = getContext(provider);
        String text = context.getString(R.string.widget_small_no_user);
        int resId;
		// From Lollipop on a fixed drawable is used; older versions take the settings icon from
		// the theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			resId = R.drawable.ic_authorize;
		} else {
			resId = ThemeUtil.getResId(context, R.attr.widgetSettingsIcon);
		}
		remoteViews.setTextViewText(R.id.widget_text, text);
		remoteViews.setImageViewResource(R.id.widget_image, resId);
        remoteViews.setTextColor(R.id.widget_text, ThemeUtil.getColor(context, R.attr.widgetTextColor));
        // Tapping launches the main activity.
        remoteViews.setOnClickPendingIntent(R.id.widget_small_layout, presenter.getModel().createMainPendingIntent(context));
	}

	@Override
	public void showNoDeviceSelected(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		Context context = getContext(provider);
		// Same fallback image rule and tap target as the no-user state, with the no-device text
		// and image.
		String text = context.getString(R.string.widget_small_no_device);
        int resId;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			resId = R.drawable.ic_no_car;
		} else {
			resId = ThemeUtil.getResId(context, R.attr.widgetSettingsIcon);
		}
		remoteViews.setTextViewText(R.id.widget_text, text);
		remoteViews.setImageViewResource(R.id.widget_image, resId);
        remoteViews.setTextColor(R.id.widget_text, ThemeUtil.getColor(context, R.attr.widgetTextColor));
        remoteViews.setOnClickPendingIntent(R.id.widget_small_layout, presenter.getModel().createMainPendingIntent(context));
	}

	@Override
	public void showDeviceInfo(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, Device device, boolean canShowUpdate) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		Context context = getContext(provider);
		// Device and its car state must be non-null; both are dereferenced here and in every
		// helper below.
		CarState carState = device.getCarState();
        // A BLE connection counts as stand-alone and overrides the update notice in the text,
        // image, icon and tap helpers.
        boolean isStandAlone = device.isBleConnected();
		CharSequence widgetText = getWidgetTextState(context, carState, canShowUpdate, isStandAlone);
		int resId = getWidgetImageResIdState(context, carState, canShowUpdate, isStandAlone);
		remoteViews.setTextViewText(R.id.widget_text, widgetText);
		remoteViews.setImageViewResource(R.id.widget_image, resId);
        showIcon(carState, canShowUpdate, isStandAlone, remoteViews, context);
        remoteViews.setTextColor(R.id.widget_text, ThemeUtil.getColor(context, R.attr.widgetTextColor));
        remoteViews.setTextViewText(R.id.widget_device_name, device.getAlias());
        remoteViews.setTextColor(R.id.widget_device_name, ThemeUtil.getColor(context, R.attr.widgetTextColor));
        // The tap target is chosen from the same state that picked the text and image, so a
        // disabled tap always matches a mode image.
        setPendingIntentAction(context, remoteViews, carState, canShowUpdate, isStandAlone);
    }

	/**
	 * The secondary icon appears only while the normal control image is shown and the subclass
	 * reports it visible. INVISIBLE keeps its space in the layout, so the other views don't shift.
	 */
	private void showIcon(CarState carState, boolean canShowUpdate, boolean isStandAlone, RemoteViews remoteViews, Context context) {
		if (canShowImage(carState, canShowUpdate, isStandAlone) && isIconVisible(carState)) {
            remoteViews.setImageViewResource(R.id.widget_icon, getIconResId(context));
            remoteViews.setViewVisibility(R.id.widget_icon, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.widget_icon, View.INVISIBLE);
        }
	}

	/**
	 * Taps are disabled with a null intent in hijack or valet mode, or while the update notice
	 * shows without BLE. Otherwise a tap sends this widget's control type to WidgetSyncReceiver.
	 * Example: valet true, hijack false → no tap action.
	 */
	private void setPendingIntentAction(Context context, RemoteViews remoteViews, CarState carState, boolean canShowUpdate, boolean isStandAlone) {
		boolean isHijack = carState.isHijack();
		boolean isValet = BoolUtil.getValue(carState.getValet());
		if (isHijack || isValet || (canShowUpdate && !isStandAlone)) {
			remoteViews.setOnClickPendingIntent(R.id.widget_small_layout, null);
		} else {
			remoteViews.setOnClickPendingIntent(R.id.widget_small_layout, WidgetSyncReceiver.createPendingIntent(context, getControlType()));
		}
	}

    private boolean canShowImage(CarState carState, boolean canShowUpdate, boolean isStandAlone) {
        boolean isHijack = carState.isHijack();
        boolean isValet = BoolUtil.getValue(carState.getValet());
        // The tap check inverted: the control image shows only outside hijack and valet, and only
        // when no update notice is due or BLE is connected.
        return !isHijack && !isValet && (!canShowUpdate || isStandAlone);
    }

    abstract CharSequence getWidgetText(Context context, CarState carState);

	/**
	 * Priority order is update notice (without BLE), then hijack, then valet, then the subclass
	 * image. Example: canShowUpdate=true, BLE off, hijack=true gives the call icon, not the hijack
	 * image.
	 */
	private int getWidgetImageResIdState(Context context, CarState carState, boolean canShowUpdate, boolean isStandAlone) {
		boolean isHijack = carState.isHijack();
		boolean isValet = BoolUtil.getValue(carState.getValet());
        int resId;
        if (canShowUpdate && !isStandAlone) {
            resId = ThemeUtil.getResId(context, R.attr.icCall48);
        } else {
            if (isHijack) {
                resId = R.drawable.car_control_icon_hijack_off_light;
            } else if (isValet) {
                resId = R.drawable.car_control_icon_valet_off_light;
            } else {
                resId = getWidgetImageResId(context, carState);
            }
        }
        return resId;
	}

    /**
     * Follows the same priority as the image so text and picture always describe the same mode.
     */
    private CharSequence getWidgetTextState(Context context, CarState carState, boolean canShowUpdate, boolean isStandAlone) {
        boolean isHijack = carState.isHijack();
        boolean isValet = BoolUtil.getValue(carState.getValet());
        CharSequence widgetText;
        if (canShowUpdate && !isStandAlone) {
            widgetText = context.getString(R.string.widget_small_standalone);
        } else {
            if (isHijack) {
                widgetText = context.getString(R.string.main_control_mode_arb);
            } else if (isValet) {
                widgetText = context.getString(R.string.main_control_mode_service);
            } else {
                widgetText = getWidgetText(context, carState);
            }
        }
        return widgetText;
    }

    /**
     * Subclass hooks: the control type sent on tap, the secondary icon and its visibility, and the
     * normal-state image.
     */
    protected abstract Control.Type getControlType();

	protected abstract int getIconResId(Context context);

	protected abstract boolean isIconVisible(CarState carState);

	protected abstract int getWidgetImageResId(Context context, CarState carState);

	@Override
	public void showCmdProcessStatus(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, boolean isVisible) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		// GONE rather than INVISIBLE, so the hidden progress overlay takes no space.
		remoteViews.setViewVisibility(R.id.widget_progress_layout, isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showCompleteStatus(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, boolean isSuccess) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		Context context = getContext(provider);
        // Success and failure each pick both icon and background from the theme, and the progress
        // overlay is hidden at the same time so only the result shows.
        remoteViews.setImageViewResource(R.id.widget_finish_icon, ThemeUtil.getResId(context,
                isSuccess ? R.attr.widgetCompleteIcon : R.attr.widgetFailedIcon));
		remoteViews.setInt(R.id.widget_finish_layout, "setBackgroundResource", ThemeUtil.getResId(context,
                isSuccess ? R.attr.widgetSuccessBackground : R.attr.widgetFailedBackground));
		remoteViews.setViewVisibility(R.id.widget_finish_layout, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_progress_layout, View.GONE);
	}

	@Override
	public void hideCompleteStatus(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		// Hides both overlays, leaving the base content visible.
		remoteViews.setViewVisibility(R.id.widget_finish_layout, View.GONE);
		remoteViews.setViewVisibility(R.id.widget_progress_layout, View.GONE);
	}

	@Override
	public WidgetPresenter getPresenter() {
		return presenter;
	}

	@Override
	public boolean hasPermission(WidgetsManager.WidgetProvider provider, Device device) {
		Context context = getContext(provider);
		boolean isFastEnter = SettingsManager.isFastEnter(context);
		boolean isDemoMode = DemoUtil.isDemoMode(context);
		boolean hasControlsRestricted = device != null && device.hasControlsRestricted();
		// Demo mode always permits controls. Otherwise fast enter and widget control without auth
		// must both be on, and the device must not restrict controls. A null device counts as
		// unrestricted, so it passes once both settings are on.
		return isDemoMode || (isFastEnter && SettingsManager.isWidgetControlWithoutAuth(context) && !hasControlsRestricted);
	}

	@Override
	public void showNeedPermissionStub(WidgetsManager widgetsManager, WidgetsManager.WidgetProvider provider, Device device, boolean canShowUpdate) {
		RemoteViews remoteViews = widgetsManager.getRemoteViews(getLayoutRes());
		Context context = getContext(provider);
        String text = context.getString(R.string.widget_small_no_permission);
		int resId;
		// With a device, the stub keeps its state image, name and icon, so only the text differs
		// from the normal view.
		if (device != null) {
            resId = getWidgetImageResIdState(context, device.getCarState(), canShowUpdate, device.isBleConnected());
            remoteViews.setTextViewText(R.id.widget_device_name, device.getAlias());
            remoteViews.setTextColor(R.id.widget_device_name, ThemeUtil.getColor(context, R.attr.widgetTextColor));
            showIcon(device.getCarState(), canShowUpdate, device.isBleConnected(), remoteViews, context);
        } else {
			resId = ThemeUtil.getResId(context, R.attr.widgetSettingsIcon);
		}

		remoteViews.setImageViewResource(R.id.widget_image, resId);
		remoteViews.setTextViewText(R.id.widget_text, text);
        remoteViews.setTextColor(R.id.widget_text, ThemeUtil.getColor(context, R.attr.widgetTextColor));

		// move to settings
		if (device != null && device.hasControlsRestricted())
            remoteViews.setOnClickPendingIntent(R.id.widget_small_layout,
                    presenter.getModel().createPendingIntentControlsRestricted(context, R.string.widget_small_no_shared_controls));
		else
			remoteViews.setOnClickPendingIntent(R.id.widget_small_layout,
                    presenter.getModel().createPendingIntent(context, SettingsActivity.class));
	}

	private Context getContext(WidgetsManager.WidgetProvider provider) {
        // Wraps the provider context with the app theme so the ThemeUtil attribute lookups in
        // every method resolve.
        return ThemeUtil.wrap(provider.getContext());
	}
}
