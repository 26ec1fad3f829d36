/*
 * Places a sprite by its center: x and y are the middle, and getX0, getY0 and getSpace derive the
 * top-left and bounds from the image size. Collision and range queries go through the static
 * kertas inherited from Greenfoot, and the list forms drop the caller. The id from setIdActor is
 * what Greenfoot's mouse helpers compare with kertas.idActorOnFocus.
 */
package com.beltevia.greenfoot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class Actor extends Greenfoot{
	public Actor () {
	}

	private int x=0, y=0;
	private int idActor=0;
	private boolean terikat=false;

	/**
	 * Shared counter; setIdActor hands out 0, 1, 2 in call order.
	 */
	private static int idCounter=0;
	/**
	 * Static, so setAkurat on any actor switches the pixel test for all actors.
	 */
	private static boolean akurat=true;

	public void addedToWorld(World world) {}
	/**
	 * Here x and y are the top-left. The matrix moves the image's middle to the origin, rotates it
	 * there, then moves it to (x + w/2, y + h/2). Example: a 40x20 image at (100, 50) spins about
	 * (120, 60).
	 */
	public final void canvasDraw(Canvas canvas, Paint paint, float x, float y) {
		if (gambar!=null) {
			Matrix matrix=new Matrix();
			matrix.postTranslate(-gambar.getWidth()/2, -gambar.getHeight()/2);
			matrix.postRotate(rotation);
			matrix.postTranslate(x+gambar.getWidth()/2, y+gambar.getHeight()/2);
			canvas.drawBitmap(gambar, matrix, paint);

		}
	}
	public final int getActorId() {return idActor;}
	public final boolean getBoundedPan() {return terikat;}
	public final List getIntersectingObjects(Class cls) {
		List list=kertas.getIntersectingObject(this, cls);
		list.remove(this);
		return list;
	}
	public final List getObjectsInRange(int radius, Class cls) {
		List list=kertas.getObjectsInRange(this, radius, cls);
		list.remove(this);
		return list;
	}
	public final Actor getOneIntersectingObject(Class cls) {
		return kertas.getOneIntersectingObject(this, cls);
	}
	/**
	 * The probe rectangle starts at the actor's center and spans width by height.
	 */
	public final Actor getOneObjectAtOffset(int width, int height, Class cls) {
		RectF tool=new RectF(x, y, x+width, y+height);
		return kertas.getOneObjectAtOffset(tool, cls, this);
	}
	/**
	 * Reads the image size directly, so an image must be set.
	 */
	public final RectF getSpace() {
		return new RectF(x-0.5f*gambar.getWidth(), y-0.5f*gambar.getHeight(),
				x+0.5f*gambar.getWidth(), y+0.5f*gambar.getHeight());
	}
	public final int getX() {return x;}
	public final int getX0() {return (int)(x-0.5f*getWidth());}
	public final int getY() {return y;}
	public final int getY0() {return (int)(y-0.5f*getHeight());}
	/**
	 * Square test: true when both axis distances are at most r. Example: with r = 10, (0,0)
	 * against (10,10) is true though the distance is about 14.1.
	 */
	public final boolean intersectRange(int r, Actor ao) {
		return (x>=ao.getX()-r && y>=ao.getY()-r && x<=ao.getX()+r && y<=ao.getY()+r);
	}
	/**
	 * True when a corner of ruang is inside the actor's centered bounds, a corner of those bounds
	 * is inside ruang, or ruang's midpoint is inside; edges count as inside.
	 */
	public final boolean intersectWith(RectF ruang) {
		if ((ruang.left >= getX()-0.5f*getWidth() && ruang.top >= getY()-0.5f*getHeight()
			&& ruang.left <= getX()-0.5f*getWidth()+getWidth() && ruang.top <= getY()-0.5f*getHeight()+getHeight())
			||(ruang.right >= getX()-0.5f*getWidth() && ruang.top >= getY()-0.5f*getHeight()
			&& ruang.right <= getX()-0.5f*getWidth()+getWidth() && ruang.top <= getY()-0.5f*getHeight()+getHeight())
			||(ruang.left >= getX()-0.5f*getWidth() && ruang.bottom >= getY()-0.5f*getHeight()
			&& ruang.left <= getX()-0.5f*getWidth()+getWidth() && ruang.bottom <= getY()-0.5f*getHeight()+getHeight())
			||(ruang.right >= getX()-0.5f*getWidth() && ruang.bottom >= getY()-0.5f*getHeight()
			&& ruang.right <= getX()-0.5f*getWidth()+getWidth() && ruang.bottom <= getY()-0.5f*getHeight()+getHeight())
			||(ruang.right >= getX() && ruang.bottom >= getY()
			&& ruang.right <= getX() && ruang.bottom <= getY())
			||(ruang.left <= getX()-0.5f*getWidth() && ruang.top <= getY()-0.5f*getHeight()
			&& getX()-0.5f*getWidth() <= ruang.right && getY()-0.5f*getHeight() <= ruang.bottom)
			||(ruang.left <= getX()-0.5f*getWidth()+getWidth() && ruang.top <= getY()-0.5f*getHeight()
			&& getX()-0.5f*getWidth()+getWidth() <= ruang.right && getY()-0.5f*getHeight() <= ruang.bottom)
			||(ruang.left <= getX()-0.5f*getWidth() && ruang.top <= getY()-0.5f*getHeight()+getHeight()
			&& getX()-0.5f*getWidth() <= ruang.right && getY()-0.5f*getHeight()+getHeight() <= ruang.bottom)
			||(ruang.left <= getX()-0.5f*getWidth()+getWidth() && ruang.top <= getY()-0.5f*getHeight()+getHeight()
			&& getX()-0.5f*getWidth()+getWidth() <= ruang.right && getY()-0.5f*getHeight()+getHeight() <= ruang.bottom)
			||((ruang.left + ruang.right)/2) >= getX()-0.5f*getWidth() && ((ruang.top + ruang.bottom)/2) >= getY()-0.5f*getHeight()
			&& (ruang.left + ruang.right)/2 <= getX()-0.5f*getWidth()+getWidth() && (ruang.top + ruang.bottom)/2 <= getY()-0.5f*getHeight()+getHeight()) 			return true;
		else return false;
	}
	public boolean isAkurat() {
return akurat;}
	public boolean onMousePan(float mouseX, float mouseY) {
		if (gambar!=null) {
			float dx=getX0();
			float dy=getY0();
			// Strict bounds, so a touch on the border itself misses. Example: center (100,100)
			// with a 40x40 image gives dx = 80, and a touch at (90,95) reads pixel (10,15).
			if (dx < mouseX && dy < mouseY && mouseX < dx+ gambar.getWidth() && mouseY < dy+ gambar.getHeight())
				if (!akurat) return true; else
					if (gambar.hasAlpha()) {
						int pixel= gambar.getPixel((int) (mouseX-dx),
								(int) (mouseY-dy));
						// Fully transparent pixels let the touch pass.
						return android.graphics.Color.alpha(pixel)>0;
					} else return true;
		}
		return false;
	}
	public void setAkurat (boolean akurat) {
		Actor.akurat=akurat;}
	public final void setBoundedPan(boolean terikat) {
		this.terikat=terikat;}
	public final void setIdActor() {
		idActor = idCounter++;}
	public final void setLocation(int x, int y) {
		this.x=x; this.y=y;
	}
}
