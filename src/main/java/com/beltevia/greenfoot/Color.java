/*
 * Holds red, green, blue and alpha as ints and packs them into an Android ARGB int through
 * getAndColor for drawing. The named constants are shared instances, each reachable by both
 * spellings, and constructors without alpha make the color opaque at 255.
 */
package com.beltevia.greenfoot;

public class Color {
public static final Color
white = new Color(255, 255, 255), WHITE=white,
lightGray = new Color(192, 192, 192), LIGHT_GRAY=lightGray,
gray = new Color(128, 128, 128), GRAY=gray,
darkGray = new Color(64, 64, 64), DARK_GRAY=darkGray,
black = new Color(0, 0, 0), BLACK=black,
red = new Color(255, 0, 0), RED=red,
pink = new Color(255, 175, 175), PINK=pink,
orange = new Color(255, 200, 0), ORANGE=orange,
yellow = new Color(255, 255, 0), YELLOW=yellow,
green = new Color(0, 255, 0), GREEN=green,
magenta = new Color(255, 0, 255), MAGENTA=magenta,
cyan = new Color(0, 255, 255), CYAN=cyan,
blue = new Color(0, 0, 255), BLUE=blue;

private int redo, greeno, blueo, alphao;
public Color() {
	redo=0; greeno=0; blueo=0; alphao=255;
}
public Color(int r, int g, int b) {
	redo=r; greeno=g; blueo=b; alphao=255;
}
public Color(int r, int g, int b, int a) {
	redo=r; greeno=g; blueo=b; alphao=a;
}
public final int getAlpha() {return alphao;}
/**
 * Example: red (255,0,0) with alpha 255 packs to 0xFFFF0000.
 */
public final int getAndColor() {
	return android.graphics.Color.argb(alphao, redo, greeno, blueo);
}
public final int getBlue() {return blueo;}
public final int getGreen() {return greeno;}
public final int getRed() {return redo;}
/**
 * Package-private, so only package code such as GreenfootImage.getColorAt adjusts a color after
 * construction.
 */
final void setAlpha(int alphao) {this.alphao = alphao;}
final void setBlue(int blueo) {this.blueo = blueo;}
final void setGreen(int greeno) {this.greeno = greeno;}
final void setRed(int redo) {this.redo = redo;}
}
