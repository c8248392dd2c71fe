/*
 * Turns the theme setting from SettingsManager into styles: "1" picks the Light styles and the
 * type name "white", "2" picks the other styles and "black". Any other value keeps the context's
 * existing theme. The setUp methods call setTheme on the context, so they need to run before its
 * views are inflated. The getters resolve an attribute against the context's current theme and
 * return a fallback when it is undefined.
 */
package ru.gardavex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import ru.gardavex.R;
import ru.gardavex.settings.SettingsManager;

public class ThemeUtil {

    /**
     * Returns null for a null context or for any setting other than "1" or "2".
     */
    public static String getThemeTypeName(Context context) {
        if (context == null)
            return null;

        String theme = SettingsManager.getTheme(context);

        if ("1".equals(theme))
            return "white";
        if ("2".equals(theme))
            return "black";

        return null;
    }

    /**
     * Looks up the theme resource that the package info declares for the application and returns
     * its entry name, or null when the package lookup fails.
     */
    public static String getThemeName(Context context) {
        if (context == null)
            return null;

        PackageManager packageManager = context.getPackageManager();
        try {
            int theme = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).applicationInfo.theme;
            return context.getResources().getResourceEntryName(theme);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Unlike the setUp methods, this leaves the passed context's own theme unchanged and returns a
     * wrapper carrying the chosen style, or the same context for other settings.
     */
    public static Context wrap(Context context) {
        String theme = SettingsManager.getTheme(context);

        if ("1".equals(theme))
            return new ContextThemeWrapper(context, R.style.Theme_StarLine_Light);
        else if ("2".equals(theme))
            return new ContextThemeWrapper(context, R.style.Theme_StarLine);
        else
            return context;
    }

    public static void setUpDefaultTheme(Context context) {
        String theme = SettingsManager.getTheme(context);

        if ("1".equals(theme))
            context.setTheme(R.style.Theme_StarLine_Light);
        else if ("2".equals(theme))
            context.setTheme(R.style.Theme_StarLine);
    }

    public static void setUpFullscreenTheme(Context context) {
        String theme = SettingsManager.getTheme(context);

        if ("1".equals(theme))
            context.setTheme(R.style.Theme_StarLine_Light_Fullscreen);
        else if ("2".equals(theme))
            context.setTheme(R.style.Theme_StarLine_Fullscreen);
    }

    public static void setUpNoActionBarTheme(Context context) {
        String theme = SettingsManager.getTheme(context);

        if ("1".equals(theme))
            context.setTheme(R.style.Theme_StarLine_Light_NoActionBar);
        else if ("2".equals(theme))
            context.setTheme(R.style.Theme_StarLine_NoActionBar);
    }

    public static void setUpTranslucentDecorTheme(Context context) {
        String theme = SettingsManager.getTheme(context);

        if ("1".equals(theme))
            context.setTheme(R.style.Theme_StarLine_Light_NoActionBar_TranslucentDecor);
        else if ("2".equals(theme))
            context.setTheme(R.style.Theme_StarLine_NoActionBar_TranslucentDecor);
    }

    /**
     * Passing true to resolveAttribute follows references to the final value, so resourceId names
     * the drawable itself; returns null when the theme lacks the attribute.
     */
    public static Drawable getDrawable(Context context, int attr) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attr, typedValue, true))
            return context.getResources().getDrawable(typedValue.resourceId);

        return null;
    }

    public static Bitmap getBitmap(Context context, int attr) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attr, typedValue, true))
            return BitmapFactory.decodeResource(context.getResources(), typedValue.resourceId);

        return null;
    }

    /**
     * Returns -1 when the attribute is not defined in the current theme.
     */
    public static int getResId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attr, typedValue, true))
            return typedValue.resourceId;

        return -1;
    }

    /**
     * A color attribute may resolve to a color resource, giving a nonzero resourceId, or to a
     * literal color, where resourceId is 0 and the ARGB value sits in data. Both cases are
     * handled, and an undefined attribute returns opaque red.
     */
    public static int getColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();

        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(attr, typedValue, true)) {
            if (typedValue.resourceId != 0)
                return context.getResources().getColor(typedValue.resourceId);
            else
                return typedValue.data;
        }

        return Color.RED;
    }
}
