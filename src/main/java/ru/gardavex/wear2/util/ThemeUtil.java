/*
 * Maps the stored theme setting to a name sent to the server, a themed context, or an applied
 * theme. It also resolves theme attributes to drawables, bitmaps, resource ids and colors. The
 * theme value always comes from SettingsManager; setupTheme only saves it, and it takes effect
 * where wrap or setUpDefaultTheme reads it later.
 */
package ru.gardavex.wear2.util;

import android.content.Context;
import android.content.pm.PackageManager;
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
     * Maps light to "white" and dark to "black". Any other value, or a null context, gives null,
     * and AppUtil reports that null as the theme.
     */
    public static String getThemeTypeName(Context context) {
        if (context == null) {
            return null;
        }
        String wearTheme = SettingsManager.getTheme(context);
        if(SettingsManager.SETTINGS_APPLICATION_THEME_LIGHT.equals(wearTheme)) {
            return "white";
        }
        if(SettingsManager.SETTINGS_APPLICATION_THEME_DARK.equals(wearTheme)) {
            return "black";
        }
        return null;
    }

    /**
     * Reads the application theme declared in the manifest and returns its resource entry name. It
     * returns null when the package lookup fails.
     */
    public static String getThemeName(Context context) {
        if (context == null) {
            return null;
        }
        String theme = null;
        try {
            int themeId = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).applicationInfo.theme;
            theme = context.getResources().getResourceEntryName(themeId);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return theme;
    }

    /**
     * Returns a wrapper, so views inflated from it use the chosen style. The context is returned
     * unchanged when no known theme is stored.
     */
    public static Context wrap(Context context) {
        String theme = SettingsManager.getTheme(context);
        if(SettingsManager.SETTINGS_APPLICATION_THEME_LIGHT.equals(theme)) {
            return new ContextThemeWrapper(context, R.style.Theme_StarLine_Light);
        }
        if(SettingsManager.SETTINGS_APPLICATION_THEME_DARK.equals(theme)) {
            return new ContextThemeWrapper(context, R.style.Theme_StarLine);
        }
        return context;
    }

    /**
     * On an Activity, setTheme must run before its content view is created, or the views already
     * inflated keep the old theme.
     */
    public static void setUpDefaultTheme(Context context){
        String theme = SettingsManager.getTheme(context);
        if(SettingsManager.SETTINGS_APPLICATION_THEME_LIGHT.equals(theme)) {
            context.setTheme(R.style.Theme_StarLine_Light);
        }
        if(SettingsManager.SETTINGS_APPLICATION_THEME_DARK.equals(theme)) {
            context.setTheme(R.style.Theme_StarLine);
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        // resolveRefs true follows attribute references down to the final resource.
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return context.getResources().getDrawable(typedValue.resourceId);
        }
        return null;
    }

    public static Bitmap getBitmap(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return BitmapFactory.decodeResource(context.getResources(), typedValue.resourceId);
        }
        return null;
    }

    /**
     * Returns -1 when the current theme does not define the attribute.
     */
    public static int getResId(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            return typedValue.resourceId;
        }
        else return -1;
    }

    /**
     * An attribute that holds a literal color has resourceId 0, and its ARGB value is in data.
     * Color.RED is returned when the attribute is missing.
     */
    public static int getColor(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(resId, typedValue, true)) {
            if(typedValue.resourceId != 0) {
                return context.getResources().getColor(typedValue.resourceId);
            } else {
                return typedValue.data;
            }
        }
        return Color.RED;
    }

    /**
     * Only saves the setting. Already created contexts keep their current theme.
     */
    public static void setupTheme(Context context, String theme) {
        SettingsManager.saveTheme(context, theme);
    }
}
