/*
 * Base for Actor and GreenfootImage. Each instance holds a bitmap, color, scale and rotation,
 * while the static kertas is shared by all and must be set through setKertas before any resource,
 * sound, world or mouse call. The mouse helpers read kertas flags set by touch handling: clickMode
 * for taps, and pressMode with idActorOnFocus for presses on a given actor.
 */
package com.beltevia.greenfoot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Greenfoot {

	protected Bitmap gambar=null;
	protected Color color		=new Color(0, 0, 0);
	protected float imgScaleX	=1.0f, imgScaleY=1.0f;
	protected int rotation 		=0;

	protected static Kertas kertas;
	protected static MediaPlayer mediaPlayer;

	public void act() {}

	
	public static final Kertas getKertas() {
		return kertas;
	}
	public static final MouseInfo getMouseInfo() {
		return new MouseInfo(); 
	}
	public static final int getRandomNumber(int batas) {
		// A new Random each call; results run from 0 to batas - 1, and a batas of 0 or less
		// throws.
		Random rand = new Random();
		return rand.nextInt(batas);
	}
	public static Bitmap getResources(String fileName) {
		Bitmap b=null;
		try {
			// Drops everything from the first dot and lowercases the rest, matching Android
			// resource names. Example: "Player.png" becomes "player" under /drawable/; a name with
			// no dot keeps its case.
			int t=fileName.indexOf(".");
			if (t>0) {
				fileName=fileName.substring(0, t).toLowerCase();
			}
			fileName= "android.resource://" + kertas.getContext().getPackageName() + "/drawable/" + fileName;
			Uri uri =Uri.parse(fileName);
			InputStream is =kertas.getContext().getContentResolver().openInputStream(uri);
			BufferedInputStream bis =new BufferedInputStream(is);
			b = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();
		} catch (IOException e) {
			// A missing resource lands here, and the method returns null.
			Log.e("Greenfoot ", fileName + " File tidak ditemukan!");
		}
		return b;
	}
	public static final boolean mouseClicked(Actor a) {
		// A null actor takes any pending tap; otherwise only the focused actor does. Returning
		// true clears clickMode, so one tap answers one call.
		if (kertas.clickMode && a==null) {
			kertas.clickMode=false;
			return true;}
		else if (kertas.clickMode&&(kertas.idActorOnFocus==a.getActorId())) {
			kertas.clickMode=false;
			return true;}
		else return false;
	}
	public static final boolean mouseDragEnded(Actor a) {
		// Fires once, after mouseDragged has marked the actor and the press has ended.
		if (a.getBoundedPan() && !kertas.pressMode) {
			a.setBoundedPan(false);
			return true;
		}
		return false;
	}
	public static final boolean mouseDragged(Actor a) {
		if (kertas.pressMode && a!=null) {
			if (kertas.idActorOnFocus==a.getActorId()) {
				if (!a.getBoundedPan()) {
					a.setBoundedPan(true);
				}
				return true;
			}
		}
		return false;
	}
	public static final boolean mouseMoved(Actor a) {
		if (a==null) return true;
		else return (kertas.pressMode&&(kertas.idActorOnFocus==a.getActorId()));
	}
	/**
	 * Uses the same name rule on "raw" resources. The static player is replaced on every call;
	 * each player releases itself when its sound ends.
	 */
	public static void playSound(String fileName) {
		int t=fileName.indexOf(".");
		int resId=0;
		if (t>0) {
			fileName=fileName.substring(0, t).toLowerCase();
		}
		// Yields 0 when no such resource exists, and create then returns null.
		resId=kertas.getContext().getResources().getIdentifier(
				fileName, "raw", kertas.getContext().getPackageName());
		mediaPlayer=MediaPlayer.create(kertas.getContext(), resId);
		if (mediaPlayer==null) return;
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();
	}
	public static final void setKertas(Kertas kertas) {
		Greenfoot.kertas = kertas;
	}
	
	public boolean cekClass(Class cls) {
		// A plain Actor matches nothing; otherwise true for cls itself or any supertype of this
		// class.
		if (getClass().equals(Actor.class)) return false;
		else
			if (getClass().equals(cls)) return true;
			else return cls.isAssignableFrom(getClass());
	}
	public final Bitmap getBitmap() {return gambar;}
	public final Color getColor() {
		return color;
	}
	public int getHeight() {
		if (gambar!=null) {
			return gambar.getHeight();
		} else {
			return 0;
		}
	}
	/**
	 * Wraps this object's own bitmap, not a copy.
	 */
	public final GreenfootImage getImage() {
		return new GreenfootImage(gambar);
	}
	public final int getRotation() {
		return rotation;
	}
	public int getWidth() {
		if (gambar!=null) {
			return gambar.getWidth();
		} else {
			return 0;
		}
	}
	public final World getWorld() {
		return kertas.getWorld();
	}
	public final void setBitmap(Bitmap b) {
		if (b==null) {gambar=null;
		} else gambar=b.copy(b.getConfig(), true);
	}
	public void setColor(Color color1) {
		color = new Color(
				color1.getRed(), color1.getGreen(), color1.getBlue(), color1.getAlpha());
	}
	public final void setImage(GreenfootImage id) {
		if (id==null) {
			gambar=null;
		} else setBitmap(id.getBitmap());
	}
	public final void setRotation(int sudut) {
		rotation=(int)Math.round(MainSudut.norm360(sudut));
	}

}
