/* Stand-in for the Wearable Support Library's PhoneDeviceType (not served). The paired phone here is the
 * in-process Android phone app, unless a test sets another type with setPhoneDeviceType. */
package android.support.wearable.phone;

import android.content.Context;

public final class PhoneDeviceType {

    public static final int DEVICE_TYPE_ERROR_UNKNOWN = 0;
    public static final int DEVICE_TYPE_ANDROID = 1;
    public static final int DEVICE_TYPE_IOS = 2;

    private static int deviceType = DEVICE_TYPE_ANDROID;

    private PhoneDeviceType() {
    }

    public static int getPhoneDeviceType(Context context) {
        return deviceType;
    }

    /** Host-side setter (not in the library): the phone type the watch reports. */
    public static void setPhoneDeviceType(int type) {
        deviceType = type;
    }
}
