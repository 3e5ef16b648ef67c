/*
 * Builds a bare four-column DragGridView of five cells in a plain activity and drives it with
 * synthetic touches. The touches are a long press on the second cell, three moves, a lift, then
 * one more move. The change listener appends each reported from>to pair to the moves string, which
 * the assertion compares whole. The long press must also set CustomAboveColumnAdapter.isLong, a
 * static flag the grid shares with that adapter.
 */
package com.galvovex.petroleummews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import com.galvovex.petroleummews.adapter.CustomAboveColumnAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragGridViewTest {
	/**
	 * Accumulates each reported move as a pair followed by a space, written by the listener during
	 * the dispatched touches.
	 */
	private String moves = "";

	@Test
	public void longPressThenDragReportsEachMove() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DragGridView grid = new DragGridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "A", "B", "C", "D", "E" }));
		grid.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int form, int to) {
				moves += form + ">" + to + " ";
			}
		});
		activity.setContentView(grid);
		// Idling lets layout run, so the children have positions before their centres are used as
		// touch points.
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, grid.getChildAt(1)));
		// Advancing the looper's clock past twice the long-press timeout lets the grid's pending
		// long press fire without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		assertTrue("edit mode", CustomAboveColumnAdapter.isLong);
		grid.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, grid.getChildAt(3)));
		// After 1>3 on the previous move, this move onto cell 0 reports nothing, so the dragged
		// item stays at 3 and the next move onto cell 2 reports 3>2.
		grid.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, grid.getChildAt(0)));
		grid.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, grid.getChildAt(2)));
		grid.dispatchTouchEvent(event(t, MotionEvent.ACTION_UP, grid.getChildAt(2)));
		// This move comes after the lift, so it must add nothing to moves.
		grid.dispatchTouchEvent(event(t, MotionEvent.ACTION_MOVE, grid.getChildAt(4)));
		// The first column stays put; after the finger lifts, moves report nothing.
		assertEquals("1>3 3>2 ", moves);
	}

	/**
	 * Aims a touch at the centre of the cell, reusing the shared down time so all the events
	 * belong to one gesture.
	 */
	private static MotionEvent event(long downTime, int action, View cell) {
		return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
				(cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
	}
}
