/*
 * Loads the profile avatar into an ImageView with Picasso from a file, a content Uri or a URL.
 * Every load uses the same stable key, placeholder and error drawable and a square size from a
 * dimension resource. Because the key is shared, invalidateAvatar clears the cached avatar
 * whatever its source. The class also turns an EXIF orientation into degrees and resolves a media
 * Uri to a file path through the content resolver.
 */
package ru.gardavex.util;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import ru.gardavex.R;

public class ImageUtil {
    public static final String AVATAR = "avatar";

    public static void invalidateAvatar(Context context) {
        Picasso.with(context).invalidate(AVATAR);
    }

    /**
     * A null file sets the default icon at once and returns without loading, so the callback is
     * not invoked.
     */
    public static void loadAvatar(final Context context, final File file, final ImageView imageView, Callback callback) {
        if (file == null) {
            imageView.setImageResource(R.drawable.ic_action_account_circle);
            return;
        }
        // Resizes to the square avatar dimension and center-crops to fill it; onlyScaleDown leaves
        // smaller images at their own size.
        Picasso.with(context).load(file)
          .stableKey(AVATAR)
          .placeholder(R.drawable.ic_action_account_circle)
          .error(R.drawable.ic_action_account_circle)
          .resizeDimen(R.dimen.profile_avatar_size, R.dimen.profile_avatar_size)
          .centerCrop()
          .onlyScaleDown()
          .into(imageView, callback);
    }

    /**
     * The rotation in degrees is applied by Picasso before display, such as a value from
     * getImageRotation; a null Uri shows the default icon and skips the callback.
     */
    public static void loadAvatar(final Context context, final Uri uri, final int rotation, final ImageView imageView, Callback callback) {
        if (uri == null) {
            imageView.setImageResource(R.drawable.ic_action_account_circle);
            return;
        }
        Picasso.with(context).load(uri)
          .stableKey(AVATAR)
          .placeholder(R.drawable.ic_action_account_circle)
          .error(R.drawable.ic_action_account_circle)
          .resizeDimen(R.dimen.profile_avatar_size, R.dimen.profile_avatar_size)
          .centerCrop()
          .rotate(rotation)
          .onlyScaleDown()
          .into(imageView, callback);
    }

    /**
     * Passes a null callback, so the caller is not told when loading ends.
     */
    public static void loadAvatar(final Context context, final String url, final ImageView imageView) {
        loadAvatar(context, url, imageView, null);
    }

    public static void loadAvatar(final Context context, final File file, final ImageView imageView) {
        loadAvatar(context, file, imageView, null);
    }

    /**
     * A null URL shows the default icon without a request and without calling the callback.
     */
    public static void loadAvatar(final Context context, final String url, final ImageView imageView, Callback callback) {
        if (url == null) {
            imageView.setImageResource(R.drawable.ic_action_account_circle);
            return;
        }
        Picasso.with(context).load(url)
          .stableKey(AVATAR)
          .placeholder(R.drawable.ic_action_account_circle)
          .error(R.drawable.ic_action_account_circle)
          .resizeDimen(R.dimen.profile_avatar_size, R.dimen.profile_avatar_size)
          .centerCrop()
          .onlyScaleDown()
          .into(imageView, callback);
    }

    /**
     * Returns clockwise degrees for the EXIF orientation; a missing tag reads as normal and gives
     * 0. Mirrored orientations also fall to 90. Any failure opening or parsing the file is printed
     * and gives 0.
     */
    public static int getImageRotation(final String path) {
        try {
            final ExifInterface imageExif = new ExifInterface(path);
            int imageRotation = 0;
            switch (imageExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                    imageRotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    imageRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    imageRotation = 270;
                    break;
                // все остальные значения ориентации считаются поворотом на 90
                default:
                    imageRotation = 90;
                    break;
            }
            return imageRotation;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the image data column from the first row only; null when there is no row.
     */
    public static String getFilePathFromUri(final Context context, Uri uri) {
        // try-with-resources accepts a null cursor and then skips close; otherwise the cursor is
        // closed on every return path.
        try (final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // The column index is looked up by name; a provider without that column gives -1 here.
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        }
    }
}
