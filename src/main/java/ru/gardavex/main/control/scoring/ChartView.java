/*
 * Draws a bar chart of percentage items in which every item gets an equal-width sector holding a
 * rounded bar whose height scales with its value out of 100, a short label under it and a dashed
 * horizontal line at the average value. Above the bars a title and a large percent subtitle
 * describe the tapped bar or, with no tap selection, the last bar whose value is above zero.
 * updateChartData swaps in new items and resets the selection and paths, and onDraw recomputes all
 * geometry from the current view size on every frame. Releasing a tap over a bar sets
 * selectedIndex and redraws, and an ObjectAnimator grows the bars by driving heightCoef from 0 to
 * 1.
 */
package ru.gardavex.main.control.scoring;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.ArrayList;
import java.util.List;

import ru.gardavex.R;

/**
 * Diagram view class (using Path, RectF)
 */
public class ChartView extends View {
    public static final String TAG = "ChartView";

    /**
     * Width in raw pixels of the dashed average line; unlike the sizes below, it is not converted
     * from dp.
     */
    private static final int STROKE_WIDTH = 3;
    private static final int DELAY_MILLIS = 10;
    /**
     * TEXT_PADDING through LEFT_HEADER_PADDING, together with the text sizes and dash intervals,
     * are dp values converted to pixels in init.
     */
    private static final int TEXT_PADDING = 20;
    private static final int TEXT_SIZE = 12;
    /**
     * Sector width divides the view width by at least this many, so short lists keep narrow bars;
     * for example, 3 items on a 700 px view give 700 / 7 = 100 px sectors.
     */
    private static final int MIN_ITEM_COUNT = 7;
    private static final int TITLE_TEXT_SIZE = 18;
    private static final int SUBTITLE_TEXT_SIZE = 55;
    private static final int EMPTY_DATA_TEXT_PADDING = 120;
    private static final int TITLE_PADDING = 25;
    private static final int SUBTITLE_PADDING = 90;
    private static final int LEFT_HEADER_PADDING = 10;
    private static final float TEXT_DELTA = 0.5f;
    /**
     * Each bar spans from 0.25 to 0.75 of its sector's width, so it is half the sector wide and
     * centred in it.
     */
    private static final float RIGHT_DELTA = 0.75f;
    private static final float LEFT_DELTA = 0.25f;
    /**
     * The tap zone extends each bar by secWidth / 6 on both sides, which is about 16 px for a 100
     * px sector.
     */
    private static final int TOUCH_DELTA = 6;
    private static final String PERCENT = "%";
    /**
     * The animator finds setHeightCoef and getHeightCoef through this name, so renaming either
     * method stops the animation.
     */
    private static final String PROPERTY_NAME = "heightCoef";
    /**
     * These are the dash-on and dash-off lengths, in dp, of the average line.
     */
    private static final float INTERVAL_FROM = 3;
    private static final float INTERVAL_TO = 1;
    private static final long CHART_ANIM_DURATION = 400;
    /**
     * Item values are percents, and a value of 100 fills the whole plot height computed in
     * drawChart.
     */
    private static final float MAX_VALUE = 100f;

    /**
     * updateChartData allocates one RectF and one Path per item, and they are reused on every
     * draw; drawChart indexes them by item position, so their length must match items.
     */
    private RectF rectFs[];
    private Path paths[];

    private Paint textPaint;
    private Paint datePaint;
    private Paint chartPaint;
    private TextPaint emptyDataPaint;
    private Paint selectedChartPaint;
    private Paint percentPaint;
    private Paint medianPaint;

    /**
     * These are the header texts drawn at the end of every frame; getLastNotEmptyIndex, drawChart
     * and handleActionUp rewrite them while drawing or on a tap.
     */
    private String title;
    private String subtitle;
    private String text;
    /**
     * The bounds are measured once in init from sample strings, and only their heights are used
     * for vertical layout.
     */
    private Rect titleBounds;
    private Rect subtitleBounds;
    private Rect textBounds;
    /**
     * A value of -1 means no tap selection, in which case the last bar with a nonzero value is
     * highlighted instead.
     */
    private int selectedIndex = -1;

    private float textSize;
    private int titlePadding;
    private int subtitlePadding;
    private float interval_from;
    private float interval_to;
    private int emptyDataTextPadding;
    private int leftHeaderPadding;
    private Path medianPath;
    /**
     * This is a percent from 0 to 100 that sets the height of the dashed line.
     */
    private double avgValue;
    private int emptyChartColor;
    private int textPadding;
    private ObjectAnimator animator;

    /**
     * This scale factor from 0 to 1 multiplies bar heights above their minimum; on HONEYCOMB and
     * later it stays 0, leaving only the minimum-height stubs, until the animator runs.
     */
    private float heightCoef;

    private List<Item> items = new ArrayList<>();

    public ChartView(Context context) {
        super(context);
        init(context);

    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        titleBounds = new Rect();
        subtitleBounds = new Rect();
        textBounds = new Rect();

        // Every size is converted from dp to pixels for the current display density.
        float titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                TITLE_TEXT_SIZE, getResources().getDisplayMetrics());
        float subtitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SUBTITLE_TEXT_SIZE, getResources().getDisplayMetrics());
        titlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                TITLE_PADDING, context.getResources().getDisplayMetrics());
        subtitlePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                SUBTITLE_PADDING, context.getResources().getDisplayMetrics());
        emptyDataTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                EMPTY_DATA_TEXT_PADDING, context.getResources().getDisplayMetrics());
        leftHeaderPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                LEFT_HEADER_PADDING, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TEXT_PADDING,
                context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                TEXT_SIZE, getResources().getDisplayMetrics());
        interval_from = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                INTERVAL_FROM, getResources().getDisplayMetrics());
        interval_to = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                INTERVAL_TO, getResources().getDisplayMetrics());
        emptyChartColor = getResources().getColor(R.color.scoring_empty_chart_color);

        // The animator calls setHeightCoef from 0 to 1 over 400 ms; below HONEYCOMB there is no
        // animator, so heightCoef is fixed at 1 and bars appear at full height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator = new ObjectAnimator();
            animator.setPropertyName(PROPERTY_NAME);
            animator.setDuration(CHART_ANIM_DURATION);
            animator.setFloatValues(0f, 1f);
            animator.setTarget(this);
            animator.setInterpolator(new FastOutSlowInInterpolator());
        } else {
            heightCoef = 1;
        }

        textPaint = new Paint();
        datePaint = new Paint();
        chartPaint = new Paint();
        emptyDataPaint = new TextPaint();
        selectedChartPaint = new Paint();
        percentPaint = new Paint();
        medianPaint = new Paint();

        textPaint.setColor(getResources().getColor(R.color.chartDateColor));
        textPaint.setTextSize(textSize);

        // The bar colour comes from the theme's chartColor attribute; if that does not resolve,
        // the paint keeps its default colour.
        setChartColor(chartPaint);
        chartPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectedChartPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        datePaint.setColor(getResources().getColor(R.color.chartDateColor));
        datePaint.setTextSize(titleTextSize);

        emptyDataPaint.setColor(getResources().getColor(R.color.starline_blue));
        emptyDataPaint.setTextAlign(Paint.Align.LEFT);
        emptyDataPaint.setTextSize(titleTextSize);

        percentPaint.setTextSize(subtitleTextSize);
        percentPaint.setColor(emptyChartColor);

        medianPaint.setColor(Color.LTGRAY);
        medianPaint.setStrokeWidth(STROKE_WIDTH);
        medianPaint.setStyle(Paint.Style.STROKE);

        // The dash pattern is interval_from pixels drawn and then interval_to pixels skipped.
        float[] intervals = new float[]{interval_from, interval_to};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0);
        medianPaint.setPathEffect(dashPathEffect);

        // The sample strings only supply text heights for layout; clearTitle blanks them right
        // away, so no header shows until data is drawn.
        title = "title";
        subtitle = "subtitle";
        text = "text";
        datePaint.getTextBounds(title, 0, title.length(), titleBounds);
        percentPaint.getTextBounds(subtitle, 0, subtitle.length(), subtitleBounds);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        clearTitle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This call comes first because, when every value is zero, it sets the range header;
        // drawChart may then overwrite the header for the last nonzero bar, and the header is
        // drawn last so it shows those changes in this same frame.
        int lastNotEmptyIndex = getLastNotEmptyIndex(items);

        drawChartText(canvas);
        drawChart(canvas, lastNotEmptyIndex);
        // The average line is drawn only when some value is above zero; otherwise the empty-data
        // message takes its place.
        if (lastNotEmptyIndex != -1) {
            drawAvgValue(canvas);
        } else {
            drawEmptyDataText(canvas);
        }
        canvas.drawText(title, leftHeaderPadding, titlePadding, datePaint);
        canvas.drawText(subtitle, leftHeaderPadding, subtitlePadding, percentPaint);
    }

    /**
     * Labels are drawn left to right on the bottom padding line, each centred under its bar, and a
     * label is skipped when it would overlap the previously drawn one.
     */
    private void drawChartText(Canvas canvas) {
        if (items != null && items.size() > 0
                ) {
            int top = getHeight() - getPaddingBottom();

            float secWidth = calcSectorWidth();
            int size = items.size();
            int lastIndex = size - 1;
            float start = 0;
            float finishLast = calcDescStartX(lastIndex, secWidth);
            for (int i = 0; i < size; i++) {
                String desc = items.get(i).getDescShort();
                float textWidth = textPaint.measureText(desc);
                float center = calcBarCenterX(i, secWidth);
                center -= textWidth / 2;
                float finish = center + textWidth;
                // Skip a label that starts before the right edge of the last drawn label or that
                // would cross the start of the final label; the final label itself is never
                // dropped for the second reason.
                boolean noWay = start >= center || (finish > finishLast && i != lastIndex);
                if (noWay)
                    continue;
                else {
                    canvas.drawText(desc, center, top, textPaint);
                    start = finish;
                }
            }
        }
    }

    private float calcDescStartX(int index, float secWidth) {
        String desc = items.get(index).getDescShort();
        float textWidth = textPaint.measureText(desc);
        float center = calcBarCenterX(index, secWidth);
        return center - textWidth / 2;
    }

    /**
     * For example, with left padding 0 and a 100 px sector, index 2 gives 200 + 50 = 250.
     */
    private float calcBarCenterX(int index, float secWidth) {
        float start = getPaddingLeft() + secWidth * index;
        return start + secWidth / 2;
    }

    private void drawChart(Canvas canvas, int lastNotEmptyIndex) {
        if (items != null) {

            // within is the pixel height that a value of 100 adds; for example, height 800, title
            // 40, subtitle 110, subtitlePadding 240, label text 30, textPadding 50 and bottom
            // padding 0 give within 330 and bottom 720.
            int height = getHeight();
            int within = height - titleBounds.height() - subtitleBounds.height() - subtitlePadding;
            int intervalTexts = textBounds.height() + textPadding + getPaddingBottom();
            within -= intervalTexts;
            float bottom = getHeight() - intervalTexts;
            float secWidth = calcSectorWidth();

            // A bar's corner radius is half its width, so a zero-value bar, which is exactly
            // barWidth tall, is drawn as a circle, and every bar is at least that tall.
            float barWidth = secWidth / 2;
            float radius = barWidth / 2;

            float start = getPaddingLeft() + secWidth * LEFT_DELTA;
            float finish = getPaddingLeft() + secWidth * RIGHT_DELTA;

            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                float top = 0;

                if (item.getValue() == 0) {
                    top = bottom - barWidth;
                } else {
                    // For example, value 50, within 330, barWidth 50 and heightCoef 1 give top =
                    // 720 - 50 - 165 = 505.
                    top = bottom - barWidth - heightCoef * (item.getValue() * within / MAX_VALUE);
                }

                // The selected bar uses selectedChartPaint, whose colour handleActionUp set on the
                // tap.
                if (i == selectedIndex) {
                    rectFs[i].set(start, top, finish, bottom);
                    paths[i].reset();
                    paths[i].addRoundRect(rectFs[i], radius, radius, Path.Direction.CW);
                    canvas.drawPath(paths[i], selectedChartPaint);
                } else {
                    // With no tap selection, the last nonzero bar lends its colour to both the bar
                    // and the percent text, and its long description and value become the header.
                    boolean lastUnselectedItem = (i == lastNotEmptyIndex) && (selectedIndex == -1);
                    if (lastUnselectedItem) {
                        percentPaint.setColor(item.getColor());
                        selectedChartPaint.setColor(item.getColor());
                        rectFs[i].set(start, top, finish, bottom);
                        paths[i].reset();
                        paths[i].addRoundRect(rectFs[i], radius, radius, Path.Direction.CW);
                        title = item.getDescLong();
                        subtitle = String.valueOf(item.getValue()) + PERCENT;
                        canvas.drawPath(paths[i], selectedChartPaint);
                    } else {
                        rectFs[i].set(start, top, finish, bottom);
                        paths[i].reset();
                        paths[i].addRoundRect(rectFs[i], radius, radius, Path.Direction.CW);
                        canvas.drawPath(paths[i], chartPaint);
                    }
                }
                // The bar edges step one sector to the right for the next item.
                start += secWidth;
                finish += secWidth;
            }
        }
    }

    private void drawAvgValue(Canvas canvas) {
        // medianPath stays null until updateChartData runs, so no line is drawn before data
        // arrives.
        if (medianPath != null) {
            medianPath.reset();
            float valueY = calcAvgValueY();
            medianPath.moveTo(0, valueY);
            medianPath.lineTo(getWidth(), valueY);
            canvas.drawPath(medianPath, medianPaint);
        }
    }

    /**
     * This uses the same within and bottom as drawChart, lifted by half a sector (the bar width),
     * so the line meets the top of a full-height bar whose value equals the average; it is not
     * scaled by heightCoef.
     */
    private float calcAvgValueY() {
        float top;
        float secWidth = calcSectorWidth();
        top = secWidth / 2.0f;
        int height = getHeight();
        int within = height - titleBounds.height() - subtitleBounds.height() - subtitlePadding;
        int intervalTexts = textBounds.height() + textPadding + getPaddingBottom();
        within -= intervalTexts;
        // The int cast truncates the value part; for example, within 330 and average 50 add 165
        // px.
        top += (int) (within * avgValue / MAX_VALUE);
        return height - intervalTexts - top;
    }

    /**
     * The scan runs from the end and returns the last index whose value is above zero, or -1. If
     * it reaches index 0 without finding one, it sets the header to "first long desc - last long
     * desc" plus the first value and %. An empty list returns -1 and leaves the header as it is.
     */
    private int getLastNotEmptyIndex(List<Item> items) {
        int result = -1;
        int size = items.size();
        final int lastIndex = size - 1;
        for (int i = lastIndex; i >= 0; i--) {
            if (items.get(i).getValue() > 0) {
                result = i;
                break;
            } else if (i == 0) {
                title = items.get(i).getDescLong() + " - " + items.get(lastIndex).getDescLong();
                subtitle = String.valueOf(items.get(i).getValue()) + PERCENT;
                result = -1;
            }
        }
        return result;
    }

    private void drawEmptyDataText(Canvas canvas) {
        String emptyDataText = getResources().getString(R.string.scoring_empty_data_text);
        // The message wraps to the view width minus textPadding.
        StaticLayout staticLayout = new StaticLayout(emptyDataText, emptyDataPaint, getWidth() - textPadding,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        canvas.save();
        // This resets the percent colour so the subtitle drawn after this shows in the empty-chart
        // colour.
        percentPaint.setColor(emptyChartColor);
        canvas.translate(textPadding, emptyDataTextPadding);
        staticLayout.draw(canvas);
        // restore undoes the translate, so the header that onDraw draws next uses untranslated
        // coordinates.
        canvas.restore();
    }

    private void handleActionUp(MotionEvent event) {
        if (items != null) {
            int height = getHeight();
            int within = height - titleBounds.height() - subtitleBounds.height() - subtitlePadding;
            // This matches drawChart's bottom: the view height minus the label area.
            float bottom = getHeight() - textBounds.height() - textPadding - getPaddingBottom();
            float top = 0;
            float secWidth = calcSectorWidth();
            float touchDelta = secWidth / TOUCH_DELTA;

            float start = getPaddingLeft() + secWidth * LEFT_DELTA;
            float finish = getPaddingLeft() + secWidth * RIGHT_DELTA;

            for (Item item : items) {
                // For a bar below the average, the touch zone's top is raised to the average line,
                // so short bars get a taller tap area; taller bars use their value height without
                // heightCoef.
                if (item.getValue() < avgValue) {
                    top = calcAvgValueY();
                } else {
                    top = bottom - secWidth - (item.getValue() * within / MAX_VALUE);
                }
                // Items are checked in order and a later match overwrites an earlier one; a tap
                // that misses every bar keeps the previous selection, but the view redraws anyway.
                if ((event.getX() > (start - touchDelta)) && (event.getX() < (finish + touchDelta))
                        && (event.getY() < bottom) &&
                        (event.getY() > top)) {
                    selectedIndex = items.indexOf(item);

                    // A zero-value bar is highlighted in the empty-chart colour because it has no
                    // meaningful colour of its own.
                    if (item.getValue() == 0) {
                        percentPaint.setColor(emptyChartColor);
                        selectedChartPaint.setColor(emptyChartColor);
                    } else {
                        percentPaint.setColor(item.getColor());
                        selectedChartPaint.setColor(item.getColor());
                    }

                    title = item.getDescLong();
                    subtitle = String.valueOf(item.getValue()) + PERCENT;
                }
                start += secWidth;
                finish += secWidth;
            }
            invalidate();
        }
    }

    /**
     * The int division truncates; for example, a 705 px view with 10 items gives 70 px sectors,
     * and with 3 items gives 705 / 7 = 100.
     */
    private int calcSectorWidth() {
        return (items.size() < MIN_ITEM_COUNT) ?
                getWidth() / MIN_ITEM_COUNT : getWidth() / items.size();
    }

    /**
     * Consuming ACTION_DOWN is what lets the view receive the ACTION_UP of the same gesture, and
     * only the up event selects a bar; other actions return false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp(event);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * A running animation is cancelled and the list is kept by reference, so the bars are not
     * re-animated unless startChartAnimation or postChartAnimation is called afterwards.
     */
    public void updateChartData(List<Item> items, double avgValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animator.cancel();
        }

        this.items = items;

        paths = new Path[items.size()];
        rectFs = new RectF[items.size()];
        for (int i = 0; i < items.size(); i++) {
            rectFs[i] = new RectF();
            paths[i] = new Path();
        }

        // New data clears any tap selection, which returns highlighting to the last nonzero bar.
        selectedIndex = -1;
        medianPath = new Path();
        this.avgValue = avgValue;

        findLongestDesc(items);
        invalidate();
    }

    private String findLongestDesc(List<Item> items) {
        String longestDesc = "";
        if (items != null) {
            float maxLength = 0f;
            for (Item item : items) {
                float currentLength = item.getDescShort().length();
                if (currentLength > maxLength) {
                    maxLength = currentLength;
                    longestDesc = item.getDescShort();
                }
            }
        }
        return longestDesc;
    }

    /**
     * With resolveRefs set to true, a reference to a colour resource is followed, so
     * typedValue.data holds the colour itself.
     */
    public void setChartColor(Paint chartPaint) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        boolean found = theme.resolveAttribute(R.attr.chartColor, typedValue, true);
        if (found) {
            chartPaint.setColor(typedValue.data);
        }
    }

    public void clearTitle() {
        title = "";
        subtitle = "";
    }

    public float getHeightCoef() {
        return heightCoef;
    }

    /**
     * Used for animation
     */
    public void setHeightCoef(float heightCoef) {
        this.heightCoef = heightCoef;
        invalidate();
    }

    public void startChartAnimation() {
        // The version check matters because the animator is only created on HONEYCOMB and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            animator.start();
    }

    /**
     * The start is queued on the view's message queue 10 ms later.
     */
    public void postChartAnimation() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startChartAnimation();
            }
        }, DELAY_MILLIS);
    }

    /**
     * value is a percent that sets bar height and header text; color tints the highlighted bar and
     * percent text; descShort labels the bar and descLong fills the header.
     */
    public static class Item {
        private int value;
        private int color;
        private String descShort;
        private String descLong;

        public Item(int value, int color, String descShort, String descLong) {
            this.value = value;
            this.color = color;
            this.descShort = descShort;
            this.descLong = descLong;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getDescShort() {
            return descShort;
        }

        public void setDescShort(String descShort) {
            this.descShort = descShort;
        }

        public String getDescLong() {
            return descLong;
        }

        public void setDescLong(String descLong) {
            this.descLong = descLong;
        }
    }

}
