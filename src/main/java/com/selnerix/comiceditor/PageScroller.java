package com.selnerix.comiceditor;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * Turns touches on the page, or on the scroll views around it, into taps and drags of the
 * selection. Points go to the overlay in the page view's scale; the listeners pass the scroll
 * offsets that take the event's coordinates there.
 */
public class PageScroller {
	// a touch that strays less than this many pixels is a tap
	private static final float tapSlop = 10;

	private SelectionOverlay selector;
	private PageView pageView;
	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();
	private boolean taken = false;
	private boolean moved = false;
	private long downTime = 0;

	public PageScroller(SelectionOverlay selector, ScrollView scrollView, HorizontalScrollView hscrollView, PageView pageView) {
		this.selector = selector;
		this.pageView = pageView;
	}

	/**
	 * Returns whether the touch was taken, so that the scroll views scroll only when it was not.
	 */
	public boolean handleTouch(ComicEditorActivity activity, MotionEvent event, float offsetX, float offsetY) {
		float x = event.getX() + offsetX;
		float y = event.getY() + offsetY;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.set(x, y);
			lastPoint.set(x, y);
			moved = false;
			downTime = System.currentTimeMillis();
			taken = selector.onDown(new PointF(x, y), pageView.getScale());
			return taken;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downPoint.x) > tapSlop || Math.abs(y - downPoint.y) > tapSlop)
				moved = true;
			if (!taken || !moved)
				return taken;
			PointF distance = pageView.unscalePoint(new PointF(x - lastPoint.x, y - lastPoint.y));
			boolean applied = downTime + 240 <= System.currentTimeMillis();
			selector.onMove(new PointF(lastPoint.x, lastPoint.y), distance);
			// An applied drag hands back, in view scale, how far the element really went; the
			// rest stays for the next move. An early one is dropped.
			if (applied)
				lastPoint.offset(distance.x, distance.y);
			else
				lastPoint.set(x, y);
			return true;
		case MotionEvent.ACTION_UP:
			boolean wasTaken = taken;
			taken = false;
			if (!moved)
				return selector.onTap(activity, new PointF(x, y));
			return wasTaken;
		case MotionEvent.ACTION_CANCEL:
			taken = false;
			return false;
		default:
			return taken;
		}
	}
}
