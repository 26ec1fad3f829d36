/*
 * Exercises GreenfootImage: filling, clearing, shapes and lines, pixel reads and writes,
 * mirroring, scaling, transparency and text placement, plus an actor's copy of its image and its
 * rotation. Exact colour checks use packed ARGB ints. Antialiased strokes are checked only for any
 * alpha through drawn, and bounds measures where text landed. The second test loads an image and a
 * sound by file name, through a Resources that resolves one raw name and a content resolver
 * serving a PNG.
 */
package com.beltevia.greenfoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest {
    private static final int RED = Color.RED.getAndColor(), BLUE = Color.BLUE.getAndColor();

    private static int at(GreenfootImage image, int x, int y) {
        return image.getColorAt(x, y).getAndColor();
    }

    /** Whether anything is painted at x, y: a one-pixel stroke may cover a pixel partly. */
    private static boolean drawn(GreenfootImage image, int x, int y) {
        return image.getColorAt(x, y).getAlpha() > 0;
    }

    /** The painted pixels' bounds: left, top, right, bottom. */
    private static int[] bounds(GreenfootImage image) {
        // Bounds start inverted, with left and top at the image size and right and bottom at -1,
        // so the first painted pixel sets all four; an empty image keeps these values.
        int[] bounds = {image.getWidth(), image.getHeight(), -1, -1};
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (!drawn(image, x, y)) continue;
                bounds[0] = Math.min(bounds[0], x);
                bounds[1] = Math.min(bounds[1], y);
                bounds[2] = Math.max(bounds[2], x);
                bounds[3] = Math.max(bounds[3], y);
            }
        }
        return bounds;
    }

    @Test
    public void imagesDrawReadTransformAndFade() {
        // A zero width gives an image with no bitmap.
        assertNull(new GreenfootImage(0, 5).getBitmap());
        GreenfootImage image = new GreenfootImage(20, 10);
        assertEquals(20, image.getWidth());
        assertEquals(10, image.getHeight());
        image.setColor(Color.RED);
        image.fill();
        assertEquals(RED, at(image, 19, 9));
        image.clear();
        // clear leaves pixels fully transparent rather than painted with the current colour.
        assertEquals(0, image.getColorAt(19, 9).getAlpha());

        image.setColor(Color.BLUE);
        image.fillRect(0, 0, 5, 5);
        assertEquals(BLUE, at(image, 4, 4));
        // fillRect's size excludes the far edge: 5 x 5 at 0, 0 covers 0..4, so (5, 5) stays empty.
        assertEquals(0, at(image, 5, 5));
        image.drawLine(0, 8, 19, 8);
        assertTrue(drawn(image, 10, 8));
        // drawRect only outlines: (10, 3) lies on its left side, while (14, 3) inside stays empty.
        image.drawRect(10, 0, 8, 6);
        assertTrue(drawn(image, 10, 3));
        assertEquals(0, at(image, 14, 3));
        image.setColorAt(19, 0, Color.GREEN);
        assertEquals(Color.GREEN.getAndColor(), at(image, 19, 0));

        GreenfootImage shapes = new GreenfootImage(20, 20);
        shapes.setColor(Color.RED);
        shapes.fillOval(0, 0, 20, 20);
        assertEquals(RED, at(shapes, 10, 10));
        // (1, 1) lies in the corner outside the circle inscribed in the 20 x 20 square.
        assertEquals(0, at(shapes, 1, 1));
        shapes.clear();
        shapes.drawOval(0, 0, 19, 19);
        assertEquals(0, at(shapes, 10, 10));
        assertTrue(drawn(shapes, 10, 0));
        shapes.clear();
        shapes.fillPolygon(new int[] {0, 19, 0}, new int[] {0, 0, 19}, 3);
        assertEquals(RED, at(shapes, 3, 3));
        // The triangle (0, 0), (19, 0), (0, 19) covers points with x + y under 19: (3, 3) is
        // inside and (16, 16) is outside.
        assertEquals(0, at(shapes, 16, 16));
        shapes.clear();
        shapes.drawPolygon(new int[] {0, 19, 0}, new int[] {0, 0, 19}, 3);
        assertTrue(drawn(shapes, 10, 0));
        assertEquals(0, at(shapes, 5, 5));

        image.drawImage(Game.solid(2, 2, Color.RED), 12, 2);
        assertEquals(RED, at(image, 13, 3));
        // Mirroring left to right moves the green pixel from (19, 0) to (0, 0) and the blue 5 x 5
        // square to the top right; flipping vertically then moves both down to row 9.
        image.mirrorHorizontally();
        assertEquals(BLUE, at(image, 19, 0));
        assertEquals(Color.GREEN.getAndColor(), at(image, 0, 0));
        image.mirrorVertically();
        assertEquals(BLUE, at(image, 19, 9));
        assertEquals(Color.GREEN.getAndColor(), at(image, 0, 9));
        // Scaling 20 x 10 to 40 x 5 leaves an x scale of 40 / 20 = 2.
        image.scale(40, 5);
        assertEquals(40, image.getWidth());
        assertEquals(2f, image.getScaleX(), 0.001f);
        image.setTransparency(128);
        // Transparency 128 gives the pixels an alpha of about 128, with 2 allowed for rounding.
        assertEquals(128, image.getColorAt(39, 4).getAlpha(), 2);

        GreenfootImage text = new GreenfootImage(60, 30);
        text.setColor(Color.WHITE);
        text.setFont(text.getFont().deriveFont(24f));
        assertEquals(24, text.getFont().getSize());
        text.drawStringCentered("88", 30, 15);
        int[] centred = bounds(text);
        // drawStringCentered puts the middle of the painted text at (30, 15) within 1.5. A height
        // over 12 shows that the 24-point font was applied.
        assertEquals(30, (centred[0] + centred[2]) / 2.0, 1.5);
        assertEquals(15, (centred[1] + centred[3]) / 2.0, 1.5);
        assertTrue(centred[3] - centred[1] > 12);
        text.clear();
        text.drawString("88", 0, 25);
        int[] written = bounds(text);
        // In drawString the y is the baseline: at 25 the lowest painted row of the digits is about
        // 24, and the text begins near the given x of 0.
        assertEquals(24, written[3], 1);
        assertTrue(written[0] < 4);
        assertEquals(Font.ITALIC, text.getFont().deriveFont(Font.ITALIC, 12).getStyle());
        assertEquals(12, text.getFont().deriveFont(Font.BOLD, 12).getSize());

        // An actor keeps a copy of the image it is given, and its rotation wraps to 0..359.
        Actor actor = new Actor();
        GreenfootImage look = Game.solid(4, 4, Color.RED);
        actor.setImage(look);
        look.clear();
        assertEquals(RED, at(actor.getImage(), 1, 1));
        actor.setRotation(-90);
        assertEquals(270, actor.getRotation());
    }

    @Test
    public void assetsLoadByFileName() throws Exception {
        final int beep = 0x7f0f0001;
        final Context app = RuntimeEnvironment.getApplication();
        final Resources base = app.getResources();
        // The game ships "beep" as a raw resource.
        final Resources game = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return name.equals("beep") && type.equals("raw") && defPackage.equals(app.getPackageName()) ? beep : 0;
            }
        };
        // The test relies on constructing a Kertas over this context, so that the engine's later
        // name lookups go through these resources; the view itself is not kept.
        new Kertas(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return game;
            }
        });
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Game.solid(6, 4, Color.RED).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is served at the drawable URI for hero, which GreenfootImage reaches from
        // "Hero.PNG" by lowercasing the name and dropping the extension.
        shadowOf(app.getContentResolver()).registerInputStream(
                Uri.parse("android.resource://" + app.getPackageName() + "/drawable/hero"), new ByteArrayInputStream(png.toByteArray()));

        GreenfootImage hero = new GreenfootImage("Hero.PNG");
        assertEquals(6, hero.getWidth());
        assertEquals(RED, at(hero, 5, 3));
        assertNull(new GreenfootImage("Ghost.png").getBitmap());
        // With no stream for ghost the image has no bitmap, and the first message under the
        // engine's log tag names the URI it tried.
        assertTrue(ShadowLog.getLogsForTag("Greenfoot ").get(0).msg.contains("/drawable/ghost"));

        // The media info gives the sound a 500 ms duration, so idling the main looper 500 ms plays
        // it through, and the test expects the player to end up in the END state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + beep),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        Greenfoot.playSound("Beep.wav");
        assertEquals(beep, shadowOf(Greenfoot.mediaPlayer).getSourceResId());
        assertTrue(Greenfoot.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(Greenfoot.mediaPlayer).getState());
    }
}
