/*
 * Turns Android gestures into flags on the Kertas it was built with: a fling becomes one of four
 * swipe states, and a single tap sets clickMode, which Greenfoot.mouseClicked later reads and
 * clears.
 */
package com.beltevia.greenfoot;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DragListener extends GestureDetector.SimpleOnGestureListener{
	public DragListener(Kertas k) {
		kertas=k;
	}
	private final static int SWIPE_DISTANCE_THRESHOLD=100;
	private final static int SWIPE_VELOCITY_THRESHOLD=100;
	public Kertas kertas;
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		float swipeDistanceX=e2.getX()-e1.getX();
		float swipeDistanceY=e2.getY()-e1.getY();

		// The longer axis decides, and it must exceed 100 px in distance and 100 px/s in speed.
		// Example: dx = 150, dy = 40, vx = 300 gives SWIPE_RIGHT. Equal distances match neither
		// branch.
		if (Math.abs(swipeDistanceX)>Math.abs(swipeDistanceY) &&
			Math.abs(swipeDistanceX)>SWIPE_DISTANCE_THRESHOLD && 
			Math.abs(velocityX)>SWIPE_VELOCITY_THRESHOLD) {
			if (swipeDistanceX>0) {
				kertas.setSwipeState(Kertas.SWIPE_RIGHT);
			} else {
				kertas.setSwipeState(Kertas.SWIPE_LEFT);
			}
			return true;
		} else if (Math.abs(swipeDistanceX)<Math.abs(swipeDistanceY) && 
				Math.abs(swipeDistanceY)>SWIPE_DISTANCE_THRESHOLD &&
				Math.abs(velocityY)>SWIPE_VELOCITY_THRESHOLD) {
			if (swipeDistanceY>0) {
				kertas.setSwipeState(Kertas.SWIPE_DOWN);
			} else {
				kertas.setSwipeState(Kertas.SWIPE_UP);
			}
			return true;
		}
		
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		kertas.clickMode = true;
		return true;
	}
}
