/*
 * Turns a down-then-up touch into a left or right swipe callback, which a subclass overrides. The
 * down position is kept between the two events.
 */
package com.zenvodor.commons.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a mostly sideways stroke longer than a fixed distance as a swipe to the left or right.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE_DP = 100;

	private final float swipeDistance;
	private float downX;
	private float downY;

	public OnSwipeTouchListener(Context context) {
		// 100 dp converted to pixels, for example 200 pixels at a display density of 2.
		swipeDistance = SWIPE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN :
				downX = event.getX();
				downY = event.getY();
				// Returning true on the down event keeps the rest of the gesture coming to this
				// listener.
				return true;
			case MotionEvent.ACTION_UP :
				float dx = event.getX() - downX;
				// Both conditions must hold: the stroke goes at least the fixed distance sideways,
				// and it moves more sideways than up or down. A long diagonal whose vertical
				// movement exceeds dx is not a swipe.
				if (Math.abs(dx) > swipeDistance && Math.abs(dx) > Math.abs(event.getY() - downY)) {
					return dx > 0 ? onSwipeRight() : onSwipeLeft();
				}
				return false;
			default :
				return false;
		}
	}

	public boolean onSwipeRight() {
		return false;
	}

	public boolean onSwipeLeft() {
		return false;
	}
}
