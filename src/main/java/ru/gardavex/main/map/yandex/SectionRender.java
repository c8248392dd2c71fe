/*
 * Draws a TrackOverlayItem onto the map canvas. Visible track lines become thick round-capped
 * segments whose colour fades from the start point's speed colour to the end point's. White
 * direction arrows go on some lines, then the start and end parking bitmaps are drawn centred on
 * their points. Sizes given in dp are converted to pixels once in the constructor using display
 * density, and both Paint objects are reused across draws. Any other OverlayItem passed to draw is
 * ignored.
 */
package ru.gardavex.main.map.yandex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;

public class SectionRender implements IRender {

	private static final int RED = 0xFFFF0000;
	private static final int GREEN = 0xFF00EE00;
	private static final int YELLOW = 0xFFFFEE00;

	private final Paint paint;
	private final Paint arrowPaint;

	private static final int SECTION_LINE_WIDTH_DP = 7;
	public static final int ARROW_WIDTH_DP = 8;
	public static final int ARROW_HEIGHT_DP = ARROW_WIDTH_DP;

	private static final int MAX_ARROW_COUNT = 4;

	private final Context context;

	/**
	 * Arrow sizes in pixels. The side corners sit half the width out from the tip axis and the
	 * inner notch sits at 62.5% of the height, so with density 2 the arrow is 16 by 16 px with
	 * side offsets of 8 and the notch at 10.
	 */
	float arrowWidth, arrowHeight, arrowWidthPart, arrowHeightPart;

	public SectionRender(final Context context) {
		this.context = context;
		float density = this.context.getResources().getDisplayMetrics().density;

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(SECTION_LINE_WIDTH_DP * density);

		arrowWidth = Math.round(ARROW_WIDTH_DP * density);
		arrowHeight = Math.round(ARROW_HEIGHT_DP * density);
		arrowWidthPart = 0.5f * arrowWidth;
		arrowHeightPart = 0.625f * arrowHeight;

		arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setDither(true);
		arrowPaint.setColor(Color.WHITE);
		arrowPaint.setStyle(Paint.Style.FILL);
	}

	int count = 0;
	long total = 0;

	@Override
	public void draw(final Canvas canvas, final OverlayItem overlayItem) {
		// Order matters here: lines first, then arrows over them, then the start and end bitmaps
		// on top.
		if (overlayItem instanceof TrackOverlayItem) {
			long start = System.currentTimeMillis();
			TrackOverlayItem trackOverlayItem = (TrackOverlayItem) overlayItem;
			drawTrack(canvas, trackOverlayItem);
			drawArrows(canvas, trackOverlayItem);
			drawTrackPoint(canvas, trackOverlayItem.startPoint);
			drawTrackPoint(canvas, trackOverlayItem.endPoint);
		}
	}

	private class Arrow {

		private float x1;
		private float y1;
		private float x2;
		private float y2;

		private Arrow(final float x1, final float y1, final float x2, final float y2) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}
	}

	/**
	 * Walks consecutive trackPoints, drawing each segment with a gradient. It collects every
	 * arrowCounter-th segment whose end lies at positive screen coordinates, then draws those
	 * arrows after all lines. A point without a screen point is skipped but still becomes the next
	 * start. With 10 points the counter is 2, giving arrows on segments 2, 4, 6 and 8.
	 */
	private void drawTrackAndArrows(final Canvas canvas, final TrackOverlayItem trackOverlayItem) {
		TrackPoint from = trackOverlayItem.trackPoints.get(0);
		TrackPoint to;
		int colorFrom;
		int colorTo;

		List<Arrow> arrowList = new ArrayList<Arrow>();
		int arrowCounter = trackOverlayItem.trackPoints.size() / MAX_ARROW_COUNT;
		arrowCounter = arrowCounter > 0 ? arrowCounter : 1;

		float fromX;
		float fromY;
		float toX;
		float toY;

		for (int i = 1; i < trackOverlayItem.trackPoints.size(); ++i) {
			to = trackOverlayItem.trackPoints.get(i);
			if (from != null && from.getScreenPoint() != null && to != null && to.getScreenPoint() != null) {
				colorFrom = getColor(from.getSpeedType());
				colorTo = getColor(to.getSpeedType());

				fromX = from.getScreenPoint().getX();
				fromY = from.getScreenPoint().getY();
				toX = to.getScreenPoint().getX();
				toY = to.getScreenPoint().getY();

				// The gradient runs from the start colour at one end to the stop colour at the
				// other. MIRROR tiling keeps the colour continuous past the ends, where the round
				// caps extend.
				Shader gradient = new LinearGradient(fromX, fromY, toX, toY, colorFrom, colorTo, Shader.TileMode.MIRROR);
				paint.setShader(gradient);
				canvas.drawLine(fromX, fromY, toX, toY, paint);

				if (i % arrowCounter == 0 && toX > 0 && toY > 0) {
					arrowList.add(new Arrow(fromX, fromY, toX, toY));
				}
			}
			from = to;
		}

		for (Arrow arrow : arrowList) {
			drawArrow(canvas, arrow.x1, arrow.y1, arrow.x2, arrow.y2);
		}
	}

	/**
	 * Draws only the visibleTrackLines prepared on the item, skipping any line where either end
	 * lacks a screen point.
	 */
	private void drawTrack(final Canvas canvas, final TrackOverlayItem trackOverlayItem) {
		if (trackOverlayItem.visibleTrackLines.size() == 0) {
			return;
		}

		for (int i = 0; i < trackOverlayItem.visibleTrackLines.size(); i++) {
			TrackLine trackLine = trackOverlayItem.visibleTrackLines.get(i);
			TrackPoint from = trackLine.getStartPoint();
			TrackPoint to = trackLine.getStopPoint();

			int colorFrom;
			int colorTo;

			float fromX;
			float fromY;
			float toX;
			float toY;

			if (from != null && from.getScreenPoint() != null && to != null && to.getScreenPoint() != null) {
				colorFrom = getColor(from.getSpeedType());
				colorTo = getColor(to.getSpeedType());

				fromX = from.getScreenPoint().getX();
				fromY = from.getScreenPoint().getY();
				toX = to.getScreenPoint().getX();
				toY = to.getScreenPoint().getY();
				Shader gradient = new LinearGradient(fromX, fromY, toX, toY, colorFrom, colorTo, Shader.TileMode.MIRROR);
				paint.setShader(gradient);
				canvas.drawLine(fromX, fromY, toX, toY, paint);
			}
		}
	}

	private void drawArrows(final Canvas canvas, final TrackOverlayItem trackOverlayItem) {
		if (trackOverlayItem.visibleTrackLines.size() < 3) {
			return;
		}

		// рисуем максимум 4 стрелки
		int i = trackOverlayItem.visibleTrackLines.size() / MAX_ARROW_COUNT;
		i = i > 0 ? i : 1;

		for (int j = i; j < trackOverlayItem.visibleTrackLines.size() - 1; j += i) {
			TrackLine trackLine = trackOverlayItem.visibleTrackLines.get(j);
			TrackPoint from = trackLine.getStartPoint();
			TrackPoint to = trackLine.getStopPoint();

			if (from != null && from.getScreenPoint() != null && to != null && to.getScreenPoint() != null) {
				float fromX = from.getScreenPoint().getX();
				float fromY = from.getScreenPoint().getY();
				float toX = to.getScreenPoint().getX();
				float toY = to.getScreenPoint().getY();
				drawArrow(canvas, fromX, fromY, toX, toY);
			}
		}
	}

	/**
	 * Rotates the canvas about the tip so the shape, built pointing up, points along from to to.
	 * atan2 gives the segment direction, and adding 90 degrees corrects for the upward build. A
	 * segment pointing right (angle 0) rotates by 90. save and restoreToCount undo the rotation
	 * for later drawing.
	 */
	private void drawArrow(final Canvas canvas, final float fromX, final float fromY, final float toX, final float toY) {
		int save = canvas.save();
		double rotate = Math.toDegrees(Math.atan2(toY - fromY, toX - fromX)) + 90;
		canvas.rotate((float) rotate, toX, toY);

		// Tip at the segment end, two base corners below it, and a notch at arrowHeightPart
		// between them.
		Path path = new Path();
		path.moveTo(toX, toY);
		path.lineTo(toX + arrowWidthPart, toY + arrowHeight);
		path.lineTo(toX, toY + arrowHeightPart);
		path.lineTo(toX - arrowWidthPart, toY + arrowHeight);
		path.close();
		canvas.drawPath(path, arrowPaint);

		canvas.restoreToCount(save);
	}

	/**
	 * HIGH maps to red, MIDDLE to yellow, NORMAL to green, and any other type to black. A null
	 * speedType throws in the switch.
	 */
	private int getColor(final TrackPoint.SpeedType speedType) {
		int result;
		switch (speedType) {
			case HIGH:
				result = RED;
				break;
			case MIDDLE:
				result = YELLOW;
				break;
			case NORMAL:
				result = GREEN;
				break;
			default:
				result = Color.BLACK;
		}
		return result;
	}

	/**
	 * The bitmap is centred on the point and skipped when the point or its screen position is
	 * absent.
	 */
	private void drawTrackPoint(final Canvas canvas, final TrackParkingPoint point) {
		if (point != null && point.getScreenPoint() != null) {
			Bitmap bitmap = point.getBitmap();
			canvas.drawBitmap(bitmap, point.getScreenPoint().getX() - bitmap.getWidth() / 2.0f, point.getScreenPoint().getY() - bitmap.getHeight() / 2.0f, null);
		}
	}
}
