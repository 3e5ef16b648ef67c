/*
 * Shows one newspaper page image whose article areas react to taps, and zooms and pans it.
 * initMapArea parses each area's points into a float array; tap maps the touch from view to page
 * coordinates, finds the first polygon containing it with a ray-casting test, adds a highlight
 * path and sends the article id to the handler. A double tap toggles 2x zoom, and while zoomed
 * onTouchEvent shifts the view by each move's raw delta, clamped so the image edges stay within
 * reach. setScrollBounds must run after the ViewPager is laid out, or its size reads as zero.
 */
package com.galvovex.petroleummews.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvovex.petroleummews.digital.Constants;
import com.galvovex.petroleummews.digital.epaper.bean.EPaperLayoutResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 报纸版面图：版面上每篇文章的热区（mapping中的"x,y"点，按版面宽高的像素坐标）可点击，
 * 点中时高亮该热区并向handler发送Constants.HANDLER_MESSAGE_VALUE，obj为文章的fileId。
 * 双击放大一倍，放大后可拖动。
 */
public class MapAreaView extends ImageView {

	public ViewPager viewPager;
	/** 版面宽高比 */
	public float pageRate = 1f;
	/** 当前高亮的热区 */
	public List<Path> mFocus = new ArrayList<Path>();

	/**
	 * Kept parallel to areas: index i in both lists names the same hot area.
	 */
	private List<Long> areaIds = new ArrayList<Long>();
	/**
	 * Each array holds x0, y0, x1, y1, ... in page pixel coordinates.
	 */
	private List<float[]> areas = new ArrayList<float[]>();
	private float pageWidth, pageHeight;
	private int boundWidth, boundHeight;
	private Handler handler;
	/**
	 * Updated on every event, so each move adds only the distance since the previous event.
	 */
	private float lastX, lastY;
	private Paint focusPaint = new Paint();
	private GestureDetector detector;

	public MapAreaView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		focusPaint.setColor(Color.argb(60, 181, 40, 34));
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true claims the gesture, without which the detector would never see
				// the later events of a tap or double tap.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Translation is reset to zero so the zoomed or restored image starts centred.
				float scale = isZoomed() ? 1f : 2f;
				setScaleX(scale);
				setScaleY(scale);
				setTranslationX(0);
				setTranslationY(0);
				return true;
			}
		});
	}

	public boolean isZoomed() {
		return getScaleX() > 1f;
	}

	/** 拖动的范围以所在ViewPager的大小为准 */
	public void setScrollBounds(ViewPager viewPager) {
		boundWidth = viewPager.getWidth();
		boundHeight = viewPager.getHeight();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void initMapArea(EPaperLayoutResponse.EpaperLayout layout) {
		areas.clear();
		areaIds.clear();
		// Both sizes must be float text, or Float.parseFloat throws NumberFormatException.
		pageWidth = Float.parseFloat(layout.width);
		pageHeight = Float.parseFloat(layout.height);
		if (layout.mapping == null) {
			return;
		}
		for (EPaperLayoutResponse.HotLayout hot : layout.mapping) {
			float[] points = new float[hot.mapping.size() * 2];
			for (int i = 0; i < hot.mapping.size(); i++) {
				String[] xy = hot.mapping.get(i).split(",");
				points[i * 2] = Float.parseFloat(xy[0]);
				points[i * 2 + 1] = Float.parseFloat(xy[1]);
			}
			areas.add(points);
			areaIds.add(hot.articleID);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isZoomed() && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// With scale 2 and width 1080, maxX is 540: the image, now 2160 wide, may move half
			// its extra width either way.
			float maxX = (getScaleX() - 1) * Math.max(boundWidth, getWidth()) / 2;
			float maxY = (getScaleY() - 1) * Math.max(boundHeight, getHeight()) / 2;
			setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + event.getRawX() - lastX)));
			setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + event.getRawY() - lastY)));
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return detector.onTouchEvent(event);
	}

	/** 视图坐标换算为版面坐标后找到所在热区 */
	private void tap(float x, float y) {
		// Matches FIT_CENTER: the page fills the width unless that would overflow the height. For
		// a 1080x1920 view, pageRate 0.75 and a 1500x2000 page, shown is 1440, scale 0.72, left 0
		// and top 240.
		float shown = Math.min(getWidth() / pageRate, getHeight());
		// Zero before layout or before a page is loaded; returning here also avoids dividing by
		// zero.
		if (shown <= 0 || pageHeight <= 0) {
			return;
		}
		float scale = shown / pageHeight;
		float left = (getWidth() - pageWidth * scale) / 2;
		float top = (getHeight() - shown) / 2;
		float px = (x - left) / scale, py = (y - top) / scale;
		// The first area containing the point wins; later overlapping areas are never checked.
		for (int i = 0; i < areas.size(); i++) {
			float[] p = areas.get(i);
			if (contains(p, px, py)) {
				Path path = new Path();
				for (int j = 0; j < p.length; j += 2) {
					if (j == 0) {
						path.moveTo(left + p[j] * scale, top + p[j + 1] * scale);
					} else {
						path.lineTo(left + p[j] * scale, top + p[j + 1] * scale);
					}
				}
				path.close();
				// Each hit appends a path, so earlier highlights stay drawn until mFocus is
				// cleared.
				mFocus.add(path);
				invalidate();
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, Constants.HANDLER_MESSAGE_VALUE, String.valueOf(areaIds.get(i))));
				}
				return;
			}
		}
	}

	/** 射线法判断点是否在多边形内 */
	private static boolean contains(float[] p, float x, float y) {
		boolean inside = false;
		// j starts at the last vertex, so the first edge checked is the one closing the polygon.
		for (int i = 0, j = p.length - 2; i < p.length; j = i, i += 2) {
			// The edge must straddle y, which also keeps the divisor non-zero; the point toggles
			// when it lies left of the crossing. For square (0,0),(10,0),(10,10),(0,10) and point
			// (5,5), only the right edge crosses to its right, one toggle, so inside.
			if ((p[i + 1] > y) != (p[j + 1] > y) && x < (p[j] - p[i]) * (y - p[i + 1]) / (p[j + 1] - p[i + 1]) + p[i]) {
				inside = !inside;
			}
		}
		return inside;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Path path : mFocus) {
			canvas.drawPath(path, focusPaint);
		}
	}
}
