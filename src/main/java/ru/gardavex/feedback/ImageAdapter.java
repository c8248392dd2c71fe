/*
 * Grid adapter over a growing list of image files. addItem appends a file and refreshes the grid,
 * and getView builds square thumbnail views, reusing recycled ones, and decodes each file at
 * reduced resolution every time a cell is bound.
 */
package ru.gardavex.feedback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image files attached to a feedback message, shown as thumbnails in a grid.
 */
public class ImageAdapter extends BaseAdapter {

    /**
     * Edge of each square cell in density-independent pixels, converted to pixels in getView.
     */
    private static final int THUMBNAIL_SIZE_DP = 96;
    /**
     * Decode every image at one quarter of its width and height, that is one sixteenth of the
     * pixels, to keep thumbnail memory small.
     */
    private static final int SAMPLE_SIZE = 4;

    private final Context context;
    /**
     * getItems returns this list itself, so callers see later additions and changes made through
     * it bypass notifyDataSetChanged.
     */
    private final List<File> items = new ArrayList<>();

    public ImageAdapter(final Context context) {
        this.context = context;
    }

    public void addItem(final File file) {
        items.add(file);
        // Notifying after each add makes the grid show the new thumbnail at once.
        notifyDataSetChanged();
    }

    public List<File> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public File getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled view already has its size and scale type; only new views need them set.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Dp are converted to pixels with the screen density; for example at density 2.0 a
            // cell is 96 × 2 = 192 px square.
            final int size = (int) (THUMBNAIL_SIZE_DP * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = SAMPLE_SIZE;
        // Decoding runs on the calling thread for every bind; if the file cannot be decoded,
        // decodeFile returns null and the cell shows no image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getAbsolutePath(), options));
        return imageView;
    }
}
