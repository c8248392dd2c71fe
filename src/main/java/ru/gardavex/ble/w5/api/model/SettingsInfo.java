/*
 * Parcelable settings contract whose implementations report a mobile count.
 */
package ru.gardavex.ble.w5.api.model;

import android.os.Parcelable;

public interface SettingsInfo extends Parcelable {

    int getMobileCount();
}
