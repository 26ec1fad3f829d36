/*
 * Test fixtures for the engine. A World and Actors count their act calls, and a Box records the
 * world it joins. A helper builds a solid-coloured image, and a fixed 400 x 300 Kertas view is
 * rendered one frame at a time into a bitmap. Tests build the view, then a Field, add Boxes to it,
 * and call frame to run one step and read back pixels or state.
 */
package com.beltevia.greenfoot;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.RuntimeEnvironment;

/** What a game on the engine writes: its world, its actors, and a 400 x 300 view to show them. */
class Game {
    static class Field extends World {
        int acts;

        Field(int width, int height) {
            super(width, height, 1, false);
        }

        @Override
        public void act() {
            acts++;
        }
    }

    static class Box extends Actor {
        int acts;
        World joined;

        Box(int width, int height, Color colour) {
            setImage(solid(width, height, colour));
        }

        @Override
        public void act() {
            acts++;
        }

        @Override
        public void addedToWorld(World world) {
            joined = world;
        }
    }

    static class Ball extends Box {
        Ball() {
            super(20, 20, Color.ORANGE);
        }
    }

    static GreenfootImage solid(int width, int height, Color colour) {
        GreenfootImage image = new GreenfootImage(width, height);
        image.setColor(colour);
        image.fill();
        return image;
    }

    static Kertas view() {
        Kertas kertas = new Kertas(RuntimeEnvironment.getApplication());
        // Laying the view out by hand gives it a 400 x 300 size without a window; the bitmaps in
        // frame and the tests' pixel coordinates assume that size.
        kertas.layout(0, 0, 400, 300);
        return kertas;
    }

    static Bitmap frame(Kertas kertas) {
        Bitmap frame = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // One onDrawing call both steps the world and paints it, so each frame raises every act
        // counter by one.
        kertas.onDrawing(new Canvas(frame));
        return frame;
    }
}
