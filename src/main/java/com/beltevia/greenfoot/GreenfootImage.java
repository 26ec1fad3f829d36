/*
 * A drawable bitmap. Drawing methods make gambar mutable, copying it to ARGB_8888 if needed, wrap
 * it in a new Canvas and draw, most after setting the style on the one shared paint. The paint's
 * color comes from setColor and its size and style from setFont, so set these first. scale()
 * records ratios that drawImage applies when this image is drawn into another. Most methods need a
 * bitmap; the no-argument and Actor constructors leave it null, as does a file that fails to load.
 */
package com.beltevia.greenfoot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public final class GreenfootImage extends Greenfoot{
	public GreenfootImage () {
		super();
	}
	public GreenfootImage(int w, int h) {
		// A zero or negative size leaves no bitmap.
		if (w>0 && h>0) gambar=createEmpty(w, h);
		resetScale();
	}
	public GreenfootImage (Actor ac) {
		super();
	}
	public GreenfootImage (Bitmap b) {
		super();
		gambar=b;
	}
	public GreenfootImage (GreenfootImage gi) {
		// Shares gi's bitmap object, so drawing on one can show in the other.
		super();
		if (gi!=null) {
			gambar=gi.getBitmap();
		} else gambar=null;
	}
	public GreenfootImage (String fileName) {
		super();
		gambar=Greenfoot.getResources(fileName);
	}
	private Paint paint=new Paint();

	private final Bitmap createEmpty(int w, int h) {
		return Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
	}
	private final Bitmap createMutable(Bitmap b) {
		if (!b.isMutable())
			return b.copy(Bitmap.Config.ARGB_8888, true);
		else return b;
	}
	/**
	 * Ratios are rounded and the larger one wins. Example: 2000x1000 with 500x500 asked gives 4;
	 * 700x400 with 500x500 asked gives 1.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height=options.outHeight;
		final int width =options.outWidth;
		int inSampleSize=1;
		// A source that fits in both dimensions keeps 1, meaning no downsampling.
		if (height>reqHeight || width>reqWidth) {
			final int heightRatio=Math.round((float)height/reqHeight);
			final int widthRatio =Math.round((float)width /reqWidth );
			inSampleSize=(heightRatio>widthRatio) ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	public final void clear() {
		// A fresh, fully transparent bitmap of the same size replaces the old one; holders of the
		// old object keep its pixels.
		gambar=createEmpty(gambar.getWidth(), gambar.getHeight());
	}
	public final void drawImage(GreenfootImage gi, int x, int y) {
		if (gi.getBitmap()==null) return;
		if (!gambar.isMutable())
			gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			// Order matters: rotation about gi's top-left, then gi's scale, then the move to (x,
			// y). A null paint draws with defaults.
			Matrix matrix = new Matrix();
			matrix.postRotate(gi.getRotation());
			matrix.postScale(gi.getScaleX(),
							gi.getScaleY());
			matrix.postTranslate(x, y);
			c.drawBitmap(gi.getBitmap(), matrix, null);
	}
	public final void drawLine(float x1, float y1, float x2, float y2) {
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.FILL);
			c.drawLine(x1, y1, x2, y2, paint);
	}
	public final void drawLine(int x1, int y1, int x2, int y2) {
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.FILL);
			c.drawLine(x1, y1, x2, y2, paint);
	}
	public final void drawOval(int x, int y, int a, int b) {
		RectF tool=new RectF(x, y, x+a, y+b);
		if (!gambar.isMutable())
			gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.STROKE);
			c.drawOval(tool, paint);
	}
	public final void drawPolygon(int[] x, int[] y, int point) {
		if (!gambar.isMutable())
			gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.STROKE);
			Path path = new Path();
			// Needs at least one point. Vertices past either array's length are skipped, and the
			// path always closes back to the first. Example: x = {0,10,10}, y = {0,0,10}, point =
			// 5 draws to (10,0) and (10,10), then back to (0,0).
			path.moveTo(x[0], y[0]);
			for (int i=1; i<point; i++) {
				if (i<x.length && i<y.length)
				path.lineTo(x[i],y[i]);
			}
			path.lineTo(x[0], y[0]);
			c.drawPath(path, paint);	
	}
	public final void drawRect(int x, int y, int width, int height) {
		RectF tool=new RectF(x, y, x+width, y+height);
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.STROKE);
			c.drawRect(tool,paint);
	}
	public final void drawString(String text, int x0, int y0) {
		if (!gambar.isMutable())
			gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			// y0 is the text baseline, not its top.
			c.drawText(text, x0, y0, paint);
	}
	public void drawStringCentered(String text, int x0, int y0) {
		if (!gambar.isMutable())
			gambar=createMutable(gambar);
		Rect ukuran=new Rect();
		Canvas c=new Canvas(gambar);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.getTextBounds(text, 0, text.length(), ukuran);
		// Subtracting the bounds' exact center puts the middle of the text's box on (x0, y0).
		// Example: bounds centered at (30, -7) draw from x0 - 30, y0 + 7.
		c.drawText(text, x0-ukuran.exactCenterX(), y0-ukuran.exactCenterY(), paint);
	}
	public final void fill() {
		clear();
		// eraseColor sets every pixel to the paint color, alpha included, with no blending.
		gambar.eraseColor(paint.getColor());
	}
	public final void fillOval(int x, int y, int a, int b) {
		RectF tool=new RectF(x, y, x+a, y+b);
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.FILL);
			c.drawOval(tool, paint);
	}
	public final void fillPolygon(int[] x, int[] y, int point) {
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.FILL);
			Path path = new Path();
			path.moveTo(x[0], y[0]);
			for (int i=1; i<point; i++) {
				if (i<x.length && i<y.length) path.lineTo(x[i],y[i]);
			}
			path.lineTo(x[0], y[0]);
			c.drawPath(path, paint);	
	}
	public final void fillRect(int x, int y, int width, int height) {
		RectF tool=new RectF(x, y, x+width, y+height);
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
			paint.setStyle(Paint.Style.FILL);
			c.drawRect(tool, paint);
	}
	public final Color getColorAt(int x, int y) {
		int rgb=gambar.getPixel(x,y);
		// Alpha stays 255 unless the bitmap has an alpha channel.
		Color c=new Color(android.graphics.Color.red(rgb),
				android.graphics.Color.green(rgb),
				android.graphics.Color.blue(rgb));
			if (gambar.hasAlpha()) {
				c.setAlpha(android.graphics.Color.alpha(rgb));
			}
		return c;
	}
	public final Font getFont() {
		Font f=new Font();
		if (paint!=null) {
			// The font shares this image's Paint, so resizing the returned font resizes this
			// image's text too.
			f.paint=paint;
			f.setTextSize(paint.getTextSize());
		}
		return f;
	}
	public final Paint getPaint() {return paint;}
	public final float getScaleX() {return imgScaleX;}
	public final float getScaleY() {return imgScaleY;}
	public final void mirrorHorizontally() {
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Matrix m = new Matrix();
		// A -1 x scale flips left to right; createBitmap returns a new bitmap that replaces
		// gambar.
		m.preScale(-1, 1);
		gambar=Bitmap.createBitmap(gambar, 0, 0, gambar.getWidth(),gambar.getHeight(),m,false);
	}
	public final void mirrorVertically() {
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Matrix m = new Matrix();
		m.preScale	(1, -1);
		gambar=Bitmap.createBitmap(gambar, 0, 0, gambar.getWidth(),gambar.getHeight(),m,false);
	}
	public final void resetScale() {imgScaleX =imgScaleY =1.0f;}
	/**
	 * width and height are the target size in pixels. The recorded scale is target over old
	 * size. Example: 100x50 scaled to (200,25) gives 2.0 and 0.5.
	 */
	public final void scale(int width, int height) {
			imgScaleX=(width*1.0f/gambar.getWidth());
			imgScaleY=(height*1.0f/gambar.getHeight());
			// The ratios are taken before this line because they need the old size.
			gambar=Bitmap.createScaledBitmap(gambar, width, height, true);
	}
	@Override
	public void setColor(Color color1) {
		super.setColor(color1);
		// Drawing reads paint, so the color is pushed there as well as into the stored copy.
		paint.setColor(color1.getAndColor());
	}
	public final void setColorAt(int x, int y, Color color1) {
		gambar.setPixel(x, y, color1.getAndColor());
	}
	public final void setFont(Font f) {
		if (paint!=null) {
			paint.setStyle(Paint.Style.STROKE);
			// Gives f's paint this image's color before copying it in, so the image keeps its
			// color and takes the font's size and style; f's own paint is changed too.
			f.paint.setColor(paint.getColor());
			paint.set(f.paint);
		}
	}
	public final void setPaint(Paint paint) {this.paint=paint;}
	public final void setTransparency(int level) {
		if (!gambar.isMutable())
				gambar=createMutable(gambar);
		Canvas c = new Canvas(gambar);
		// Keeps the low 8 bits, so 300 becomes 44. Shifting into the alpha byte with black RGB
		// makes DST_IN scale every pixel's alpha by level/255, so 128 roughly halves it.
		level = level&255;
		// keep only the destination where the given alpha allows it
		c.drawColor(level << 24,
		PorterDuff.Mode.DST_IN);

	}
}
