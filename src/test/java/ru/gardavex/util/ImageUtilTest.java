/*
 * Registers Images under a test authority; it is a ContentProvider whose query returns the static
 * cursor the test sets. Each test then calls ImageUtil.getFilePathFromUri with a content URI under
 * that authority. With one row in the DATA column the path is returned; with no rows the result is
 * null. In both cases the cursor must be closed afterwards.
 */
package ru.gardavex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reading an image's file path from a content provider's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUtilTest {

    /**
     * Any content URI under this authority reaches Images, whose query ignores the path.
     */
    private static final String AUTHORITY = "ru.gardavex.test.images";

    @Before
    public void setUp() {
        // create with the authority registers the provider with the content resolver, so
        // ImageUtil's query reaches it.
        Robolectric.buildContentProvider(Images.class).create(AUTHORITY);
    }

    @Test
    public void readsThePathAndClosesTheCursor() {
        Images.cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
        Images.cursor.addRow(new Object[]{"/sdcard/DCIM/1.jpg"});

        assertEquals("/sdcard/DCIM/1.jpg", ImageUtil.getFilePathFromUri(RuntimeEnvironment.getApplication(),
                Uri.parse("content://" + AUTHORITY + "/1")));
        assertTrue(Images.cursor.isClosed());
    }

    @Test
    public void anImageThatIsGoneGivesNoPath() {
        // The cursor has the DATA column but no row, as for an image that is gone.
        Images.cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});

        assertNull(ImageUtil.getFilePathFromUri(RuntimeEnvironment.getApplication(),
                Uri.parse("content://" + AUTHORITY + "/2")));
        assertTrue(Images.cursor.isClosed());
    }

    public static class Images extends ContentProvider {
        /**
         * Static so each test can set it before the call; every test assigns a new cursor, so none
         * carries over.
         */
        static MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }
        /**
         * All query arguments are ignored; the answer is whatever cursor the test last set.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return cursor; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }
}
