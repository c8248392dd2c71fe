/* Stand-in for the Wearable Support Library's GridPagerAdapter (not served): rows of columns of pages for
 * GridViewPager, with the page/row background hooks and change notifications. */
package android.support.wearable.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public abstract class GridPagerAdapter {

    public static final Drawable BACKGROUND_NONE = new ColorDrawable(Color.TRANSPARENT);
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();
    private OnBackgroundChangeListener backgroundListener;

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);

    public int getCurrentColumnForRow(int row, int currentColumn) {
        return 0;
    }

    public void setCurrentColumnForRow(int row, int currentColumn) {
    }

    public void startUpdate(ViewGroup container) {
    }

    public abstract Object instantiateItem(ViewGroup container, int row, int col);

    public abstract void destroyItem(ViewGroup container, int row, int col, Object object);

    public void finishUpdate(ViewGroup container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public Drawable getBackgroundForRow(int row) {
        return BACKGROUND_NONE;
    }

    public Drawable getBackgroundForPage(int row, int column) {
        return BACKGROUND_NONE;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyRowBackgroundChanged(int row) {
        if (backgroundListener != null) {
            backgroundListener.onBackgroundChanged(row, -1);
        }
    }

    public void notifyPageBackgroundChanged(int row, int column) {
        if (backgroundListener != null) {
            backgroundListener.onBackgroundChanged(row, column);
        }
    }

    void setOnBackgroundChangeListener(OnBackgroundChangeListener listener) {
        backgroundListener = listener;
    }

    interface OnBackgroundChangeListener {
        void onBackgroundChanged(int row, int column);
    }
}
