/*
 * Handles pinch zoom by writing straight into a Kertas's public view fields. onScaleBegin pauses
 * rendering and moves the zoom origin to the pinch focus. onScale multiplies and clamps the scale.
 * The first onScale step, or onScaleEnd, restarts the render thread.
 */
package com.beltevia.greenfoot;

import android.view.ScaleGestureDetector;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	public Kertas kertas=null;
	public  ScaleListener(Kertas kertas) {
		this.kertas=kertas;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (kertas.canScaled==false) return false;
		kertas.mScaleFactor *= detector.getScaleFactor();
		kertas.lookScale();

		kertas.setBoundScreen();
		// The first scale step after the pause restarts rendering.
		if(kertas.pausedMode == true) { kertas.resume(); kertas.pausedMode =false;}
		return true;
	  }

	  @Override
	  public boolean onScaleBegin(ScaleGestureDetector detector) {
		  if (kertas.canScaled==false) return false;
	      kertas.pausedMode =true;
		  kertas.pause();
		  // When the focus jumps to the pinch point, the offsets move by the same distance in
		  // world units, so the world stays put on screen.
		  float deltaX = kertas.mFocusX - (detector.getFocusX());
		  float deltaY = kertas.mFocusY - (detector.getFocusY());
		  kertas.dScaleX += deltaX/kertas.mScaleFactor;
		  kertas.dScaleY += deltaY/kertas.mScaleFactor;
		  kertas.mCenterX += deltaX/kertas.mScaleFactor;
		  kertas.mCenterY += deltaY/kertas.mScaleFactor;
		  kertas.poX = kertas.mCenterX - kertas.getWorld().getWidth()*0.5f;
		  kertas.poY = kertas.mCenterY - kertas.getWorld().getHeight()*0.5f;
		  kertas.mFocusX = detector.getFocusX();
		  kertas.mFocusY = detector.getFocusY();
		  kertas.setBoundScreen();
	      return true;
	  }

	  @Override
	  public void onScaleEnd(ScaleGestureDetector detector) {
		  kertas.setBoundScreen(); 	
		  if(kertas.pausedMode == true) { kertas.resume(); kertas.pausedMode =false;}
	  }
}
