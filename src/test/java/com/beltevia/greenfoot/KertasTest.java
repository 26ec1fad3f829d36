/*
 * Tests the Kertas view. Resume starts a render thread that steps the world and posts frames, and
 * pause stops it. Touches become mouse drags, clicks and swipes on the actor drawn on top. It also
 * covers hit tests, fling thresholds, pinch-zoom limits and how focus and scale are clamped. Touch
 * events carry a rising clock and go straight to onTouchEvent. Calling frame afterwards runs a
 * step, so the engine's per-frame mouse and swipe state can be read. Pinch and bounds tests set
 * the view's scale and focus fields directly.
 */
package com.beltevia.greenfoot;

import static com.beltevia.greenfoot.Game.Box;
import static com.beltevia.greenfoot.Game.Field;
import static com.beltevia.greenfoot.Game.frame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KertasTest {
    /**
     * A holder with a valid surface, which Robolectric's own holder lacks, counting posted frames.
     * The first lock finds the surface gone.
     */
    static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        final Surface surface = new Surface(new SurfaceTexture(0));
        final AtomicInteger frames = new AtomicInteger();
        /**
         * Because gone starts true, only the first lock returns null; every later lock gets a
         * fresh 400 x 300 canvas.
         */
        boolean gone = true;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            if (gone) {
                gone = false;
                return null;
            }
            return new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Counting posts lets the test match frames against the world's act count.
            frames.incrementAndGet();
        }
    }

    private Kertas kertas = Game.view();
    /**
     * Event clock in milliseconds, advanced by touch so that each event is later than the last.
     */
    private long time;

    /** Hands the view one touch event with a pointer at each x, y pair. */
    private void touch(int action, float... xy) {
        // Coordinates come as x, y pairs, so the pointer count is half the arguments, and each
        // pointer's id is its pair's index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Presses lie far apart in time, so two taps are never a double tap.
        time += action == MotionEvent.ACTION_DOWN ? 1000 : 20;
        // Presses add 1000 ms and other actions add 20, so a press's move and lift follow it
        // closely.
        kertas.onTouchEvent(MotionEvent.obtain(time, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Two fingers on a line through (200, 150) go down 100 wider than from, which starts the
     * pinch, then move to a span of to: the zoom is to / from.
     */
    private void pinch(float from, float to) {
        // For pinch(200, 400): start is 150, so the fingers go down at x 50 and 350. They move to
        // a span of 200, then 400, and the zoom grows by 400 / 200 = 2.
        float start = (from + 100) / 2;
        touch(MotionEvent.ACTION_DOWN, 200 - start, 150);
        // The pointer index sits in the action's upper bits, so 1 shifted up marks the second
        // finger.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200 - start, 150, 200 + start, 150);
        touch(MotionEvent.ACTION_MOVE, 200 - from / 2, 150, 200 + from / 2, 150);
        touch(MotionEvent.ACTION_MOVE, 200 - to / 2, 150, 200 + to / 2, 150);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200 - to / 2, 150, 200 + to / 2, 150);
        touch(MotionEvent.ACTION_UP, 200 - to / 2, 150);
    }

    private static int mouseX() {
        return Greenfoot.getMouseInfo().getX();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void resumeRunsTheRenderThreadAndPauseStopsIt() throws Exception {
        final Screen screen = new Screen();
        // Overriding getHolder makes the render thread lock and post on Screen instead of the
        // view's own surface.
        kertas = new Kertas(RuntimeEnvironment.getApplication()) {
            @Override
            public SurfaceHolder getHolder() {
                return screen;
            }
        };
        Field field = new Field(400, 300);
        kertas.resume();
        // Polls every 10 ms, up to 500 times, until the world has acted three times.
        for (int wait = 0; wait < 500 && field.acts < 3; wait++) Thread.sleep(10);
        kertas.pause();
        int frames = screen.frames.get();
        assertTrue(frames >= 3);
        // Equal counts mean a step happens only when a frame is posted, and the first null lock
        // produced neither.
        assertEquals(frames, field.acts);
        Thread.sleep(50);
        // After pause, 50 ms more pass with no new post, so the thread has stopped.
        assertEquals(frames, screen.frames.get());
    }

    @Test
    public void pointerDragsTapsAndFlings() {
        Field field = new Field(400, 300);
        // Each box is 40 x 40: under covers x 80..120 and over covers 90..130.
        Box under = new Box(40, 40, Color.RED), over = new Box(40, 40, Color.GREEN);
        field.addObject(under, 100, 100);
        field.addObject(over, 110, 100);
        frame(kertas);

        // The press at x 125 lies in over alone, so over is the one dragged; the frame after the
        // press publishes that state.
        touch(MotionEvent.ACTION_DOWN, 125, 100);
        frame(kertas);
        assertTrue(Greenfoot.mouseDragged(over));
        assertFalse(Greenfoot.mouseDragged(under));
        assertTrue(Greenfoot.mouseMoved(over));
        touch(MotionEvent.ACTION_MOVE, 200, 150);
        // The mouse position follows a move at once, with no frame needed.
        assertEquals(200, mouseX());
        assertEquals(150, Greenfoot.getMouseInfo().getY());
        assertFalse(Greenfoot.mouseDragEnded(over));
        touch(MotionEvent.ACTION_UP, 200, 150);
        // mouseDragEnded reports true once after the release, and a press that moved does not
        // count as a click.
        assertTrue(Greenfoot.mouseDragEnded(over));
        assertFalse(Greenfoot.mouseDragEnded(over));
        assertFalse(Greenfoot.mouseClicked(over));

        // A tap where both lie goes to the one drawn on top, once.
        touch(MotionEvent.ACTION_DOWN, 105, 100);
        touch(MotionEvent.ACTION_UP, 105, 100);
        frame(kertas);
        assertFalse(Greenfoot.mouseClicked(under));
        // At x 105 both boxes lie under the press; over was added later and drawn on top, so only
        // it gets the click, and only once.
        assertTrue(Greenfoot.mouseClicked(over));
        assertFalse(Greenfoot.mouseClicked(over));

        touch(MotionEvent.ACTION_DOWN, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 200, 150);
        touch(MotionEvent.ACTION_MOVE, 100, 150);
        touch(MotionEvent.ACTION_UP, 100, 150);
        // A 200-pixel drag to the left, then a lift, sets SWIPE_LEFT, and the next frame resets it
        // to NO_SWIPE.
        assertEquals(Kertas.SWIPE_LEFT, kertas.getSwipeState());
        frame(kertas);
        assertEquals(Kertas.NO_SWIPE, kertas.getSwipeState());
    }

    @Test
    public void hitTestSkipsTransparentPixelsWhenAccurate() {
        Field field = new Field(400, 300);
        Box half = new Box(20, 20, new Color(0, 0, 0, 0));
        half.getImage().fillRect(0, 0, 10, 20);
        field.addObject(half, 100, 100);
        try {
            // With accurate testing, only the painted left half, screen x 90..99, answers a hit; x
            // 105 falls in the empty right half.
            assertTrue(half.onMousePan(95, 100));
            assertFalse(half.onMousePan(105, 100));
            // Neither edge counts: x 90 fails with accurate testing, and x 110 fails without it.
            assertFalse(half.onMousePan(90, 100));
            half.setAkurat(false);
            // Without accurate testing the whole 20 x 20 box answers, painted or not.
            assertTrue(half.onMousePan(105, 100));
            assertFalse(half.onMousePan(110, 100));
        } finally {
            // Restores the accurate mode the test began with.
            half.setAkurat(true);
        }
    }

    @Test
    public void flingNeedsDistanceAndSpeedOverAHundredOnItsMainAxis() {
        DragListener drag = new DragListener(kertas);
        MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        // Each row holds end x, end y, velocity x and velocity y for a fling from (100, 100). The
        // first moves 150 right at speed 500, giving SWIPE_RIGHT.
        float[][] swipes = {{250, 110, 500, 0}, {-50, 90, -500, 0}, {110, -50, 0, -500}, {90, 250, 0, 500}};
        int[] states = {Kertas.SWIPE_RIGHT, Kertas.SWIPE_LEFT, Kertas.SWIPE_UP, Kertas.SWIPE_DOWN};
        for (int i = 0; i < swipes.length; i++) {
            float[] s = swipes[i];
            assertTrue(drag.onFling(from, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, s[0], s[1], 0), s[2], s[3]));
            assertEquals(states[i], kertas.getSwipeState());
        }
        // Clearing the state first shows that the failed flings below leave it unchanged.
        kertas.setSwipeState(Kertas.NO_SWIPE);
        // These fail in turn: a distance of exactly 100, speed exactly 100, an upward move of
        // exactly 100, and an even diagonal with no main axis.
        float[][] notSwipes = {{200, 100, 500, 0}, {250, 100, 100, 0}, {100, 0, 0, -100}, {250, 250, 500, 500}};
        for (float[] s : notSwipes) {
            assertFalse(drag.onFling(from, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, s[0], s[1], 0), s[2], s[3]));
        }
        assertEquals(Kertas.NO_SWIPE, kertas.getSwipeState());
    }

    @Test
    public void pinchZoomsBetweenFitAndFiveAndDragPansInsideTheWorld() {
        // A 400 x 300 world fits the view exactly, so the fitted scale is 1.
        new Field(400, 300);
        frame(kertas);
        assertEquals(1f, kertas.mScaleFactor, 0.001f);
        pinch(200, 400);
        assertEquals(2f, kertas.mScaleFactor, 0.01f);
        // A pinch from 200 to 800 would take scale 2 to 8, so it is held at 5. Then 500 to 200
        // gives 5 x 0.4 = 2.
        pinch(200, 800);
        assertEquals(5f, kertas.mScaleFactor, 0.001f);
        pinch(500, 200);
        assertEquals(2f, kertas.mScaleFactor, 0.01f);

        // Dragged far to the right, the world's left edge stops at the view's.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 1000, 100);
        touch(MotionEvent.ACTION_UP, 1000, 100);
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // After the world's left edge stops at the view's, screen x 0 is world x 0.
        assertEquals(0, mouseX());
        touch(MotionEvent.ACTION_MOVE, -2000, 0);
        touch(MotionEvent.ACTION_DOWN, 399, 0);
        // Dragged far left at scale 2, the world's right edge now stops at the view's, so screen x
        // 399 shows world x 399.
        assertEquals(399, mouseX());
        touch(MotionEvent.ACTION_UP, 399, 0);

        pinch(800, 200);
        // From 800 to 200 is a quarter: 2 x 0.25 = 0.5, raised to the fitted 1.
        assertEquals(1f, kertas.mScaleFactor, 0.001f);
        // A third finger ends the pinch and begins it again; lifted with no move, the frames go on.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, third = 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 100, 150);
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 100, 150, 300, 150);
        touch(MotionEvent.ACTION_MOVE, 50, 150, 350, 150);
        touch(MotionEvent.ACTION_POINTER_DOWN | third, 50, 150, 350, 150, 200, 150);
        touch(MotionEvent.ACTION_POINTER_UP | third, 50, 150, 350, 150, 200, 150);
        touch(MotionEvent.ACTION_POINTER_UP | second, 50, 150, 350, 150);
        touch(MotionEvent.ACTION_UP, 50, 150);
        assertFalse(kertas.pausedMode);
        // With canScaled off, a pinch leaves the scale at 1.
        kertas.canScaled = false;
        pinch(200, 400);
        assertEquals(1f, kertas.mScaleFactor, 0.001f);
    }

    /** The scale that lookScale leaves from the given one. */
    private float looked(float scale) {
        kertas.mScaleFactor = scale;
        kertas.lookScale();
        return kertas.mScaleFactor;
    }

    /** Puts the view's focus at x, y and lets setBoundScreen move it back inside the world. */
    private void bound(float x, float y) {
        kertas.mFocusX = x;
        kertas.mFocusY = y;
        kertas.setBoundScreen();
    }

    @Test
    public void boundsAndScaleClampInBothModes() {
        // An 800 x 300 world in the 400 x 300 view is too wide and exactly high enough.
        new Field(800, 300);
        frame(kertas);
        // Vertical: the world's height fits the view's 300, so the scale runs from 1 to 5.
        assertEquals(1f, kertas.mScaleFactor, 0.001f);
        assertEquals(1f, looked(0.2f), 0.001f);
        assertEquals(5f, looked(9f), 0.001f);

        kertas.mScaleFactor = 1f;
        bound(10000, 10000);
        // Far-off focus is held at x 400 one way and x 0 the other, since the world is 400 wider
        // than the view. Its height leaves no room, so y stays at 150.
        assertEquals(400f, kertas.mFocusX, 0.001f);
        assertEquals(150f, kertas.mFocusY, 0.001f);
        bound(-10000, -10000);
        assertEquals(0f, kertas.mFocusX, 0.001f);
        assertEquals(150f, kertas.mFocusY, 0.001f);

        // Horizontal: the world's width fits the view's 400, so 0.5 is the least scale.
        kertas.setModeRataan(Kertas.RATAAN_HORIZONTAL);
        assertEquals(0.5f, looked(0.2f), 0.001f);
        assertEquals(5f, looked(9f), 0.001f);
        // At 0.5 the world is 400 x 150 on screen: it fills the width and sits at the top.
        kertas.mScaleFactor = 0.5f;
        bound(-10000, 10000);
        assertEquals(200f, kertas.mFocusX, 0.001f);
        // With no room on either axis at 0.5, any focus lands at 200, 75.
        assertEquals(75f, kertas.mFocusY, 0.001f);
    }
}
