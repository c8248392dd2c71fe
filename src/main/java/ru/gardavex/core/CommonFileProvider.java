package ru.gardavex.core;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider (authority "&lt;package&gt;.fileprovider", paths in res/xml/core_file_paths.xml)
 * through which files are shared with other apps.
 */
public class CommonFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}
