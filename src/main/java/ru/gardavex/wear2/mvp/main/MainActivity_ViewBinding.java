/*
 * Binds MainActivity's seven annotated view fields by resource ID and clears them again on unbind,
 * in the style of ButterKnife's generated binders. Building the binder does the lookups at once,
 * and unbind is allowed a single time.
 */
package ru.gardavex.wear2.mvp.main;

import android.support.wearable.view.drawer.WearableActionDrawer;
import android.support.wearable.view.drawer.WearableDrawerLayout;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.gardavex.R;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target) {
		// Binding an activity searches the whole window through its decor view.
		this(target, target.getWindow().getDecorView());
	}

	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		// Each lookup throws if the ID is absent or the view has another type, naming the field in
		// the message.
		target.wearableDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'wearableDrawerLayout'", WearableDrawerLayout.class);
		target.wearableNavigationDrawer = Utils.findRequiredViewAsType(source, R.id.top_navigation_drawer, "field 'wearableNavigationDrawer'", WearableNavigationDrawer.class);
		target.wearableActionDrawer = Utils.findRequiredViewAsType(source, R.id.bottom_action_drawer, "field 'wearableActionDrawer'", WearableActionDrawer.class);
		target.serviceModeStub = Utils.findRequiredViewAsType(source, R.id.service_mode, "field 'serviceModeStub'", TextView.class);
		target.hijackModeStub = Utils.findRequiredViewAsType(source, R.id.hijack_mode, "field 'hijackModeStub'", TextView.class);
		target.standaloneModeStub = Utils.findRequiredViewAsType(source, R.id.standalone_mode, "field 'standaloneModeStub'", TextView.class);
		target.modesSpan = Utils.findRequiredViewAsType(source, R.id.modes_span, "field 'modesSpan'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		// A second unbind fails fast instead of nulling the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// The target reference is dropped first so the binder keeps no link to the activity.
		this.target = null;

		target.wearableDrawerLayout = null;
		target.wearableNavigationDrawer = null;
		target.wearableActionDrawer = null;
		target.serviceModeStub = null;
		target.hijackModeStub = null;
		target.standaloneModeStub = null;
		target.modesSpan = null;
	}
}
