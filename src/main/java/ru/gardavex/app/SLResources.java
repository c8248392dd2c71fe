/*
 * Keeps one process-wide cache of map and notification bitmaps, and maps control types to icon
 * resource ids. Each bitmap getter builds or decodes its bitmap on first use, or again after it
 * was recycled, and otherwise returns the stored object. The track pins all come from
 * createTrackPin with different sizes, colors and letters. clear() recycles and drops the cached
 * map bitmaps so the next getter call rebuilds them. The four findIcon methods hold no state and
 * return 0 for any type they do not list.
 */
package ru.gardavex.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.util.AndroidUtil;
import ru.gardavex.util.ThemeUtil;

public class SLResources {

    /** Arrow width in dp */
    public static final int ARROW_WIDTH_DP = 8;
    /** Arrow height in dp */
    public static final int ARROW_HEIGHT_DP = 8;

    /**
     * Twenty-seven packed color ints. The array is declared final, but that fixes only the
     * reference, so any caller can still overwrite entries.
     */
    public static final int[] TRACK_COLORS = {
        -15166500, -820959, -2156512,
        -15704430, -12200466, -8495791, -14246606,
        -4705375, -15778424, -18133, -7137264,
        -5060132, -3299992, -13801433, -931889,
        -10601157, -2035255, -12898170, -137653,
        -10304420, -162428, -14990597, -14233143,
        -372340, -12180323, -4760742, -9733567
    };

    /**
     * Built lazily by getArrow. It stays null until that method is called with non-null Resources.
     */
    private Bitmap arrow;
    private Bitmap carPin;
    private Bitmap trackerPin;
    /**
     * The two wear notification backgrounds are not touched by clear(), so they stay cached until
     * something outside clear() recycles them.
     */
    private Bitmap wearNotifBgDone;
    private Bitmap wearNotifBgError;

    private Bitmap startPin;
    private Bitmap parkingPin;
    private Bitmap finishPin;
    private Bitmap unshadowFinishPin;
    /**
     * The unshadowed pins share the letters of startPin and finishPin, but use the theme's
     * colorPrimary and a zero shadow radius.
     */
    private Bitmap unshadowStartPin;

    /**
     * Private, so the only instance is the one created in InstanceHolder.
     */
    private SLResources() {
    }

    /**
     * The holder class is initialized by the JVM on first access, so the instance is created once,
     * on the first call here and not when SLResources loads.
     */
    public static SLResources getInstance() {
        return SLResources.InstanceHolder.INSTANCE;
    }

    /**
     * Returns the cached arrow, drawing a new one only when none exists or the old one was
     * recycled. With null resources nothing is drawn and the current field is returned as is,
     * which may be null or a recycled bitmap.
     */
    public Bitmap getArrow(Resources resources) {
        boolean isCreateable = (this.arrow == null) || arrow.isRecycled();

        if ((resources != null) && isCreateable) {
            // Converts dp to pixels with the display density. For example, at density 2.0 both
            // sides become 16 px.
            float arrowWidth = ARROW_WIDTH_DP * resources.getDisplayMetrics().density;
            float arrowHeight = ARROW_HEIGHT_DP * resources.getDisplayMetrics().density;

            // Math.round returns an int, which is widened back to float, so the sizes are whole
            // pixels before the center and path points are worked out. At density 1.33, 10.64
            // becomes 11 and the center becomes 5.5.
            arrowWidth = Math.round(arrowWidth);
            arrowHeight = Math.round(arrowHeight);

            float arrowCenter = arrowWidth * .5f;

            Paint arrowPainter = new Paint();
            arrowPainter.setDither(true);
            arrowPainter.setColor(Color.WHITE);
            arrowPainter.setStyle(Paint.Style.FILL);
            arrowPainter.setAntiAlias(true);

            // ARGB_8888 keeps the transparent area around the triangle, so only the white shape
            // shows when drawn over a map.
            arrow = Bitmap.createBitmap(Math.round(arrowWidth), Math.round(arrowHeight), Bitmap.Config.ARGB_8888);

            Canvas arrowCanvas = new Canvas(arrow);

            // Traces a chevron pointing up. At 16 px: apex (8,0), bottom-right (16,16), inner
            // notch (8,10) because 16*5/8 is 10, bottom-left (0,16), then back to the apex.
            Path path = new Path();
            path.moveTo(arrowCenter, .0f);
            path.lineTo(arrowCenter + arrowCenter, .0f + arrowHeight);
            path.lineTo(arrowCenter, .0f + arrowHeight * 5 / 8);
            path.lineTo(arrowCenter - arrowCenter, .0f + arrowHeight);
            path.close();

            arrowCanvas.drawPath(path, arrowPainter);
        }

        return arrow;
    }

    /**
     * Decodes the pin_mycar drawable once and reuses it. A null context returns whatever is
     * cached, possibly null.
     */
    public Bitmap getCarPin(Context context) {
        boolean isCreateable = (this.carPin == null) || carPin.isRecycled();

        if ((context != null) && isCreateable) {
            Resources res = context.getResources();

            // BitmapFactory picks the density-matching variant of the drawable, so the size
            // depends on the device.
            carPin = BitmapFactory.decodeResource(res, R.drawable.pin_mycar);
        }

        return carPin;
    }

    /**
     * Same lazy pattern as getCarPin, for the ic_tracker_map drawable.
     */
    public Bitmap getTrackerPin(Context context) {
        boolean isCreateable = (this.trackerPin == null) || trackerPin.isRecycled();

        if (context != null && isCreateable) {
            Resources resources = context.getResources();

            trackerPin = BitmapFactory.decodeResource(resources, R.drawable.ic_tracker_map);
        }

        return trackerPin;
    }

    /**
     * Makes a solid square of one opaque color. Unlike the map bitmaps, it survives clear().
     */
    public Bitmap getWearNotifBgDone(Context context) {
        boolean isCreateable = (this.wearNotifBgDone == null) || wearNotifBgDone.isRecycled();

        if ((context != null) && isCreateable) {
            // The square is 40 dp per side; at density 2.0 that is 80 by 80 px.
            float edge = 40 * context.getResources().getDisplayMetrics().density;

            // RGB_565 has no alpha channel, which fits a fully opaque fill and takes half the
            // memory of ARGB_8888.
            wearNotifBgDone = Bitmap.createBitmap
                    (Math.round(edge), Math.round(edge), Bitmap.Config.RGB_565);
            Canvas notifCanvas = new Canvas(wearNotifBgDone);
            notifCanvas.drawColor(0xFF3FC57E);
        }

        return wearNotifBgDone;
    }

    /**
     * Same as getWearNotifBgDone, but filled with a different color.
     */
    public Bitmap getWearNotifBgError(Context context) {
        boolean isCreateable = (this.wearNotifBgError == null) || wearNotifBgError.isRecycled();

        if ((context != null) && isCreateable) {
            float edge = 40 * context.getResources().getDisplayMetrics().density;

            wearNotifBgError = Bitmap.createBitmap
                    (Math.round(edge), Math.round(edge), Bitmap.Config.RGB_565);
            Canvas notifCanvas = new Canvas(wearNotifBgError);
            notifCanvas.drawColor(0xFFD94B3F);
        }

        return wearNotifBgError;
    }

    /**
     * Start marker: an 18 dp pin with a 14 dp circle and the letter A, in the starline_blue color
     * resource.
     */
    public Bitmap getStartPin(Context context) {
        boolean isCreateable = (startPin == null) || startPin.isRecycled();

        if ((context != null) && isCreateable) {
            Resources res = context.getResources();
            int circleBg = res.getColor(R.color.starline_blue);
            // The 4 dp gap between sizeDp and circleSizeDp becomes the shadow blur radius inside
            // createTrackPin.
            startPin = createTrackPin(context, circleBg, 18.0F, 14.0F, "A");
        }

        return startPin;
    }

    /**
     * Parking marker: smaller, 14 dp with a 10 dp circle, and a null symbol so no letter is drawn.
     */
    public Bitmap getParkingPin(Context context) {
        boolean isCreateable = (parkingPin == null) || parkingPin.isRecycled();

        if ((context != null) && isCreateable) {
            Resources res = context.getResources();
            int circleBg = res.getColor(R.color.starline_blue);
            parkingPin = createTrackPin(context, circleBg, 14.0F, 10.0F, null);
        }

        return parkingPin;
    }

    /**
     * Finish marker: the same geometry as the start pin, but with the letter B.
     */
    public Bitmap getFinishPin(Context context) {
        boolean isCreateable = (finishPin == null) || finishPin.isRecycled();

        if ((context != null) && isCreateable) {
            Resources res = context.getResources();
            int circleBg = res.getColor(R.color.starline_blue);
            finishPin = createTrackPin(context, circleBg, 18.0F, 14.0F, "B");
        }

        return finishPin;
    }

    /**
     * Equal sizeDp and circleSizeDp give a shadow radius of 0, and Paint.setShadowLayer with
     * radius 0 removes the shadow. The color comes from the current theme's colorPrimary.
     */
    public Bitmap getUnshadowStartPin(Context context) {
        boolean isCreateable = (unshadowStartPin == null) || unshadowStartPin.isRecycled();

        if ((context != null) && isCreateable) {
            int circleBg = ThemeUtil.getColor(context,R.attr.colorPrimary);
            unshadowStartPin = createTrackPin(context, circleBg, 14.0F, 14.0F, "A");
        }

        return unshadowStartPin;
    }

    /**
     * Stored in unshadowFinishPin; the counterpart of getUnshadowStartPin with the letter B.
     */
    public Bitmap getUnshadowEndPin(Context context) {
        boolean isCreateable = (unshadowFinishPin == null) || unshadowFinishPin.isRecycled();

        if ((context != null) && isCreateable) {
            int circleBg = ThemeUtil.getColor(context,R.attr.colorPrimary);
            unshadowFinishPin = createTrackPin(context, circleBg, 14.0F, 14.0F, "B");
        }

        return unshadowFinishPin;
    }

    @NonNull
    private Bitmap createTrackPin(Context context, int circleBg, float sizeDp, float circleSizeDp, String symbol) {
        Resources res = context.getResources();
        float density = res.getDisplayMetrics().density;

        float sizePx = sizeDp * density;
        float circleSizePx = circleSizeDp * density;
        // The bitmap side is twice the outer radius, so the circle plus its shadow fit around the
        // center. At density 2.0 and 18 dp, sizePx is 36 and the bitmap is 72 by 72 px.
        float size = sizePx * 2;

        float bitmapWidth = Math.round(size);
        float bitmapHeight = Math.round(size);

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setDither(true);
        circlePaint.setColor(circleBg);
        circlePaint.setStyle(Paint.Style.FILL);
        // The blur radius equals the margin between the circle and the bitmap edge, so the shadow
        // fills that margin without being clipped. For the start pin at density 2.0 this is 36 -
        // 28 = 8 px.
        circlePaint.setShadowLayer(sizePx - circleSizePx, 0.0f, 0.0f, Color.BLACK);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // The text size is in sp, so it follows the user's font scale while the circle follows
        // density only.
        textPaint.setTextSize(AndroidUtil.spToPx(res, 20.0F));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Bitmap bitmap = Bitmap.createBitmap(Math.round(bitmapWidth), Math.round(bitmapHeight), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);

        // The circle is centered at (sizePx, sizePx), the middle of the bitmap.
        bitmapCanvas.drawCircle(sizePx, sizePx, circleSizePx, circlePaint);
        if (null != symbol) {
            // drawText takes the left end of the baseline, so the letter is moved 6 dp left and
            // its baseline 7 dp down from the center to sit roughly in the middle of the circle.
            bitmapCanvas.drawText(symbol, sizePx - AndroidUtil.dpToPx(res, 6.0F), sizePx + AndroidUtil.dpToPx(res, 7.0F), textPaint);
        }
        return bitmap;
    }


    /**
     * Resolves the enabled icon for a control type through a theme attribute, so the drawable can
     * change with the active theme.
     */
    public int findIconEnabled(Context context, Control.Type type) {
        // A switch on an enum throws NullPointerException for a null type, before any case is
        // tried.
        switch (type) {
            case IGN:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgn);
            case PANIC:
                return ThemeUtil.getResId(context,R.attr.carControlIconPanic);
            case CALL:
                return ThemeUtil.getResId(context,R.attr.carControlIconCall);
            case ARM:
            // Silent variants share the icon of their regular control, as do DVR_CONTROL with OUT
            // and the SILENT_ARM_STOP/START pairs below.
            case SILENT_ARM_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconArm);
            case POKE:
                return ThemeUtil.getResId(context,R.attr.carControlIconPoke);
            case OUT:
            case DVR_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconOut);
            case HIJACK:
                return ThemeUtil.getResId(context,R.attr.carControlIconHijack);
            case VALET:
                return ThemeUtil.getResId(context,R.attr.carControlIconValet);
            case REBOOT:
                return ThemeUtil.getResId(context,R.attr.carControlIconReboot);
            case ARM_STOP:
            case SILENT_ARM_STOP:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmStop);
            case ARM_START:
            case SILENT_ARM_START:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmStart);
            case SHOCK_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconShockBpass);
            case GSM_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconGsmControl);
            case H_FREE:
                return ThemeUtil.getResId(context,R.attr.carControlIconHFree);
            case ADD_SENS_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconAddSensBpass);
            case TILT_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconTiltBpass);
            case IGN_STOP:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnStop);
            case IGN_START:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnStart);
            case WEBASTO:
                return ThemeUtil.getResId(context,R.attr.carControlIconWebasto);
            case DISARM_TRUNK:
                return ThemeUtil.getResId(context,R.attr.carControlIconDisarmTrunk);
            case GET_BALANCE:
                return ThemeUtil.getResId(context,R.attr.carControlIconGetBalance);
            case LOCK:
                return ThemeUtil.getResId(context,R.attr.carControlIconLock);
            case UPDATE_POSITION:
                return ThemeUtil.getResId(context,R.attr.carControlIconPosition);
        }
        // Types not listed fall through to 0, a value Android never assigns as a resource id, so
        // callers can treat it as "no icon".
        return 0;
    }

    /**
     * Unlike the other three lookups, this returns fixed drawable ids that do not depend on the
     * theme, and context is not read. Types are grouped the same way as in findIconEnabled.
     */
    public int findIconDisabled(Context context, Control.Type type) {
        switch (type) {
            case IGN:
                return R.drawable.car_control_icon_ign_off_disable;
            case PANIC:
                return R.drawable.car_control_icon_panic_off_disable;
            case CALL:
                return R.drawable.car_control_icon_call_off_disable;
            case ARM:
            case SILENT_ARM_CONTROL:
                return R.drawable.car_control_icon_arm_off_disable;
            case POKE:
                return R.drawable.car_control_icon_poke_off_disable;
            case OUT:
            case DVR_CONTROL:
                return R.drawable.car_control_icon_out_off_disable;
            case HIJACK:
                return R.drawable.car_control_icon_hijack_off_disable;
            case VALET:
                return R.drawable.car_control_icon_valet_off_disable;
            case REBOOT:
                return R.drawable.car_control_icon_reboot_off_disable;
            case ARM_STOP:
            case SILENT_ARM_STOP:
                return R.drawable.car_control_icon_arm_stop_off_disable;
            case ARM_START:
            case SILENT_ARM_START:
                return R.drawable.car_control_icon_arm_start_off_disable;
            case SHOCK_BPASS:
                return R.drawable.car_control_icon_shock_bpass_off_disable;
            case GSM_CONTROL:
                return R.drawable.car_control_icon_gsm_control_off_disable;
            case H_FREE:
                return R.drawable.car_control_icon_hfree_off_disable;
            case ADD_SENS_BPASS:
                return R.drawable.car_control_add_sens_bpass_out_off_disable;
            case TILT_BPASS:
                return R.drawable.car_control_icon_tilt_bpass_off_disable;
            case IGN_STOP:
                return R.drawable.car_control_icon_ign_stop_off_disable;
            case IGN_START:
                return R.drawable.car_control_icon_ign_start_off_disable;
            case WEBASTO:
                return R.drawable.car_control_icon_webasto_off_disable;
            case DISARM_TRUNK:
                return R.drawable.car_control_icon_disarm_trunk_off_disable;
            case GET_BALANCE:
                return R.drawable.car_control_icon_getbalance_off_disable;
            case LOCK:
                return R.drawable.car_control_icon_lock_off_disable;
            case UPDATE_POSITION:
                return R.drawable.car_control_icon_get_position_disable;
        }
        return 0;
    }

    /**
     * Theme-attribute lookup for the "on" state, with the same type grouping and 0 fallback as
     * findIconEnabled.
     */
    public int findIconOn(Context context, Control.Type type) {
        switch (type) {
            case IGN:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnOn);
            case PANIC:
                return ThemeUtil.getResId(context,R.attr.carControlIconPanicOn);
            case CALL:
                return ThemeUtil.getResId(context,R.attr.carControlIconCallOn);
            case ARM:
            case SILENT_ARM_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmOn);
            case POKE:
                return ThemeUtil.getResId(context,R.attr.carControlIconPokeOn);
            case OUT:
            case DVR_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconOutOn);
            case HIJACK:
                return ThemeUtil.getResId(context,R.attr.carControlIconHijackOn);
            case VALET:
                return ThemeUtil.getResId(context,R.attr.carControlIconValetOn);
            case REBOOT:
                return ThemeUtil.getResId(context,R.attr.carControlIconRebootOn);
            case ARM_STOP:
            case SILENT_ARM_STOP:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmStopOn);
            case ARM_START:
            case SILENT_ARM_START:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmStartOn);
            case SHOCK_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconShockBpassOn);
            case GSM_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconGsmControlOn);
            case H_FREE:
                return ThemeUtil.getResId(context,R.attr.carControlIconHFreeOn);
            case ADD_SENS_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconAddSensBpassOn);
            case TILT_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconTiltBpassOn);
            case IGN_STOP:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnStopOn);
            case IGN_START:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnStartOn);
            case WEBASTO:
                return ThemeUtil.getResId(context,R.attr.carControlIconWebastoOn);
            case DISARM_TRUNK:
                return ThemeUtil.getResId(context,R.attr.carControlIconDisarmTrunkOn);
            case GET_BALANCE:
                return ThemeUtil.getResId(context,R.attr.carControlIconGetBalanceOn);
            case LOCK:
                return ThemeUtil.getResId(context,R.attr.carControlIconLockOn);
            case UPDATE_POSITION:
                return ThemeUtil.getResId(context,R.attr.carControlIconPositionOn);
        }
        return 0;
    }

    /**
     * Theme-attribute lookup for the "off" state, with the same type grouping and 0 fallback as
     * findIconEnabled.
     */
    public int findIconOff(Context context, Control.Type type) {
        switch (type) {
            case IGN:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnOff);
            case PANIC:
                return ThemeUtil.getResId(context,R.attr.carControlIconPanicOff);
            case CALL:
                return ThemeUtil.getResId(context,R.attr.carControlIconCallOff);
            case ARM:
            case SILENT_ARM_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmOff);
            case POKE:
                return ThemeUtil.getResId(context,R.attr.carControlIconPokeOff);
            case OUT:
            case DVR_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconOutOff);
            case HIJACK:
                return ThemeUtil.getResId(context,R.attr.carControlIconHijackOff);
            case VALET:
                return ThemeUtil.getResId(context,R.attr.carControlIconValetOff);
            case REBOOT:
                return ThemeUtil.getResId(context,R.attr.carControlIconRebootOff);
            case ARM_STOP:
            case SILENT_ARM_STOP:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmStopOff);
            case ARM_START:
            case SILENT_ARM_START:
                return ThemeUtil.getResId(context,R.attr.carControlIconArmStartOff);
            case SHOCK_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconShockBpassOff);
            case GSM_CONTROL:
                return ThemeUtil.getResId(context,R.attr.carControlIconGsmControlOff);
            case H_FREE:
                return ThemeUtil.getResId(context,R.attr.carControlIconHFreeOff);
            case ADD_SENS_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconAddSensBpassOff);
            case TILT_BPASS:
                return ThemeUtil.getResId(context,R.attr.carControlIconTiltBpassOff);
            case IGN_STOP:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnStopOff);
            case IGN_START:
                return ThemeUtil.getResId(context,R.attr.carControlIconIgnStartOff);
            case WEBASTO:
                return ThemeUtil.getResId(context,R.attr.carControlIconWebastoOff);
            case DISARM_TRUNK:
                return ThemeUtil.getResId(context,R.attr.carControlIconDisarmTrunkOff);
            case GET_BALANCE:
                return ThemeUtil.getResId(context,R.attr.carControlIconGetBalanceOff);
            case LOCK:
                return ThemeUtil.getResId(context,R.attr.carControlIconLockOff);
            case UPDATE_POSITION:
                return ThemeUtil.getResId(context,R.attr.carControlIconPositionOff);
        }
        return 0;
    }

    /**
     * Recycles the eight cached map bitmaps, then nulls their fields. A getter called afterwards
     * rebuilds its bitmap, given a non-null context or resources. Anyone still holding a returned
     * bitmap must stop drawing it, because recycled bitmaps cannot be drawn.
     */
    public void clear() {
        if (arrow != null) {
            arrow.recycle();
        }
        if (carPin != null) {
            carPin.recycle();
        }
        if (trackerPin != null) {
            trackerPin.recycle();
        }
        if (startPin != null) {
            startPin.recycle();
        }
        if (parkingPin != null) {
            parkingPin.recycle();
        }
        if (finishPin != null) {
            finishPin.recycle();
        }
        if (unshadowStartPin != null) {
            unshadowStartPin.recycle();
        }
        if (unshadowFinishPin != null) {
            unshadowFinishPin.recycle();
        }

        // Nulling the fields after recycling makes the getters see null rather than a recycled
        // object; either case would trigger a rebuild.
        arrow = null;
        carPin = null;
        trackerPin = null;
        startPin = null;
        parkingPin = null;
        finishPin = null;
        unshadowStartPin = null;
        unshadowFinishPin = null;
    }

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, inside
     * getInstance.
     */
    private static class InstanceHolder {
        private static final SLResources INSTANCE = new SLResources();
    }
}
