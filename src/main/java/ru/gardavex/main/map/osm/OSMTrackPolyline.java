/*
 * Draws a vehicle track, stored as a list of sections of nodes, as an osmdroid map overlay, and
 * answers taps on its start, finish and parking pins. setSections stores the sections and the
 * index range to show and clears the projection cache. Each draw projects every node once into
 * cached projected pixels, then converts them to screen pixels for the current view. A
 * single-section range is drawn coloured by speed, with gradients where the speed class changes
 * and direction arrows; a wider range is drawn one palette colour per section. Both draw paths
 * refill the parking and start/end positions that onSingleTapConfirmed later hit-tests, so a tap
 * only sees what the last frame drew.
 */
package ru.gardavex.main.map.osm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.PointL;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.OverlayWithIW;

import ru.gardavex.R;
import ru.gardavex.app.SLResources;
import ru.gardavex.slnet.model.track.Node;
import ru.gardavex.slnet.model.track.ParkingNode;
import ru.gardavex.slnet.model.track.Section;

public class OSMTrackPolyline extends OverlayWithIW {
	private static final String TAG = "OSMTrackPolyline";
	/**
	 * Half-size in screen pixels of the square tap box around a pin, so each box spans 61 by 61
	 * pixels inclusive.
	 */
	private static final int DELTA = 30;
	private static final int RED = 0xFFFF0000;
	private static final int YELLOW = 0xFFFFEE00;
	private static final int GREEN = 0xFF00EE00;

	/**
	 * An arrow is drawn on a speed-line segment only when its node index is a multiple of this,
	 * e.g. nodes 0, 7 and 14.
	 */
	private static final int ARROW_STEP = 7;
	/**
	 * Extra pixels beyond the right and bottom view edges that isScreenPointCorrect still accepts
	 * as on screen.
	 */
	private static final int SCREEN_DELTA = 10;

	/**
	 * Nodes whose coordinates and dates fill the finish and start info windows; the draw passes
	 * assign them.
	 */
	private Node lastNode;
	private Node firstNode;

	private enum SpeedType {NORMAL, MIDDLE, HIGH}

	/**
	 * Neither format sets a time zone, so times are shown in the device's default zone.
	 */
	private DateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	/**
	 * Set during a draw pass when the start or finish pin belongs to the visible range, then
	 * cleared at the end of the pass.
	 */
	private boolean isFirstDrawStartPoint;
	private boolean isFirstDrawEndPoint;

	/**
	 * Frame counter and accumulated milliseconds for the timing log in draw.
	 */
	private int count = 0;
	private long total = 0;
	private Paint mPaint = new Paint();
	private Paint mPointPaint = new Paint();

	private final Path mPath = new Path();
	private final Path arrowPath = new Path();

	private final Rect mapRect = new Rect();
	private final Rect lineRect = new Rect();

	/* for calculating */
	private final Point mTempPoint1 = new Point();
	private final Point mTempPoint2 = new Point();
	private final Point mTempStartPoint = new Point();
	private final Point mTempLastPoint = new Point();

	private final Point topLeft = new Point();
	private final Point topRight = new Point();
	private final Point bottomRight = new Point();
	private final Point bottomLeft = new Point();

	/**
	 * Two-slot scratch arrays: cutPoints receives the clipped ends of a segment,
	 * lineIntersectPoints the screen edge that a segment crosses.
	 */
	private Point[] cutPoints = new Point[2];
	private Point[] lineIntersectPoints = new Point[2];

	/**
	 * Parallel lists filled with one entry per parking node on each draw pass; index i in every
	 * list refers to the same parking node.
	 */
	private List<Integer> parkingBufX = new ArrayList<>();
	private List<Integer> parkingBufY = new ArrayList<>();
	private List<Node> parkingNodes = new ArrayList<>();
	private List<Long> periodStart = new ArrayList<>();
	private List<Long> periodEnd = new ArrayList<>();
	private List<Integer> parkingDuration = new ArrayList<>();

	private boolean loggingEnabled = false;

	/**
	 * Projected pixel positions keyed by node, filled by precomputeSections and kept until
	 * clearPath resets the flag.
	 */
	private HashMap<Node, PointL> precomputedPoints = new HashMap<>();
	private boolean mPointsPrecomputed;

	/**
	 * The stored sections and the inclusive index range drawn from them; startIndex equal to
	 * endIndex selects the speed-coloured single-section view.
	 */
	private ArrayList<Section> sections;
	private int startIndex;
	private int endIndex;
	private Point startPoint;
	private Point endPoint;

	/**
	 * White fill and 2-pixel black outline paints for the direction arrows.
	 */
	private final Paint arrowPaint, arrowStrokePaint;
	private float arrowHeight;
	private float arrowWidthPart;
	private float arrowHeightPart;

	private Marker marker;
	/**
	 * Minimum Manhattan distance in pixels between consecutive drawn points, from 3 dp.
	 */
	private int pointDist;

	public OSMTrackPolyline(Context ctx) {
		super();
		final float density = ctx.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setAntiAlias(true);

		final float arrow_width_dp = 8;
		final float arrow_height_dp = 8;

		// Arrow size in dp is scaled by screen density and rounded; at density 2 the arrow is 16
		// pixels high, its half-width is 8 and its notch depth 10.
		float _ARROW_HEIGHT_PRIME = arrow_height_dp * density;
		arrowHeight = Math.round(_ARROW_HEIGHT_PRIME);
		float ARROW_WIDTH_PRIME = arrow_width_dp * density;
		float mArrowWidth = Math.round(ARROW_WIDTH_PRIME);
		arrowWidthPart = mArrowWidth * 0.5f;
		arrowHeightPart = arrowHeight * 0.625f;

		this.arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.arrowPaint.setDither(true);
		this.arrowPaint.setColor(0xFFFFFFFF);
		this.arrowPaint.setStyle(Paint.Style.FILL);

		// stroke:
		this.arrowStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.arrowStrokePaint.setDither(true);
		this.arrowStrokePaint.setColor(0xFF000000);
		this.arrowStrokePaint.setStyle(Paint.Style.STROKE);
		this.arrowStrokePaint.setStrokeWidth(2);

		final float minPointsDistance = 3;

		// Converts 3 dp to pixels and truncates, e.g. density 2.625 gives 7.875 and so 7.
		pointDist = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minPointsDistance, ctx.getResources().getDisplayMetrics());

		clearPath();
	}

	/**
	 * Replaces the section list and marks the cache stale, so the next draw re-projects every
	 * node.
	 */
	public void clearPath() {
		sections = new ArrayList<>();
		mPointsPrecomputed = false;
	}

	@Override
	public void draw(final Canvas canvas, final MapView mapView, boolean shadow) {
		// поддержка тени
		if (shadow)
			return;
		// Start time for the per-frame timing that is summed and logged below.
		long compute_time = SystemClock.elapsedRealtime();

		// Nothing is drawn until setSections supplies at least one section.
		if (sections.size() == 0) return;

		// Only the width and height of this rectangle are used later, as the screen bounds for
		// clipping and for isScreenPointCorrect.
		mapRect.set(mapView.getLeft(), mapView.getTop(), mapView.getRight(), mapView.getBottom());

		final Projection pj = mapView.getProjection();

		// Returns at once unless setSections or clearPath has marked the cache stale.
		precomputeSections(pj);
		if (loggingEnabled) Log.d(TAG, "draw: compute_time = " + (SystemClock.elapsedRealtime() - compute_time) + " ms");

		// After every 100 frames the summed time is logged and both counters reset; the time of
		// that hundredth frame is not added to the sum.
		if (startIndex == endIndex) {
			drawSpeedLine(canvas, mapView, pj);
			count++;
			if (count == 100) {
				if (loggingEnabled) Log.d(TAG, "draw: drawSpeedLine.draw - " + total + " ms");
				count = 0;
				total = 0;
			} else total += SystemClock.elapsedRealtime() - compute_time;
		} else {
			drawSections(canvas, mapView, pj);
			count++;
			if (count == 100) {
				if (loggingEnabled) Log.d(TAG, "draw: drawSections.draw - " + total + " ms");
				count = 0;
				total = 0;
			} else total += SystemClock.elapsedRealtime() - compute_time;
		}
	}

	/**
	 * Draws the one section at startIndex as a speed-coloured line, collects its parking nodes and
	 * sets the start and finish pin positions. currentPoint is the last point actually drawn to,
	 * and nextPoint is the screen position of the node being visited.
	 */
	private void drawSpeedLine(Canvas canvas,MapView mapView, Projection pj) {
		mPath.rewind();

		parkingBufX.clear();
		parkingBufY.clear();
		parkingNodes.clear();
		parkingDuration.clear();
		periodStart.clear();
		periodEnd.clear();

		int nodeCount = 0;
		// Only sections.get(startIndex) is walked here; endIndex equals startIndex on this path.
		Section section = sections.get(startIndex);

		List<Node> nodeList = section.getNodes();
		Node node;
		Point nextPoint;
		Node lastNode = section.getLast();
		boolean lastNodeParking = lastNode instanceof ParkingNode;
		int pos = startIndex + 1;
		Node firstNode = nodeList.get(0);
		// currentPoint wraps mTempPoint1, so it keeps its position across iterations while
		// mTempPoint2 is refilled for each node.
		Point currentPoint = toPixelsFromProjected(pj, precomputedPoints.get(firstNode), mTempPoint1);
		while (nodeCount < nodeList.size()) {
			node = nodeList.get(nodeCount);

			// When the section does not end on a parking node and another section follows,
			// reaching the section's last node (matched by reference) swaps in the next section's
			// first node, so the line runs on to where the next section begins and that point
			// becomes the finish position. If both are the same object, the finish becomes the
			// last node of section endIndex.
			if (!lastNodeParking && pos < sections.size()) {
				if (node == lastNode) {
					if (lastNode != sections.get(pos).getFirst()) {
						node = sections.get(pos).getFirst();
						this.lastNode = node;
						endPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.lastNode), mTempLastPoint);
					} else {
						this.lastNode = sections.get(endIndex).getLast();
						endPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.lastNode), mTempLastPoint);
					}
				}
			}
			nextPoint = toPixelsFromProjected(pj, precomputedPoints.get(node), mTempPoint2);
			// Parking positions are buffered in screen pixels for drawParkingPoint and the tap
			// handler.
			if (node instanceof ParkingNode) {
				parkingBufX.add(nextPoint.x);
				parkingBufY.add(nextPoint.y);
				parkingNodes.add(node);
				parkingDuration.add(((ParkingNode) node).getDuration());
				periodStart.add(((ParkingNode) node).getStartPeriod());
				periodEnd.add(((ParkingNode) node).getEndPeriod());
			}
			// The start pin is shown only when the range begins at section 0, and the finish pin
			// only when it ends at the last section.
			if (startIndex == 0 && !isFirstDrawStartPoint) {
				this.firstNode = sections.get(startIndex).getFirst();
				startPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.firstNode), mTempStartPoint);
				isFirstDrawStartPoint = true;
			}
			if (endIndex == sections.size() - 1 && !isFirstDrawEndPoint) {
				this.lastNode = sections.get(endIndex).getLast();
				endPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.lastNode), mTempLastPoint);
				isFirstDrawEndPoint = true;
			}
			// firstNode and startPoint are reassigned for every node, so they hold the range's
			// first node even when the start pin is not shown.
			this.firstNode = sections.get(startIndex).getFirst();
			startPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.firstNode), mTempStartPoint);

			SpeedType speedType = getSpeedType(node);
			// Points closer than pointDist to the last drawn point are skipped without moving
			// currentPoint, so short steps add up: with pointDist 6, steps of (2,2) give a
			// distance of 4 that is skipped, and the next node at 8 is drawn from the same start.
			if (Math.abs(nextPoint.x - currentPoint.x) + Math.abs(nextPoint.y - currentPoint.y) > pointDist) {
				lineRect.set(Math.min(currentPoint.x, nextPoint.x), Math.min(currentPoint.y, nextPoint.y), Math.max(currentPoint.x, nextPoint.x), Math
						.max(currentPoint.y, nextPoint.y));
				// The centre of the segment's bounding box is its midpoint, where the arrow is
				// placed.
				int centerX = lineRect.centerX();
				int centerY = lineRect.centerY();

				// When the speed class changes from the previous node, the segment gets a gradient
				// from the old colour to the new one; the shader then decides the colour instead
				// of the solid colour set below.
				if (nodeCount != 0) {
					SpeedType lastSpeedType = getSpeedType((nodeList.get(nodeCount - 1)));
					if (speedType != lastSpeedType) {
						Shader shader = new LinearGradient(currentPoint.x, currentPoint.y, nextPoint.x, nextPoint.y, getColor(lastSpeedType), getColor
								(speedType), Shader.TileMode.MIRROR);
						mPaint.setShader(shader);
					}
				}
				mPaint.setColor(getColor(speedType));
				// A segment with at least one end on screen is drawn whole; one with both ends off
				// screen is cut to the part between the screen edges, if it crosses any.
				if (isScreenPointCorrect(nextPoint) || isScreenPointCorrect(currentPoint)) {
					canvas.drawLine(currentPoint.x, currentPoint.y, nextPoint.x, nextPoint.y, mPaint);
				} else {
					// Both slots are cleared after use so the next call starts with empty slots.
					findCutPoints(currentPoint, nextPoint, cutPoints);
					if (cutPoints[0] != null && cutPoints[1] != null) {
						canvas.drawLine(cutPoints[0].x, cutPoints[0].y, cutPoints[1].x, cutPoints[1].y, mPaint);
						cutPoints[0] = null;
						cutPoints[1] = null;
					}
				}
				// The shader is removed after each segment so a gradient is not reused for the
				// next one.
				mPaint.setShader(null);
				if (nodeCount % ARROW_STEP == 0) drawArrow(canvas, currentPoint.x, currentPoint.y, centerX, centerY);

				// Coordinates are copied, not the object, because nextPoint's Point is overwritten
				// by the next conversion.
				currentPoint.x = nextPoint.x;
				currentPoint.y = nextPoint.y;
			}
			nodeCount++;
		}
		// Pins are drawn after the whole line so they sit on top of it, and the flags are cleared
		// so the next frame decides them again.
		drawParkingPoint(canvas, mapView);
		if (isFirstDrawStartPoint) drawStartPoint(canvas, mapView);
		if (isFirstDrawEndPoint) drawEndPoint(canvas, mapView);
		isFirstDrawEndPoint = false;
		isFirstDrawStartPoint = false;
	}

	/**
	 * Draws every section from startIndex to endIndex in its palette colour, with no speed
	 * colouring or arrows, and collects parking nodes and the start and finish positions the same
	 * way as drawSpeedLine.
	 */
	private void drawSections(Canvas canvas, MapView mapView, final Projection pj) {
		parkingBufX.clear();
		parkingBufY.clear();
		parkingNodes.clear();
		parkingDuration.clear();
		periodStart.clear();
		periodEnd.clear();
		for (int sectionIndex = startIndex; sectionIndex <= endIndex; sectionIndex++) {
			Section section = sections.get(sectionIndex);
			// One solid colour per section; see getSectionColor for indices past the palette.
			mPaint.setColor(getSectionColor(sectionIndex));
			Point currentPoint = toPixelsFromProjected(pj, precomputedPoints.get(section.getNodes().get(0)), mTempPoint1);
			for (int i = 0; i < section.getNodes().size(); i++) {
				Node node = section.getNodes().get(i);
				Point nextPoint;
				Node lastNode = section.getLast();
				boolean lastNodeParking = lastNode instanceof ParkingNode;
				int pos = sectionIndex + 1;
				// Bridges a section's last node to the next section's first node, as in
				// drawSpeedLine. For every other node, including a bridge whose two nodes are the
				// same object, the finish is reset to the last node of section endIndex.
				if (!lastNodeParking && pos < sections.size() && node == lastNode) {
					if (lastNode != sections.get(pos).getFirst()) {
						node = sections.get(pos).getFirst();
						this.lastNode = node;
						endPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.lastNode), mTempLastPoint);
					}
				} else {
					this.lastNode = sections.get(endIndex).getLast();
					endPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.lastNode), mTempLastPoint);
				}
				nextPoint = toPixelsFromProjected(pj, precomputedPoints.get(node), mTempPoint2);

				if (node instanceof ParkingNode) {
					parkingBufX.add(nextPoint.x);
					parkingBufY.add(nextPoint.y);
					parkingNodes.add(node);
					parkingDuration.add(((ParkingNode) node).getDuration());
					periodStart.add(((ParkingNode) node).getStartPeriod());
					periodEnd.add(((ParkingNode) node).getEndPeriod());
				}
				// Start and finish pins are flagged only when the range touches the first or last
				// section.
				if (startIndex == 0 && !isFirstDrawStartPoint) {
					this.firstNode = sections.get(startIndex).getFirst();
					startPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.firstNode), mTempStartPoint);
					isFirstDrawStartPoint = true;
				}
				if (endIndex == sections.size() - 1 && !isFirstDrawEndPoint) {
					this.lastNode = sections.get(endIndex).getLast();
					endPoint = toPixelsFromProjected(pj, precomputedPoints.get(this.lastNode), mTempLastPoint);
					isFirstDrawEndPoint = true;
				}
				firstNode = sections.get(startIndex).getFirst();
				startPoint = toPixelsFromProjected(pj, precomputedPoints.get(firstNode), mTempStartPoint);

				// Same minimum-distance filter as drawSpeedLine: short steps are skipped and
				// currentPoint stays at the last drawn point.
				if (Math.abs(nextPoint.x - currentPoint.x) + Math.abs(nextPoint.y - currentPoint.y) > pointDist) {
					lineRect.set(Math.min(currentPoint.x, nextPoint.x), Math.min(currentPoint.y, nextPoint.y), Math.max(currentPoint.x, nextPoint.x), Math
							.max(currentPoint.y, nextPoint.y));
					// Segments with both ends off screen are clipped to the screen edges before
					// drawing, as in drawSpeedLine.
					if (isScreenPointCorrect(nextPoint) || isScreenPointCorrect(currentPoint)) {
						canvas.drawLine(currentPoint.x, currentPoint.y, nextPoint.x, nextPoint.y, mPaint);
					} else {
						findCutPoints(currentPoint, nextPoint, cutPoints);
						if (cutPoints[0] != null && cutPoints[1] != null) {
							canvas.drawLine(cutPoints[0].x, cutPoints[0].y, cutPoints[1].x, cutPoints[1].y, mPaint);
							cutPoints[0] = null;
							cutPoints[1] = null;
						}
					}
					currentPoint.x = nextPoint.x;
					currentPoint.y = nextPoint.y;
				}
			}
		}
		// Pins go on top of all section lines; the flags reset for the next frame.
		drawParkingPoint(canvas, mapView);
		if (isFirstDrawStartPoint) drawStartPoint(canvas, mapView);
		if (isFirstDrawEndPoint) drawEndPoint(canvas, mapView);
		isFirstDrawEndPoint = false;
		isFirstDrawStartPoint = false;
	}

	/**
	 * Intersects the infinite lines p11-p12 and p21-p22 by Cramer's rule on rows (A, B) with
	 * right-hand side C. Those rows solve for minus x and y, so x is taken as an absolute value.
	 * Example: bottom edge (200,100)-(0,100) and segment (50,90)-(70,110) give detK 4000, detX
	 * -240000, detY 400000, so -60 becomes x 60 and y is 100. Parallel lines (detK 0) give (0,0);
	 * division truncates toward zero.
	 */
	private Point getNewPoint(Point p11, Point p12, Point p21, Point p22) {
		long[][] matrixK = new long[2][2]; // матрица коэффициентов при х и у
		long[][] matrixA; // матрица свободных членов
		long detK; // определитель
		long[] temp = new long[6];

		// A and B are the y and x differences; C is the cross product of the two points.
		temp[0] = p12.y - p11.y; // A1
		temp[1] = p12.x - p11.x; // B1
		temp[2] = p11.y * p12.x - p11.x * p12.y; // C1
		temp[3] = p22.y - p21.y; // A2
		temp[4] = p22.x - p21.x; // B2
		temp[5] = p21.y * p22.x - p21.x * p22.y; // C2

		matrixK[0][0] = temp[0];
		matrixK[0][1] = temp[1];
		matrixK[1][0] = temp[3];
		matrixK[1][1] = temp[4];

		matrixA = new long[2][1];

		matrixA[0][0] = temp[2];
		matrixA[1][0] = temp[5];
		detK = matrixK[0][0] * matrixK[1][1] - matrixK[1][0] * matrixK[0][1];
		// определители с подставленными свободными членами (правило Крамера)
		long detX = matrixA[0][0] * matrixK[1][1] - matrixA[1][0] * matrixK[0][1];
		long detY = matrixK[0][0] * matrixA[1][0] - matrixK[1][0] * matrixA[0][0];
		int intx = 0;
		int inty = 0;

		if (detK != 0)// если определитель не равен 0 – решение единственное
		{
			intx = (int) (detX / detK);
			inty = (int) (detY / detK);
		}
		// The solved value is minus x; for edge crossings with x of zero or more, its absolute
		// value is x.
		if (intx < 0) intx = intx * (-1);
		return new Point(intx, inty);
	}

	/**
	 * Finds where segment p1-p2 meets the screen border and writes the two ends of the visible
	 * part into result. Screen edges run from (0,0) to the view's width and height without
	 * SCREEN_DELTA.
	 */
	private void findCutPoints(Point p1, Point p2, Point[] result) {
		// The corners are rebuilt on each call from mapRect, so they follow view size changes.
		topLeft.set(0, 0);
		topRight.set(mapRect.width(), 0);
		bottomRight.set(mapRect.width(), mapRect.height());
		bottomLeft.set(0, mapRect.height());
		// The last branch picks a slot by whether result[0] is already null, so it expects empty
		// slots on entry.
		if (result.length != 2) throw new IllegalArgumentException("result array have length != 2");
		// если массив результатов полностью пуст, значит мы должны найти точки пересечения
		// если при проверке пересечения, проверка не пройдена, то
		// то значение массива в этой ячейке должно равняться null
		// если метод вставил точку в массив. то нужно проверить
		// и если результат не пуст, установить его в другую ячейку
		// таким образом местами будут поменяны точки
		if (isScreenPointCorrect(p1) && !isScreenPointCorrect(p2)) {
			// With only p1 on screen, the left and bottom edges are tested; the last edge that
			// passes fills lineIntersectPoints and gives the far end of the visible part.
			boolean sideLeft = isLinesIntersect(bottomLeft, topLeft, p1, p2, lineIntersectPoints);
			boolean bottomLine = isLinesIntersect(bottomRight, bottomLeft, p1, p2, lineIntersectPoints);
			if (sideLeft || bottomLine) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[0] = p1;
				result[1] = pt;
			}
		} else if (isScreenPointCorrect(p2) && !isScreenPointCorrect(p1)) {
			// With only p2 on screen, the right and top edges are tested, and the crossing becomes
			// the near end.
			boolean sideRight = isLinesIntersect(topRight, bottomRight, p1, p2, lineIntersectPoints);
			boolean topLine = isLinesIntersect(topLeft, topRight, p1, p2, lineIntersectPoints);
			if (sideRight || topLine) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[0] = pt;
				result[1] = p2;
			}
		} else {
			// With neither end on screen, the edges are tested in the order left, bottom, right,
			// top. The first crossing goes into slot 0 and each later one overwrites slot 1.
			boolean sideLeft = isLinesIntersect(bottomLeft, topLeft, p1, p2, lineIntersectPoints);
			if (sideLeft) {
				// находим точку по координатам пересечения
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[0] = pt;
			}

			boolean bottomLine = isLinesIntersect(bottomRight, bottomLeft, p1, p2, lineIntersectPoints);
			if (bottomLine && result[0] != null) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[1] = pt;
			} else if (bottomLine && result[0] == null) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[0] = pt;
			}
			boolean sideRight = isLinesIntersect(topRight, bottomRight, p1, p2, lineIntersectPoints);
			if (sideRight && result[0] != null) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[1] = pt;
			} else if (sideRight && result[0] == null) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[0] = pt;
			}
			boolean topLine = isLinesIntersect(topLeft, topRight, p1, p2, lineIntersectPoints);
			if (topLine && result[0] != null) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[1] = pt;
			} else if (topLine && result[0] == null) {
				Point pt = getNewPoint(lineIntersectPoints[0], lineIntersectPoints[1], p1, p2);
				result[0] = pt;
			}
			// Orders the pair so slot 0 holds the larger x; e.g. crossings at x 0 and x 480 end up
			// as 480 then 0. The drawn line is the same either way.
			if (result[0] != null && result[1] != null) {
				if (result[0].x < result[1].x) {
					Point t = result[1];
					result[1] = result[0];
					result[0] = t;
				}
			}
		}
	}

	/**
	 * Inclusive bounds in view pixels: with a width of 1080, x from 0 to 1090 passes, and negative
	 * coordinates always fail.
	 */
	private boolean isScreenPointCorrect(Point pt) {
		if (pt.x >= 0 && pt.y >= 0 && pt.x <= mapRect.width() + SCREEN_DELTA && pt.y <= mapRect.height() + SCREEN_DELTA) return true;
		return false;
	}

	/**
	 * Tests whether segments p1-p2 and p3-p4 cross using cross-product signs. On a hit it stores
	 * the edge ends p1 and p2, not the crossing point, so that getNewPoint can intersect that edge
	 * with the segment.
	 */
	private boolean isLinesIntersect(Point p1, Point p2, Point p3, Point p4, Point[] result) {
		// d1 and d2 give the side of p3 and p4 relative to p1-p2; d3 and d4 give the side of p1
		// and p2 relative to p3-p4.
		long d1 = (p3.x - p1.x) * (p2.y - p1.y) - (p2.x - p1.x) * (p3.y - p1.y);
		long d2 = (p4.x - p1.x) * (p2.y - p1.y) - (p2.x - p1.x) * (p4.y - p1.y);
		long d3 = (p1.x - p3.x) * (p4.y - p3.y) - (p4.x - p3.x) * (p1.y - p3.y);
		long d4 = (p2.x - p3.x) * (p4.y - p3.y) - (p4.x - p3.x) * (p2.y - p3.y);

		// A product of zero or less means the two points lie on opposite sides or one lies on the
		// line, so touching and collinear cases count as crossing.
		if ((d1 * d2 <= 0) && (d3 * d4 <= 0)) {
			result[0] = p1;
			result[1] = p2;
			return true;
		}
		return false;
	}

	/**
	 * Draws a filled and outlined dart with its tip at (x2, y2), pointing from (x, y) toward (x2,
	 * y2).
	 */
	private void drawArrow(final Canvas c, final float x, final float y, final float x2, final float y2) {
		arrowPath.rewind();
		final int countBefore = c.save();
		// draw the marker rotated:
		final float diffX = x2 - x, diffY = y2 - y;
		final double lineAngle = Math.atan2(diffY, diffX);
		// The dart is built with its tip facing negative y, which is -90 degrees, so rotating by
		// the line angle plus 90 makes it point along the line.
		final float rotation =  (float) (Math.toDegrees(lineAngle) + 90);
		c.rotate(rotation, x2, y2);
		// draw the shape itself:
		this.arrowPath.moveTo(x2, y2);
		// The dart runs from the tip to the two back corners at arrowHeight, with a notch at the
		// 0.625 depth between them.
		this.arrowPath.lineTo(x2 + this.arrowWidthPart, y2 + this.arrowHeight);
		this.arrowPath.lineTo(x2, y2 + this.arrowHeightPart);
		this.arrowPath.lineTo(x2 - this.arrowWidthPart, y2 + this.arrowHeight);
		this.arrowPath.close();
		c.drawPath(this.arrowPath, this.arrowPaint);
		// draw the border of it:
		c.drawPath(this.arrowPath, this.arrowStrokePaint);
		// Restores the canvas to its state before the rotation so later drawing is not rotated.
		c.restoreToCount(countBefore);
	}

	/**
	 * Centres the parking bitmap on each buffered position; the parallel lists share indices with
	 * parkingNodes.
	 */
	private void drawParkingPoint(Canvas canvas, MapView mapView) {
		Bitmap pin = SLResources.getInstance().getParkingPin(mapView.getContext());
		final int x = pin.getWidth() / 2;
		final int y = pin.getHeight() / 2;

		for (int i = 0; i < parkingNodes.size(); i++) {
			canvas.drawBitmap(pin, parkingBufX.get(i) - x, parkingBufY.get(i) - y, mPointPaint);
		}
	}

	/**
	 * startPoint and endPoint hold screen pixels from the current draw pass; the bitmap is centred
	 * on them.
	 */
	private void drawStartPoint(Canvas canvas, MapView mapView) {
		Bitmap pin = SLResources.getInstance().getStartPin(mapView.getContext());
		final int x = pin.getWidth() / 2;
		final int y = pin.getHeight() / 2;
		canvas.drawBitmap(pin, startPoint.x - x, startPoint.y - y, mPointPaint);
	}

	private void drawEndPoint(Canvas canvas, MapView mapView) {
		Bitmap pin = SLResources.getInstance().getFinishPin(mapView.getContext());
		final int x = pin.getWidth() / 2;
		final int y = pin.getHeight() / 2;
		canvas.drawBitmap(pin, endPoint.x - x, endPoint.y - y, mPointPaint);
	}

	/**
	 * Fills the cache with zoom-agnostic projected pixels for every node in every stored section,
	 * not just the visible range, so the draw paths only need the cheaper per-frame conversion.
	 */
	private void precomputeSections(Projection pj) {
		if (mPointsPrecomputed)
			return;

		precomputedPoints.clear();

		for (Section section : sections) {
			for (Node node : section.getNodes()) {
				// A null reuse argument makes the projection allocate a new PointL, so each cached
				// entry is its own object.
				PointL projected = pj.toProjectedPixels(node.getLat(), node.getLng(), null);
				precomputedPoints.put(node, projected);
			}
		}

		mPointsPrecomputed = true;
	}

	/**
	 * Converts a cached projected point to pixels in the current view, writing into reuse.
	 */
	private Point toPixelsFromProjected(Projection pj, PointL projected, Point reuse) {
		return pj.toPixelsFromProjected(projected, reuse);
	}

	/**
	 * Hit-tests the tap against the positions saved by the last draw: start pin, then finish pin,
	 * then parking pins in list order. The first match opens an info window and consumes the tap;
	 * no match returns false.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
		String point = mapView.getResources().getString(R.string.parking);
		// Start and finish boxes are checked only after a draw has set both positions; the start
		// box counts only when the range begins at section 0.
		if (startPoint != null && endPoint != null) {
			long leftStartX = startPoint.x - DELTA;
			long rightStartX = startPoint.x + DELTA;
			long leftStartY = startPoint.y - DELTA;
			long rightStartY = startPoint.y + DELTA;

			long leftEndX = endPoint.x - DELTA;
			long rightEndX = endPoint.x + DELTA;
			long leftEndY = endPoint.y - DELTA;
			long rightEndY = endPoint.y + DELTA;

			// The start box is checked before the finish box, so where they overlap the start
			// wins.
			if (startIndex == 0 && event.getX() >= leftStartX && event.getX() <= rightStartX && event.getY() >= leftStartY && event.getY() <= rightStartY) {
				initStartPointMarker(mapView);
				return true;
			} else if (event.getX() >= leftEndX && event.getX() <= rightEndX && event.getY() >= leftEndY && event.getY() <= rightEndY) {
				initEndPointMarker(mapView);
				return true;
			}
		}
		for (int i = 0; i < parkingNodes.size(); i++) {
			long leftX = parkingBufX.get(i) - DELTA;
			long rightX = parkingBufX.get(i) + DELTA;
			long leftY = parkingBufY.get(i) - DELTA;
			long rightY = parkingBufY.get(i) + DELTA;

			// The first parking node whose box contains the tap wins.
			if (event.getX() >= leftX && event.getX() <= rightX && event.getY() >= leftY && event.getY() <= rightY) {
				GeoPoint geoPoint = new GeoPoint(parkingNodes.get(i).getLat(), parkingNodes.get(i).getLng());
				// The parking duration in minutes is split into hours and remaining minutes; e.g.
				// 135 gives 2 and 15.
				int hours = getHours(parkingDuration.get(i));
				int minutes = getMinutes(parkingDuration.get(i));

				marker = new Marker(mapView);
				marker.setPosition(geoPoint);
				marker.setDraggable(false);
				marker.setAnchor(1, 1);
				marker.setInfoWindowAnchor(1, 1);

				String duration = "";
				// Under an hour uses the minutes-only string; otherwise the hours string is filled
				// with hours, then minutes.
				if (hours == 0) {
					duration = mapView.getResources().getString(R.string.parking_duration_min, minutes);
				} else {
					duration = mapView.getResources().getString(R.string.parking_duration_hours);
					duration = String.format(duration, hours, minutes);
				}

				// The period values are epoch milliseconds, which DateFormat formats as a Number.
				String start = timeFormat.format(periodStart.get(i));
				String end = timeFormat.format(periodEnd.get(i));
				String period = mapView.getResources().getString(R.string.parking_period);
				period = String.format(period, start, end);

				marker.setTitle(point);
				marker.setSnippet(duration);
				marker.setSubDescription(period);
				marker.showInfoWindow();
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens an info window at firstNode showing its date; firstNode is set by the draw passes.
	 */
	private void initStartPointMarker(MapView mapView) {
		GeoPoint geoPoint = new GeoPoint(firstNode.getLat(), firstNode.getLng());
		marker = new Marker(mapView);
		marker.setPosition(geoPoint);
		marker.setDraggable(false);
		marker.setAnchor(1, 1);
		marker.setInfoWindowAnchor(1, 1);

		String start = mapView.getResources().getString(R.string.parking_start_point);
		marker.setTitle(start);
		marker.setSnippet(dateFormat.format(firstNode.getDate()));
		marker.showInfoWindow();
	}

	/**
	 * Opens an info window at lastNode with its date, using the node chosen by the last draw pass.
	 */
	private void initEndPointMarker(MapView mapView) {
		GeoPoint geoPoint = new GeoPoint(lastNode.getLat(), lastNode.getLng());
		marker = new Marker(mapView);
		marker.setPosition(geoPoint);
		marker.setDraggable(false);
		marker.setAnchor(1, 1);
		marker.setInfoWindowAnchor(1, 1);

		String end = mapView.getResources().getString(R.string.parking_end_point);
		marker.setTitle(end);
		marker.setSnippet(dateFormat.format(lastNode.getDate()));
		marker.showInfoWindow();
	}

	/**
	 * Whole hours only above 60 minutes, so exactly 60 gives 0 hours and, with getMinutes, is
	 * shown as 60 minutes.
	 */
	private int getHours(int minutes) {
		if (minutes > 60) {
			return minutes / 60;
		}
		return 0;
	}

	/**
	 * Remainder after whole hours above 60; e.g. 125 gives 5, while 60 or less is returned
	 * unchanged.
	 */
	private int getMinutes(int minutes) {
		if (minutes > 60) {
			int hours = minutes / 60;
			return minutes - hours * 60;
		}
		return minutes;
	}

	/**
	 * Speed class to line colour: normal green, middle yellow, high red.
	 */
	private int getColor(SpeedType type) {
		switch (type) {
			case NORMAL:
				return GREEN;
			case MIDDLE:
				return YELLOW;
			case HIGH:
				return RED;
		}
		return 0xff000000;
	}

	/**
	 * Both draw paths set their own colour on this paint, so a colour set here lasts only until
	 * the next draw.
	 */
	public void setColor(final int pColor) {
		this.mPaint.setColor(pColor);
	}

	/**
	 * Stroke width in pixels for every track line, kept across draws.
	 */
	public void setWidth(final float pWidth) {
		mPaint.setStrokeWidth(pWidth);
	}

	private void addSection(Section section) {
		sections.add(section);
	}

	/**
	 * Indices past the palette wrap modulo length. Example: with 5 colours, sections 5, 6, 7
	 * and 8 use 0, 1, 2 and 3.
	 */
	private int getSectionColor(int section) {
		// Negative indices are not handled and make the array access throw.
		int last = SLResources.TRACK_COLORS.length - 1;
		if (section > last) {
			int pos = section % SLResources.TRACK_COLORS.length;
			return SLResources.TRACK_COLORS[pos];
		}
		return SLResources.TRACK_COLORS[section];
	}

	/**
	 * Replaces all sections and the visible range; the indices are not checked, so they must lie
	 * within the list with startIndex no greater than endIndex.
	 */
	public void setSections(List<Section> sections, int startIndex, int endIndex) {
		clearPath();
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		for (Section section : sections) {
			addSection(section);
		}
	}

	/**
	 * Classifies a node's speed; a null node gives null.
	 */
	private SpeedType getSpeedType(Node node) {
		if (node == null) return null;
		// A speed index takes precedence: 0, 1 and 2 map to normal, middle and high. Any other
		// index falls through to the raw speed, and a node with neither value is normal.
		if (node.getSpeed() == null && node.getSpeedIndex() == null) {
			return SpeedType.NORMAL;
		} else if (node.getSpeedIndex() != null) {
			if (node.getSpeedIndex() == 0) {
				return SpeedType.NORMAL;
			} else if (node.getSpeedIndex() == 1) {
				return SpeedType.MIDDLE;
			} else if (node.getSpeedIndex() == 2) {
				return SpeedType.HIGH;
			}
		}
		if (node.getSpeed() != null) {
			// Raw speed bands: up to 60 is normal, above 60 up to 90 is middle, above 90 is high;
			// e.g. 75 is middle and 95 is high.
			if (node.getSpeed() <= 60) {
				return SpeedType.NORMAL;
			} else if (node.getSpeed() > 60 && node.getSpeed() <= 90) {
				return SpeedType.MIDDLE;
			} else if (node.getSpeed() > 90) {
				return SpeedType.HIGH;
			}
		}
		return SpeedType.NORMAL;
	}
}
