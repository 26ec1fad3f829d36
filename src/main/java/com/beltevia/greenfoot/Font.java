/*
 * Wraps a Paint that carries text size, plus a style code. Each deriveFont builds a new Paint, so
 * any value not passed takes Paint defaults rather than this font's.
 */
package com.beltevia.greenfoot;

import android.graphics.Paint;

public class Font {
public static final int PLAIN=0, BOLD=1, ITALIC=2;
public Paint paint=new Paint();
private int tebal=PLAIN;

public Font() {
}
public final Font deriveFont(float ukuran) {
	Font f=new Font();
	Paint p=new Paint();
	p.setTextSize(ukuran);
	f.paint=p;
	return f;
}
public final Font deriveFont(int gaya) {
	Font f=new Font();
	f.paint=new Paint();
	f.setStyle(gaya);
	return f;
}
public final Font deriveFont(int gaya, int ukuran) {
	Font f=new Font();
	Paint p=new Paint();
	p.setTextSize(ukuran);
	f.paint=p;
	f.setStyle(gaya);
	return f;
}
public final int getSize() {
	// Rounds to the nearest whole size: 12.6 gives 13.
	return Math.round(paint.getTextSize());
}
public final int getStyle() {return tebal;}
public final float getTextSize() {return paint.getTextSize();}
public final void setStyle(int gaya) {
	tebal=gaya;
	// Only BOLD fills; PLAIN and ITALIC both draw outlined text.
	if (gaya==BOLD) {
		paint.setStyle(Paint.Style.FILL);
	} else paint.setStyle(Paint.Style.STROKE);
}
public final void setTextSize(float ukuran) {
	paint.setTextSize(ukuran);
}

}
