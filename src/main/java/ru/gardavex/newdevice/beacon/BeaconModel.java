/*
 * String codes saved as the wizard's "type" value, which the beacon steps compare to choose
 * per-model behaviour.
 */
package ru.gardavex.newdevice.beacon;

public class BeaconModel {

	public static final String M10_M11 = "M10";
	public static final String M12 = "M12";
	public static final String M15_M17 = "M15";
}
