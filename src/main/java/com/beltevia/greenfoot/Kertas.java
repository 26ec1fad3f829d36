/*
 * A SurfaceView that renders a world and its actors on its own thread, with pan and pinch-zoom.
 * Each frame, onDrawing steps the world and then each actor, and draws the background tiles and
 * actors under a translate-then-scale transform. Touch events update the last touch point and the
 * focus. ScaleListener writes the public scale and offset fields directly. getMouseX and getMouseY
 * map the last touch back to world coordinates, and the press and click handling uses them to pick
 * the topmost actor under the finger. The world sits in a static field, so all instances share it.
 * resume must be called before anything is drawn, and pause stops the loop and waits for the
 * thread to end.
 */
package com.beltevia.greenfoot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Kertas extends SurfaceView implements Runnable {

	/**
	 * Actors in draw order: the last one is drawn on top, and getActorOnPan tests it first.
	 */
	private ArrayList<Actor> actors = new ArrayList<Actor>();

	protected static World world;
	/**
	 * Zoom factor, kept within the limits lookScale sets.
	 */
	public float mScaleFactor = 1.f;
	private float mLastTouchX = 0;
	private float mLastTouchY = 0;
	/**
	 * Screen point the canvas is translated to before scaling, so world point p appears at mFocus
	 * + mScaleFactor * p.
	 */
	public float mFocusX = 0;
	public float mFocusY = 0;

	/**
	 * World-space offsets added at each pinch start, in the same amounts as mCenterX and mCenterY,
	 * so getMouseX can undo the shift.
	 */
	public float dScaleX = 0;
	public float dScaleY = 0;
	public float mCenterX = 0;
	public float mCenterY = 0;

	/**
	 * Screen-space edges of the scaled world, recomputed by setBoundScreen.
	 */
	private float minScreenX = 0, minScreenY = 0;
	private float maxScreenX = 0, maxScreenY = 0;
	
	public float poX = 0, poY = 0;
	private int mActivePointerId = INVALID_POINTER_ID;
	/**
	 * pressMode lasts from ACTION_DOWN until the finger lifts, the gesture is cancelled, or a
	 * pinch or swipe starts; mouseAwal stays true until that press has picked an actor.
	 */
	public boolean clickMode=false, pressMode=false, mouseAwal=false;
	/**
	 * When true, the next onDrawing resets the size, focus and scale of the view.
	 */
	public boolean mAwal =true;
	public volatile boolean pausedMode =false;
	public boolean canScaled =true;
	/**
	 * Id of the actor picked under the finger, or -1 for none; while it is 0 or more, dragging
	 * does not pan.
	 */
	public int idActorOnFocus = -1;

	public static final int SWIPE_LEFT = 2;
	public static final int SWIPE_RIGHT = 1;
	public static final int SWIPE_UP = 3;
	public static final int SWIPE_DOWN = 4;
	public static final int NO_SWIPE = 0;
	/**
	 * Static, so it is shared across instances; onDrawing resets it to NO_SWIPE at the end of
	 * every frame.
	 */
	private static int swipeState = NO_SWIPE;
	public static final int   RATAAN_VERTICAL = 0;
	public static final int   RATAAN_HORIZONTAL = 1;
	/**
	 * Chooses whether lookScale fits the world to the view's width or to its height.
	 */
	private int modeRataan =RATAAN_VERTICAL;

	/**
	 * Frames left before another click may pick an actor.
	 */
	private int mJedaClick=0;
	private Paint paint = new Paint();
	private SurfaceHolder mHolder;
	private Thread mThread = null;
	/**
	 * Loop flag for run; pause clears it, and it is volatile because the render thread reads it.
	 */
	private volatile boolean isItOk = false;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private static final int INVALID_POINTER_ID = -1;

	public Kertas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public Kertas(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Kertas(Context context) {
		super(context);
		init();
	}

	/**
	 * Registers this view with Greenfoot and installs an empty World, and setWorld marks the next
	 * frame to set up the view.
	 */
	private void init() {
		mHolder = getHolder();
		Greenfoot.setKertas(this);
		this.setWorld(new World());
		mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
		mGestureDetector = new GestureDetector(getContext(), new DragListener(this));
		mAwal =true;
	}

	public final void addActor(Actor actor) {
		actors.add(actor);
	}
	
	/**
	 * Tests actors from last to first, so the one drawn on top wins; returns its id, or -1 if
	 * nothing is under the mapped touch point.
	 */
	public final int getActorOnPan() {
		int cx = getMouseX(), cy = getMouseY(), i=0;

		for(i= actors.size()-1; i>=0; i--) {

			if(actors.get(i).onMousePan(cx,cy) == true) {
				return actors.get(i).getActorId();
			}
		}
		return -1;
	}
	
	/**
	 * The result always starts with a itself, followed by the other actors of the given type or a
	 * subtype whose bounds intersect a's space, in draw order.
	 */
	public final List getIntersectingObject(Actor a, Class objectType) {
		List<Actor> list = new ArrayList<Actor>();
		RectF rectA = a.getSpace();
		list.add(a);
		for (Actor actor : actors) {
			if (!actor.equals(a) && objectType.isAssignableFrom(actor.getClass())) {
				if (actor.intersectWith(rectA)) list.add(actor);
			}
		}
		return list;
	}
		
	public int getModeRataan() {
		return modeRataan;
	}

	/**
	 * Inverts the draw transform. Example: world width 400, scale 2, mFocusX 300, dScaleX 0, touch
	 * at 500 gives 200 + 200/2 = 300.
	 */
	public final int getMouseX() {
		return (int) (world.getWidth()*0.5f - dScaleX + ((mLastTouchX- mFocusX)/mScaleFactor));
	}
	public final int getMouseY() {
		return (int) (world.getHeight()*0.5f - dScaleY + ((mLastTouchY- mFocusY)/mScaleFactor));
	}
	
	/**
	 * Matches objectType or any subclass, and keeps draw order.
	 */
	public final List getObjects(Class objectType) {
		List<Actor> list = new ArrayList<Actor>();
		for (Actor actor : actors) {
			if (objectType.isAssignableFrom(actor.getClass())) list.add(actor);
		}
		return list;
	}
	
	/**
	 * Unlike getIntersectingObject, this does not exclude a; whether it is included depends on
	 * intersectRange.
	 */
	public final List getObjectsInRange(Actor a, int radius, Class objectType) {
		List<Actor> list = new ArrayList<Actor>();
		for (Actor actor : actors) {
			if (objectType.isAssignableFrom(actor.getClass())) {
				if (actor.intersectRange(radius, a)) list.add(actor);
			}
		}
		return list;
	}

	/**
	 * Excludes a by actor id rather than by equals, and returns the first match in draw order.
	 */
	public final Actor getOneIntersectingObject(Actor a, Class actorClass) {
		RectF rectA = a.getSpace();
		for (Actor actor : actors) {
			if (actor.getActorId() != a.getActorId() && actorClass.isAssignableFrom(actor.getClass())) {
				if (actor.intersectWith(rectA)) return actor;
			}
		}
		return null;
	}

	/**
	 * Returns the first actor in draw order, other than thisActor, that overlaps the given
	 * rectangle.
	 */
	public final Actor getOneObjectAtOffset(RectF rectA, Class actorClass, Actor thisActor) {
		for (Actor actor : actors) {
			if (actorClass.isAssignableFrom(actor.getClass()) && !actor.equals(thisActor)) {
				if (actor.intersectWith(rectA)) {
					return actor;
				}
			}
		}
		return null;
	}

	public int getSwipeState() {
		return swipeState;
	}

	public final World getWorld() {
		return world;
	}

	/**
	 * Caps the zoom at 5, and sets a floor so the world fills the view along the chosen axis.
	 * Example: view height 1200 and world height 600 give a floor of 2, so a scale of 1.5 becomes
	 * 2.
	 */
	public final void lookScale() {
		if(getModeRataan() ==  RATAAN_HORIZONTAL) {
			mScaleFactor =  Math.max(  ((float)getWidth()/ getWorld().getWidth())    , Math.min(mScaleFactor, 5.0f));
		}else if(getModeRataan() ==  RATAAN_VERTICAL) {
			mScaleFactor =  Math.max(  ((float)getHeight()/ getWorld().getHeight())    , Math.min(mScaleFactor, 5.0f));
		}
	}

	/**
	 * Swaps rather than moves, so the actor that was on top takes this actor's old place in the
	 * order.
	 */
	public void makeFront(Actor actor) {
		Collections.swap(actors, actors.indexOf(actor), actors.size()-1); 	
	}

	public void onDrawing(Canvas canvas) {
		int i=0;

		// Runs on the first frame after setWorld or setAwal; a world of size 0 takes the size of
		// the view.
		if(mAwal == true) {
			mAwal = false;			

			if(world.getWidth() == 0) {world.setWidth(getWidth());}
			if(world.getHeight() == 0) {world.setHeight(getHeight());}

			mFocusX=getWidth()*0.5f;
			mFocusY=getHeight()*0.5f;			
			mCenterX=0.f;
			mCenterY=0.f;
			mLastTouchX = mFocusX;
			mLastTouchY = mFocusY;
			dScaleX = 0;
			dScaleY = 0;
			poX = mCenterX - getWorld().getWidth()*0.5f;
			poY = mCenterY - getWorld().getHeight()*0.5f;

			// The smaller ratio fits the whole world, and lookScale may then raise it. Example:
			// view 1080x1920, world 600x400 gives min(1.8, 4.8) = 1.8, which vertical mode raises
			// to 4.8.
			mScaleFactor =Math.min( ((float)getWidth()/ getWorld().getWidth()) , ((float)getHeight()/ getWorld().getHeight()));
			lookScale();
			setBoundScreen();

		}

		// click cooldown, counted in frames
		if(mJedaClick>0) mJedaClick--;
		// If press and click are set together, the click wins.
		if(clickMode==true && pressMode==true) pressMode=false;
		// Picking happens only once the cooldown ends: a press picks once at its start, and a
		// click picks and then blocks clicks for 5 frames.
		if(mJedaClick ==0) {
			if( pressMode==true) {
				if(mouseAwal == true) {
					idActorOnFocus = getActorOnPan();
					mouseAwal=false;

				}
			}else if (clickMode==true) {
				idActorOnFocus = getActorOnPan();
				mJedaClick=5;
			}
		} 

		paint.setColor(getWorld().getColor().getAndColor()); 
		canvas.drawRect(new Rect(0, 0,getWidth(), getHeight()), paint);
		// The world acts before its actors; the loop reads the size again each pass, so an act
		// that adds or removes actors changes this pass.
		getWorld().act();
		if(actors.size() > 0) {
			for(i=0;i<actors.size();i++) {
				actors.get(i).act();
			}
		} 

		// Translate first, then scale, so the focus point is the zoom origin.
		canvas.save();
		canvas.translate(mFocusX, mFocusY);
		canvas.scale(mScaleFactor, mScaleFactor);

		//background
		if (getWorld().getBackground() != null) {
			if(getWorld().getBackground().getBitmap() != null) {
				// Tiles the bitmap in steps of the image size, starting at the world origin, until
				// it covers the world's width and height.
				for(int j=0;j<world.getWidth();j+=getWorld().getBackground().getWidth()) {
					for (int k=0;k<world.getHeight();k+=getWorld().getBackground().getHeight()) {
						canvas.drawBitmap(getWorld().getBackground().getBitmap(), poX+j, poY+k, paint);
					}
				}
			}
		}

		if(actors.size() > 0) {
			for(i=0;i<actors.size();i++) {
				Actor c = actors.get(i);
				c.canvasDraw(canvas, paint, poX+c.getX0(), poY+c.getY0());
			}
		}
		canvas.restore();
		// A swipe flag set during a frame is seen for that frame only.
		setSwipeState(Kertas.NO_SWIPE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Let the ScaleGestureDetector inspect all events.
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			final float y = ev.getY();
			mLastTouchX = x;
			mLastTouchY = y;
			// Tracks the first finger so later moves follow it.
			mActivePointerId = ev.getPointerId(0);
			pressMode = true;
			mouseAwal =true;
			clickMode=false;

			break;
		}

		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
			final float x = ev.getX(pointerIndex);
			final float y = ev.getY(pointerIndex);
			// Pans by the distance moved since the last event, but only while pressing with no
			// pinch and no picked actor, then clamps the view.
			if(mScaleDetector.isInProgress()==false && pressMode==true && idActorOnFocus<0) {
				final float dx = x - mLastTouchX;
				final float dy = y - mLastTouchY;
				mFocusX += dx;
				mFocusY += dy;
				setBoundScreen();
			}
			// A pinch or swipe ends the press and leaves the last touch point unchanged; otherwise
			// the new position becomes the reference for the next move.
			if((mScaleDetector.isInProgress()==true || getSwipeState() != NO_SWIPE) && pressMode==true) {
				pressMode=false;
			} else {
				mLastTouchX = x;
				mLastTouchY = y;
			}
			break;
		}

		case MotionEvent.ACTION_UP: {
			mActivePointerId = INVALID_POINTER_ID;
			pressMode=false;
			idActorOnFocus = -1;
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			mActivePointerId = INVALID_POINTER_ID;
			pressMode=false;
			idActorOnFocus = -1;
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			// Index of the pointer that went up, taken from the action bits.
			final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = ev.getPointerId(pointerIndex);
			if (pointerId == mActivePointerId) {
				/* This was our active pointer going up. Choose a new
				 * active pointer and adjust accordingly.
				 */
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
				mActivePointerId = ev.getPointerId(newPointerIndex);
			}
			pressMode=false;
			idActorOnFocus = -1;
			break;
		}
		}
		return true;
	}
	
	/**
	 * Clears the loop flag, then waits for the render thread to finish its current frame and exit.
	 */
	public void pause() {
		isItOk = false;
		try {
			if (mThread!=null) {
				mThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mThread = null;
	}

	public final void removeActor(Actor a) {
		actors.remove(a);
	}
	
	public void resetActors() {
		// Replaces the list rather than clearing it.
		actors = new ArrayList<Actor>();
	}

	/**
	 * Stops any running thread first, so only one render loop runs at a time.
	 */
	public void resume() {
		if (mThread != null)
			pause();

		isItOk = true;
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	public void run() {
		// Spins without sleeping while the surface is invalid or can't be locked, or pausedMode is set.
		while (isItOk) {
			if(mHolder.getSurface().isValid() && pausedMode ==false) {
				Canvas canvas = mHolder.lockCanvas();
				// lockCanvas can return null, and the loop then tries again.
				if (canvas == null) continue;
				onDrawing(canvas);
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}


	public final  void setAwal(boolean w) {
		mAwal =w;
	}
	/**
	 * Shifts the focus so the scaled world leaves no gap at the view's edges; the left and top
	 * checks run last, so a world smaller than the view aligns left or top. Example: world width
	 * 400, scale 2, view 1000, mFocusX 300: max 700 < 1000 moves mFocusX to 600, then min 200 > 0
	 * sets mFocusX to 400, min 0, max 800.
	 */
	public final void setBoundScreen() {
		minScreenX = mFocusX+ mScaleFactor*((-(world.getWidth()*0.5f)) + dScaleX );
		minScreenY = mFocusY+ mScaleFactor*((-(world.getHeight()*0.5f)) + dScaleY );
		maxScreenX = mFocusX+ mScaleFactor*((world.getWidth()*0.5f) + dScaleX ); 
		maxScreenY = mFocusY+ mScaleFactor*((world.getHeight()*0.5f) + dScaleY );

		if(maxScreenX < getWidth())	{
			maxScreenX = getWidth();
			mFocusX = maxScreenX - mScaleFactor*((world.getWidth()*0.5f) + dScaleX ); 
			minScreenX = mFocusX+ mScaleFactor*((-(world.getWidth()*0.5f)) + dScaleX );
		}
		if(minScreenX > 0) {
			mFocusX = mScaleFactor*((world.getWidth()*0.5f) - dScaleX );
			minScreenX = 0;
			maxScreenX = mFocusX + mScaleFactor*((world.getWidth()*0.5f) + dScaleX );
		}

		if(maxScreenY < getHeight())	{
			maxScreenY = getHeight();
			mFocusY = maxScreenY - mScaleFactor*((world.getHeight()*0.5f) + dScaleY ); 
			minScreenY = mFocusY+ mScaleFactor*((-(world.getHeight()*0.5f)) + dScaleY );
		}
		if(minScreenY > 0) {
			mFocusY = mScaleFactor*((world.getHeight()*0.5f) - dScaleY );
			minScreenY = 0;
			maxScreenY = mFocusY + mScaleFactor*((world.getHeight()*0.5f) + dScaleY );
		}

	}
	public void setModeRataan(int modeRataan) {
		this.modeRataan = modeRataan;
	}
	public void setSwipeState(int swipe_state) {
		swipeState = swipe_state;
	}
	/**
	 * Stores the world in the static field, so every view shares it, and resets the view on the
	 * next frame.
	 */
	public final void setWorld(World world) { 
		Kertas.world = world;
		mAwal =true;
	}

}
